/*
 * Shows an order for confirmation: loads the order summary and item list for the fragment's
 * arguments, fills in address, prices and stock state, and reports a confirmed order to a
 * registered listener. loadState reads the arguments and fetches the data, and beforeInit then
 * binds it to the views injected in createView. addressId, orderDetail.totalPrice and
 * orderDetail.carriage are shared state: bindAddress seeds them, an address picked in
 * AddressListActivity overwrites them in onActivityResult, and submitOrder reads them on confirm.
 */
package com.taobao.meipingmi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.activity.AddressListActivity;
import com.taobao.meipingmi.activity.OrderConfirmActivity;
import com.taobao.meipingmi.adapter.OrderItemAdapter;
import com.taobao.meipingmi.bean.AddressBean;
import com.taobao.meipingmi.bean.GoodsBean;
import com.taobao.meipingmi.bean.OrderDetailBean;
import com.taobao.meipingmi.protocol.OrderConfirmProtocol;
import com.taobao.meipingmi.utils.AppUtils;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.NetWorkUtil;
import com.taobao.meipingmi.utils.ToastUtils;
import com.taobao.meipingmi.utils.UIUtils;
import com.taobao.meipingmi.view.recycler.NestRecyclerView;
import com.taobao.meipingmi.view.recycler.VerticalLinearlayoutManager;

import java.util.ArrayList;
import java.util.List;

public class OrderConfirmFragment extends BaseFragment {

    ImageView ivAddress;
    ImageView ivGo;
    TextView tvOrderName;
    TextView tvOrderPhone;
    RelativeLayout rlNamePhone;
    TextView tvOrderAddress;
    TextView tvOrderNumber;
    NestRecyclerView recyclerView;
    TextView tvTotalPrice;
    TextView tvCarriage;
    TextView tvPayPrice;
    TextView tvCreateTime;
    TextView tvSendTime;
    LinearLayout llCallPhone;
    LinearLayout llContactKefu;
    TextView tvMoneyAll;
    Button btnConfirm;
    LinearLayout llTime;
    LinearLayout llAddress;
    private View rootView;
    private OnConfirmClickListener listener;

    private OrderDetailBean orderDetail;
    private List<GoodsBean> goodsList;

    private int addressId;
    private int type;
    private String num, attrId, productId;

    private ArrayList itemArray = new ArrayList();
    private boolean canSubmit = true;

    /**
     * Type 1 sends the item list, joined by ArrayList's toString as [a, b]; type 2 sends quantity,
     * attribute id and product id for one product; any other type sets no query. Element 0 of the
     * result is read as the OrderDetailBean and element 1 as the goods list, and a null or empty
     * result leaves both unassigned.
     */
    @Override
    public int loadState() {
        readArguments();
        OrderConfirmProtocol mProtocol = new OrderConfirmProtocol();
        if (type == 1){
            mProtocol.setQueryParams("type=" + type + "&itemarray=" + itemArray);
        } else if (type == 2){
            mProtocol.setQueryParams("type=" + type + "&num=" + num + "&attrid=" + attrId + "&productid=" + productId);
        }
        List list = (List) mProtocol.load();
        if (list != null && !list.isEmpty()) {
            orderDetail = (OrderDetailBean) list.get(0);
            goodsList = (List<GoodsBean>) list.get(1);
        }
        return getListState(list);
    }

    @Override
    public View createView() {
        rootView = UIUtils.inflate(R.layout.fragment_orderconfirm);
        ButterKnife.inject(this, rootView);
        super.createView();
        return rootView;
    }

    /**
     * Needs orderDetail and goodsList from loadState, because the bind steps use both without a
     * null check.
     */
    @Override
    protected void beforeInit() {
        super.beforeInit();
        bindAddress();
        bindOrderSummary();
        checkStock();
    }

    /**
     * Blocks ordering at the first item asking for more than is in stock, e.g. quantity 2 with num
     * 3 fails since 2 < 3, while num 2 passes. canSubmit is only ever set to false here, and the
     * time row is hidden on every run.
     */
    private void checkStock(){
        llTime.setVisibility(View.GONE);
        for (int i = 0; i < goodsList.size(); i++){
            GoodsBean goods = goodsList.get(i);
            // 库存不足时不能提交订单
            if (goods.quantity < goods.num){
                canSubmit = false;
                btnConfirm.setTextColor(UIUtils.getColor(R.color.color_ffffff));
                btnConfirm.setBackgroundColor(UIUtils.getColor(R.color.color_cccccc));
                btnConfirm.setClickable(false);
                break;
            }
        }
    }

    private void bindOrderSummary() {
        tvOrderNumber.setText("悦家坊㎡");
        tvMoneyAll.setText("合计：￥" + orderDetail.totalPrice);

        // The goods subtotal is total minus carriage: totalPrice 110 with carriage 10 shows 100
        // here, while the pay field shows the full 110.
        tvTotalPrice.setText("￥" + (orderDetail.totalPrice - orderDetail.carriage));
        tvCarriage.setText("￥" + orderDetail.carriage);
        tvPayPrice.setText("￥" + orderDetail.totalPrice);
        recyclerView.setLayoutManager(new VerticalLinearlayoutManager(getActivity()));
        recyclerView.setAdapter(new OrderItemAdapter(goodsList));
    }

    /**
     * An addressId of -1 hides phone and address and shows a prompt instead; either way addressId
     * is copied so submitOrder can hold the order until an address is chosen.
     */
    private void bindAddress() {
        llAddress.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.address_selector));
        ivGo.setVisibility(View.VISIBLE);
        if (orderDetail.addressId == -1) {// -1代表没有默认地址
            tvOrderAddress.setVisibility(View.GONE);
            tvOrderPhone.setVisibility(View.GONE);
            tvOrderName.setText("点击选择地址");
        } else {
            tvOrderPhone.setVisibility(View.VISIBLE);
            tvOrderAddress.setVisibility(View.VISIBLE);
            tvOrderPhone.setText(orderDetail.phone);
            tvOrderAddress.setText(orderDetail.address);
            tvOrderName.setText("收货人姓名：" + orderDetail.sendName);
        }
        addressId = orderDetail.addressId;
    }

    @Override
    public void onClick(View v) {
        // Without a network connection every click here is ignored, including confirm.
        if (NetWorkUtil.isNetworkAvailable()) {
            switch (v.getId()) {
                case R.id.ll_call_phone:
                    AppUtils.callServicePhone((OrderConfirmActivity) getActivity());
                    break;
                case R.id.ll_contact_kefu:
                    AppUtils.contactCustomerService();
                    break;
                case R.id.ll_address:
                    // Request code 1 is what onActivityResult matches to recognise the address
                    // list's reply.
                    startActivityForResult(new Intent(UIUtils.getContext(), AddressListActivity.class), 1);
                    break;
                case R.id.btn_confirm:
                    submitOrder();
                    break;
            }
        }
    }

    private void submitOrder() {
        // Stock is rechecked on each press; when it passes, an addressId of -1 shows a prompt
        // instead of confirming.
        checkStock();
        if (canSubmit){
            if (addressId == -1) {
                ToastUtils.showToast("请选择地址");
            } else {
                notifyConfirm();
            }
        }
    }

    private void notifyConfirm() {
        // With no registered listener the confirmation is dropped; itemData goes into the
        // parameter the interface calls orderId.
        if (listener != null) {
            // Sends totalPrice, which an address pick recomputes with the new carriage.
            listener.onConfirm(orderDetail.itemData, String.valueOf(orderDetail.totalPrice), String.valueOf(addressId));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request 1 with result code 2 and a non-null AddressBean; anything else
        // keeps the previous address and prices.
        if (requestCode == 1) {
            if (resultCode == 2) {
                AddressBean addressDetail = (AddressBean) data.getSerializableExtra(Constants.intentNameAddress);
                if (addressDetail != null) {
                    tvOrderPhone.setVisibility(View.VISIBLE);
                    tvOrderAddress.setVisibility(View.VISIBLE);
                    tvOrderPhone.setText(addressDetail.telphone);
                    tvOrderAddress.setText(addressDetail.province + addressDetail.city + addressDetail.area + addressDetail.address);
                    tvOrderName.setText("收货人姓名：" + addressDetail.name);
                    addressId = addressDetail.id;
                    // goodsMoney must be taken before carriage and totalPrice are overwritten
                    // below. With totalPrice 110 and old carriage 10, goods are 100; a new
                    // carriage of 15 shows 115 as pay and total, so a later pick again subtracts
                    // the right carriage.
                    double goodsMoney = orderDetail.totalPrice - orderDetail.carriage;
                    tvTotalPrice.setText("￥" + goodsMoney);
                    tvCarriage.setText("￥" + addressDetail.carriage);
                    tvPayPrice.setText("￥" + (addressDetail.carriage + goodsMoney));
                    tvMoneyAll.setText("合计：￥" + (goodsMoney + addressDetail.carriage));
                    orderDetail.carriage = addressDetail.carriage;
                    orderDetail.totalPrice = goodsMoney + addressDetail.carriage;
                }
            }
        }
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.listener = listener;
    }

    /**
     * datas is read as product id, attribute id and quantity in that order; a missing or empty
     * itemarray keeps the initial empty list, and a missing bundle leaves type 0, so loadState
     * sets no query.
     */
    public void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
            ArrayList<String> productInfos = bundle.getStringArrayList("itemarray");
            String[] datas = bundle.getStringArray("datas");
            if (datas != null && datas.length > 0){
                productId = datas[0];
                attrId = datas[1];
                num = datas[2];
            }
            if (productInfos != null && !productInfos.isEmpty()) {
                itemArray = productInfos;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listener = null;
    }

    /**
     * Called with the item data, the total and the chosen address id, all as strings, once the
     * stock and address checks pass.
     */
    public interface OnConfirmClickListener {
        void onConfirm(String orderId, String orderTotalFee, String addressId);

    }
}
