/*
 * Shows the order confirmation page: it reads the order source from the launching intent, hands it
 * to OrderConfirmFragment, and when the fragment confirms, it opens a pay-method popup that starts
 * one of two payment protocols. Order type 1 carries cart beans whose shopCartId values are
 * gathered into itemArray; type 2 carries a string array kept in datas. A local broadcast receiver
 * waits for the pay-finished action, then opens OrderDetailActivity with Constants.lastOrderNum
 * and closes this page. initData relies on initView having filled type, itemArray and datas, and
 * initListener relies on the views that initData injects.
 */
package com.taobao.meipingmi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.bean.CartBean;
import com.taobao.meipingmi.fragment.OrderConfirmFragment;
import com.taobao.meipingmi.protocol.AliPayProtocol;
import com.taobao.meipingmi.protocol.WxPayProtocol;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.NetWorkUtil;
import com.taobao.meipingmi.utils.UIUtils;
import com.taobao.meipingmi.view.popwindow.PayWayPopWindow;

import java.util.ArrayList;

/**
 * 订单确认页面
 */
public class OrderConfirmActivity extends BaseActivity {

    ImageView back;
    TextView tvTitle;
    ImageButton ivCart;
    TextView tvRight;
    FrameLayout flContent;
    RelativeLayout rl_loading;   //loading界面
    private OrderConfirmFragment orderFragment; //确认订单的fragment
    /**
     * Filled only for type 1 and empty otherwise; it is also passed to both pay protocols.
     */
    ArrayList itemArray = new ArrayList();
    /**
     * Set only for type 2; null otherwise.
     */
    private String[] datas;
    /*订单类型 1 购物车，2 直接传入数据 */
    private int type;
    private BroadcastReceiver receiver;
    /**
     * Kept as a field so that onDestroy can dismiss a popup that is still showing.
     */
    PayWayPopWindow payWindow;

    @Override
    protected void initView() {
        super.initView();
        // Defaults to 0 when the extra is missing, in which case neither itemArray nor datas is
        // filled.
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            ArrayList<CartBean> items = (ArrayList<CartBean>) getIntent().getSerializableExtra(Constants.KEY_ORDER_DATA);
            for (int i = 0; i < items.size(); i++) {
                // Only the cart id of each CartBean is kept.
                itemArray.add(items.get(i).shopCartId);
            }
        } else if (type == 2) {
            datas = getIntent().getStringArrayExtra(Constants.KEY_ORDER_DATA);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        this.setContentView(R.layout.activity_order_confirm);
        ButterKnife.inject(this);

        orderFragment = new OrderConfirmFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putStringArrayList("itemarray", itemArray);
        bundle.putStringArray("datas", datas);
        // The fragment always receives all three values under "type", "itemarray" and "datas",
        // whatever the type is.
        orderFragment.setArguments(bundle);
        orderFragment.setOnConfirmClickListener(new OrderConfirmFragment.OnConfirmClickListener() {
            @Override
            public void onConfirm(String itemData, String totalPrice, String addressId) {
                // 显示支付方式弹窗
                showPayWindow(itemData, totalPrice, addressId);
            }
        });
        // replace rather than add, so fl_content holds only this fragment.
        fragmentManager.beginTransaction().replace(R.id.fl_content, orderFragment).commit();
        // Registered after injection, because the receiver touches rl_loading.
        registerReceiver();
    }


    private void showPayWindow(final String itemData, final String totalPrice, final String addressId) {
        // Each confirm builds a new popup and overwrites the reference to any earlier one.
        payWindow = new PayWayPopWindow(this, totalPrice);
        payWindow.showAtLocation((View) findViewById(R.id.activity), Gravity.BOTTOM, 0, 0);
        payWindow.setOnPayClickListener(new PayWayPopWindow.OnPayClickListener() {
            @Override
            public void aliPay() {
                rl_loading.setVisibility(View.VISIBLE);
                // The loader is cleared after 8 s even if no pay result arrives; the null check
                // covers onDestroy having already reset the views.
                rl_loading.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (rl_loading != null) {
                            rl_loading.setVisibility(View.GONE);
                        }
                    }
                }, 8000l);
                // With no network nothing is sent and the popup stays open; only the 8 s timer
                // hides the loader.
                if (NetWorkUtil.isNetworkAvailable()) {
                    // This page passes 0 and the chosen address id. OrderDetailActivity passes 1 and an
                    // empty string.
                    AliPayProtocol aliPayProtocol = new AliPayProtocol(OrderConfirmActivity.this,itemData,0,addressId);
                    // The cart ids go with the request; for type 2 the list is empty.
                    aliPayProtocol.setItemList(itemArray);
                    aliPayProtocol.pay();
                    payWindow.dismiss();
                }
            }

            @Override
            public void wxPay() {
                rl_loading.setVisibility(View.VISIBLE);
                rl_loading.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (rl_loading != null) {
                            rl_loading.setVisibility(View.GONE);
                        }
                    }
                }, 8000l);
                if (NetWorkUtil.isNetworkAvailable()) {
                    // Same arguments as the other pay path, with the item list set the same way
                    // below.
                    WxPayProtocol wxPayProtocol = new WxPayProtocol(OrderConfirmActivity.this,itemData,0,addressId);
                    wxPayProtocol.setItemArray(itemArray);
                    wxPayProtocol.pay();
                    payWindow.dismiss();
                }

            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Hides the header controls this page does not use; this needs the views injected in
        // initData.
        tvRight.setVisibility(View.GONE);
        ivCart.setVisibility(View.GONE);
        tvTitle.setText(UIUtils.getString(R.string.confirm_order));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 动态注册广播
     */
    private void registerReceiver() {
        // The manager is assigned here before it is used, and unregisterReceiver checks it for
        // null.
        localBroadcastManager = LocalBroadcastManager.getInstance(UIUtils.getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.broadcastPayFinish);
        intentFilter.addAction(Constants.broadcastRefreshOrderConfirm);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only broadcastPayFinish is acted on. Other actions in the filter are ignored.
                if (intent.getAction().equals(Constants.broadcastPayFinish)) {  //支付
                    //隐藏loading图
                    if (rl_loading != null) {
                        rl_loading.setVisibility(View.GONE);
                    }
                    Intent detailIntent = new Intent(UIUtils.getContext(), OrderDetailActivity.class);
                    // The order number comes from Constants.lastOrderNum, not from the itemData given
                    // to showPayWindow, so that static must be set before the result arrives.
                    detailIntent.putExtra(Constants.intentNameOrderNum, Constants.lastOrderNum);
                    UIUtils.startActivity(detailIntent);
                    // This page closes once the detail page starts, so pressing back there does
                    // not return to an order that is already confirmed.
                    finish();
                }
            }
        };
        localBroadcastManager.registerReceiver(receiver, intentFilter);
    }

    /**
     * 取消广播注册
     */
    private void unregisterReceiver() {
        // Both are null if initData never reached registerReceiver.
        if (localBroadcastManager != null && receiver != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (payWindow != null) {
            payWindow.dismiss();
        }
        unregisterReceiver();
        // Nulls the injected views, which is why the delayed runnables and the receiver check
        // rl_loading for null.
        ButterKnife.reset(this);
    }
}
