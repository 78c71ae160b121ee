/*
 * Shows one order's details. loadState fetches the order through OrderDetailProtocol, using the
 * "ordernum" argument, and keeps the order bean and its item list in fields. createView inflates
 * and binds the layout, beforeInit attaches the item adapter, and initData fills the text views
 * and status area from the loaded bean. The status integer decides the icon, texts, which buttons
 * show and what the confirm button does. Clicks start other screens or go to the host through
 * OnDetailClickListener. reload repeats the load off the UI thread and then reruns initData on it.
 */
package com.taobao.meipingmi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.activity.OrderDetailActivity;
import com.taobao.meipingmi.activity.WuliuActivity;
import com.taobao.meipingmi.adapter.OrderItemAdapter;
import com.taobao.meipingmi.bean.OrderDetailBean;
import com.taobao.meipingmi.protocol.OrderDetailProtocol;
import com.taobao.meipingmi.utils.AppUtils;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.NetWorkUtil;
import com.taobao.meipingmi.utils.ThreadUtils;
import com.taobao.meipingmi.utils.UIUtils;
import com.taobao.meipingmi.view.recycler.VerticalLinearlayoutManager;

import java.util.List;

public class OrderDetailFragment extends BaseFragment {
    ImageView ivIcon;
    TextView tvOrderStatus;
    TextView tvOrderDesc;
    TextView tvOrderName;
    TextView tvOrderPhone;
    TextView tvOrderAddress;
    TextView tvOrderNumber;
    TextView tvTotalPrice;
    TextView tvCarriage;
    TextView tvPayPrice;
    TextView tvCreateTime;
    TextView tvSendTime;
    TextView tvPayTime;
    RecyclerView recyclerView;
    LinearLayout llCallPhone;
    LinearLayout llContactKefu;
    LinearLayout llBottom;
    Button btnWuliu;
    Button btnConfirm;
    /**
     * Set only when a load returns a non-empty list, so a later empty or null result keeps the
     * previous order and items.
     */
    private OrderDetailBean orderDetail;
    private List items;
    /**
     * Derived from the status by isPaid inside initData and passed to the adapter with the items.
     */
    private boolean paid;
    private int statusIconRes;
    /**
     * These start empty. updateStatus overwrites only the values its matching case sets, so a
     * status that skips one keeps the earlier value.
     */
    private String statusText = "";
    private String statusDesc = "";
    private String buttonText = "";
    private OrderItemAdapter adapter;
    /**
     * Supplied by the host through setClickListener and dropped in onDestroy. While it is null,
     * confirm-button clicks do nothing.
     */
    private OnDetailClickListener clickListener;
    private View rootView;
    /**
     * Read from the arguments. It is used both for the load query and as the extra handed to
     * WuliuActivity.
     */
    private String orderNum;

    @Override
    public int loadState() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderNum = bundle.getString("ordernum");
        }

        OrderDetailProtocol protocol = new OrderDetailProtocol();
        // If no arguments were given, orderNum is still null, and string concatenation turns the
        // query into "ordernum=null".
        protocol.setQueryParams("ordernum=" + orderNum);
        List data = (List) protocol.load();

        if (data != null && (!data.isEmpty())) {
            orderDetail = (OrderDetailBean) data.get(0);
            items = (List) data.get(1);
        }


        return getListState(data);
    }

    @Override
    public View createView() {
        rootView = UIUtils.inflate(R.layout.layout_orderdetail);
        ButterKnife.inject(this, rootView);
        super.createView();
        return rootView;
    }

    @Override
    protected void beforeInit() {
        super.beforeInit();
        recyclerView.setLayoutManager(new VerticalLinearlayoutManager(getActivity()));
        adapter = new OrderItemAdapter(items, paid, orderDetail.status);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void initData() {
        super.initData();
        if (orderDetail != null) {
            // The status area is updated first, and paid is recomputed before the adapter receives
            // it below.
            updateStatus();
            paid = isPaid(orderDetail.status);
            if (tvOrderAddress != null) {
                tvOrderAddress.setText(orderDetail.address);
            }

            if (tvOrderName != null) {
                tvOrderName.setText("收货人姓名：" + orderDetail.sendName);
            }
            if (tvOrderPhone != null) {
                tvOrderPhone.setText(orderDetail.phone);
            }
            if (tvOrderNumber != null) {
                tvOrderNumber.setText("订单编号：" + orderDetail.orderNum);
            }
            if (tvTotalPrice != null) {
                // The goods subtotal is the payment minus shipping: totalPrice 58 with carriage 8
                // shows 50.
                tvTotalPrice.setText("￥" + String.valueOf(orderDetail.totalPrice - orderDetail.carriage));
            }
            if (tvCarriage != null) {
                tvCarriage.setText("￥" + String.valueOf(orderDetail.carriage));
            }
            if (tvPayPrice != null) {
                tvPayPrice.setText("￥" + String.valueOf(orderDetail.totalPrice));
            }
            if (tvCreateTime != null) {
                tvCreateTime.setText("创建时间：" + orderDetail.orderTime);
            }
            if (tvPayTime != null) {
                tvPayTime.setText("支付时间：" + orderDetail.payTime);
            }
            if (tvSendTime != null) {
                tvSendTime.setText("发货时间：" + orderDetail.sendTime);
            }
            // The adapter is null until beforeInit has run. Otherwise its data is replaced and all
            // rows are redrawn.
            if (adapter != null) {
                adapter.setItems(items, paid, orderDetail.status);
                adapter.notifyDataSetChanged();
            }
        }
    }

    // Reloads the order in the background, then refreshes the views on the UI thread.
    public void reload() {
        // ReloadTask holds this fragment, loads the order, then posts RefreshViewsTask to the UI
        // thread.
        ThreadUtils.runInThread(new ReloadTask(this));
    }

    /**
     * Maps the status to texts, an icon, the confirm label and both button visibilities, then
     * shows them. A status outside -1 to 4 changes none of these. The bottom bar shows when either
     * button is visible. Status 3 shows only btnWuliu, so the bar shows; status 1 hides both
     * buttons, so the bar is hidden.
     */
    private void updateStatus() {
        switch (orderDetail.status) {
            case -1:
                statusText = "订单关闭";
                statusDesc = "超时未支付关闭";
                statusIconRes = R.drawable.order_ic_5;
                btnConfirm.setVisibility(View.GONE);
                btnWuliu.setVisibility(View.GONE);
                break;
            case 0:
                buttonText = "继续付款";
                statusText = "等待买家支付";
                statusDesc = "24小时内未支付，订单将自动关闭";
                statusIconRes = R.drawable.order_ic_4;
                btnConfirm.setVisibility(View.VISIBLE);
                btnWuliu.setVisibility(View.GONE);
                break;
            case 1:
                statusText = "买家已付款";
                statusIconRes = R.drawable.order_ic_3;
                btnConfirm.setVisibility(View.GONE);
                btnWuliu.setVisibility(View.GONE);
                break;
            case 2:
                buttonText = "确认收货";
                statusText = "卖家已发货";
                statusDesc = "15天后订单自动确认收货";
                statusIconRes = R.drawable.order_ic_2;
                btnConfirm.setVisibility(View.VISIBLE);
                btnWuliu.setVisibility(View.VISIBLE);
                break;
            case 3:
                statusText = "交易成功";
                statusIconRes = R.drawable.order_ic_1;
                btnConfirm.setVisibility(View.GONE);
                btnWuliu.setVisibility(View.VISIBLE);
                break;
            case 4:
                statusText = "退款成功";
                statusIconRes = R.drawable.order_ic_5;
                btnConfirm.setVisibility(View.GONE);
                btnWuliu.setVisibility(View.GONE);
                break;
        }
        if (tvOrderStatus != null) {
            tvOrderStatus.setText(statusText);
        }
        if (tvOrderDesc != null) {
            tvOrderDesc.setText(statusDesc);
        }
        if (ivIcon != null) {
            ivIcon.setImageResource(statusIconRes);
        }
        if (btnConfirm != null) {
            btnConfirm.setText(buttonText);
        }
        // Visibility is read back from the buttons rather than from the status, so the bar follows
        // whatever state the switch left them in.
        if (btnWuliu != null && btnConfirm != null) {
            if (btnWuliu.getVisibility() == View.VISIBLE || btnConfirm.getVisibility() == View.VISIBLE) {
                if (llBottom != null) {
                    llBottom.setVisibility(View.VISIBLE);
                }

            } else {
                if (llBottom != null) {
                    llBottom.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Statuses 1, 2, 3, 4 and 6 count as paid; -1, 0, 5 and any other value do not. For example,
     * isPaid(0) is false and isPaid(6) is true.
     */
    private boolean isPaid(int status) {
        return status == 1 || status == 2 || status == 3 || status == 4 || status == 6;
    }

    @Override
    public void onClick(View v) {
        if (NetWorkUtil.isNetworkAvailable()) {
            switch (v.getId()) {
                case R.id.btn_confirm:
                    // One button serves two actions: status 0 starts payment with totalPrice as text
                    // and orderId, and status 2 confirms receipt. Other statuses ignore the
                    // click.
                    if (orderDetail.status == 0) {
                        if (clickListener != null) {
                            clickListener.onPay(String.valueOf(orderDetail.totalPrice), orderDetail.orderId);
                        }
                    } else if (orderDetail.status == 2) {
                        if (clickListener != null) {
                            clickListener.onConfirmReceipt();
                        }
                    }
                    break;
                case R.id.btn_wuliu:
                    // Opens WuliuActivity with this order's number under
                    // Constants.intentNameOrderNum.
                    Intent intent = new Intent(UIUtils.getContext(), WuliuActivity.class);
                    intent.putExtra(Constants.intentNameOrderNum, orderNum);
                    UIUtils.startActivity(intent);
                    break;
                case R.id.ll_call_phone:
                    // The cast requires the host to be an OrderDetailActivity; any other host
                    // throws ClassCastException here.
                    AppUtils.callServicePhone((OrderDetailActivity) getActivity());
                    break;
                case R.id.ll_contact_kefu:
                    AppUtils.contactCustomerService();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The listener is held until onDestroy. Setting null disables the pay and confirm-receipt
     * callbacks.
     */
    public void setClickListener(OnDetailClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.inject(this, rootView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clickListener = null;
    }

    /**
     * Runs on a worker thread. loadState finishes before the refresh is posted, so initData sees
     * the new data.
     */
    static class ReloadTask implements Runnable {
        final OrderDetailFragment fragment;

        ReloadTask(OrderDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            fragment.loadState();
            ThreadUtils.runOnUiThread(new RefreshViewsTask(this));
        }
    }

    /**
     * Runs initData on the UI thread because it touches views, reaching the fragment through the
     * finished ReloadTask.
     */
    static class RefreshViewsTask implements Runnable {
        final ReloadTask task;

        RefreshViewsTask(ReloadTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            task.fragment.initData();
        }
    }

    /**
     * Host callbacks for the confirm button. payAmount is the order's totalPrice as text.
     */
    public interface OnDetailClickListener {
        /**
         * payParam receives the order's orderId. This is called only for status 0, with network
         * available.
         */
        void onPay(String payAmount, String payParam);
        /**
         * Called only when the confirm button is clicked at status 2 with network available.
         */
        void onConfirmReceipt();
    }
}
