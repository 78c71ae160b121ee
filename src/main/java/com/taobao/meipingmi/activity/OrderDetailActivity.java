/*
 * Shows one order's detail page: it takes the order number from the launching intent, passes it to
 * OrderDetailFragment, and handles the fragment's pay and confirm-receipt callbacks. Pay opens a
 * pay-method popup whose choice starts a payment protocol for that order; confirm-receipt posts
 * the order number to the server and reloads the fragment. A local broadcast receiver reloads the
 * fragment after a pay result or a refresh request while this page stays open. The loading overlay
 * rl_loading is shown for each of these actions and hidden by their results or by a timer.
 */
package com.taobao.meipingmi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.taobao.meipingmi.R;
import com.taobao.meipingmi.fragment.OrderDetailFragment;
import com.taobao.meipingmi.protocol.AliPayProtocol;
import com.taobao.meipingmi.protocol.SubmitPostProtocol;
import com.taobao.meipingmi.protocol.WxPayProtocol;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.ToastUtils;
import com.taobao.meipingmi.utils.UIUtils;
import com.taobao.meipingmi.view.popwindow.PayWayPopWindow;

/**
 * 订单详情页面
 */
public class OrderDetailActivity extends BaseActivity {

    ImageView back;
    TextView tvTitle;
    ImageButton ivCart;
    TextView tvRight;
    RelativeLayout rl_loading;   //loading界面
    /**
     * Read from the intentNameOrderNum extra and sent when confirming receipt. It is null if the extra
     * is missing.
     */
    private String orderNum;    //订单编号
    private BroadcastReceiver receiver;
    /**
     * Kept so that the confirm-receipt callbacks and the receiver can ask it to reload.
     */
    OrderDetailFragment detailFragment;

    @Override
    protected void initView() {
        super.initView();
        // Read here so that initData can pass it to the fragment under "ordernum".
        orderNum = getIntent().getStringExtra(Constants.intentNameOrderNum);
    }

    @Override
    protected void initData() {
        super.initData();
        this.setContentView(R.layout.activity_order_detail);
        // Must follow setContentView so the required views exist to be found.
        ButterKnife.inject(this);
        detailFragment = new OrderDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ordernum", orderNum);
        detailFragment.setArguments(bundle);
        detailFragment.setClickListener(new OrderDetailFragment.OnDetailClickListener() {
            @Override
            public void onPay(String total, String orderNum) {
                showPayWindow(total, orderNum);
            }

            @Override
            public void onConfirmReceipt() {
                // Hidden only by confirmReceipt's callbacks. Unlike the pay paths, there is no 8 s
                // fallback.
                rl_loading.setVisibility(View.VISIBLE);
                // Sends the field orderNum read from the intent, not a value from the fragment.
                confirmReceipt();
            }
        });
        fragmentManager.beginTransaction().replace(R.id.fl_content, detailFragment).commit();
        registerReceiver();
    }

    /**
     * 点击按钮，提交服务器
     * 确认收货
     */
    final void confirmReceipt(){
        // The form carries a single "ordernum" field with this page's order number.
        RequestBody params = new FormEncodingBuilder()
                .add("ordernum", orderNum)
                .build();
        new SubmitPostProtocol(Constants.orderTakeOverPath,params){
            @Override
            public void onSuccessCallBack(String response) {
                //请求成功，刷新数据
                ToastUtils.showToast(response);
                // After the server accepts the receipt, the response text is shown as a toast and
                // the shown order is reloaded.
                if(detailFragment!=null){
                    detailFragment.reload();
                }
                rl_loading.setVisibility(View.GONE);
            }
            @Override
            public void onFailureCallBack(String errorMsg) {
                //更新失败
                rl_loading.setVisibility(View.GONE);
                ToastUtils.showToast(errorMsg);
            }
        };

    }


    @Override
    protected void initListener() {
        super.initListener();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Header text and hidden controls are set here, which needs the views injected in
        // initData.
        tvTitle.setText(UIUtils.getString(R.string.order_detail));
        ivCart.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
    }

    /**
     * 弹出支付方式的窗口
     */
    private void showPayWindow(final String total, final String orderNum) {
        // A local variable, so onDestroy cannot dismiss it; every pay click builds a new popup.
        final PayWayPopWindow payWayPopWindow = new PayWayPopWindow(this,total);
        payWayPopWindow.showAtLocation((View) findViewById(R.id.activity), Gravity.BOTTOM, 0, 0);
        payWayPopWindow.setOnPayClickListener(new PayWayPopWindow.OnPayClickListener() {
            @Override
            public void aliPay() {
                rl_loading.setVisibility(View.VISIBLE);
                // Same 8 s fallback as the confirmation page, with a null check in case onDestroy
                // has reset the views.
                rl_loading.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (rl_loading != null) {
                            rl_loading.setVisibility(View.GONE);
                        }
                    }
                }, 8000l);
                // The orderNum parameter from the fragment callback shadows the field; type 1 with
                // an empty address pays an existing order, while OrderConfirmActivity passes 0 and
                // an address id.
                AliPayProtocol aliPayProtocol = new AliPayProtocol(OrderDetailActivity.this,orderNum,1,"");
                aliPayProtocol.pay();
                payWayPopWindow.dismiss();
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
                // Unlike OrderConfirmActivity, no network check is made and no item list is set
                // before paying.
                WxPayProtocol wxPayProtocol = new WxPayProtocol(OrderDetailActivity.this,orderNum,1,"");
                wxPayProtocol.pay();
                payWayPopWindow.dismiss();
            }
        });
    }

    /**
     * 动态注册广播
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.broadcastPayFinish);
        intentFilter.addAction(Constants.broadcastRefreshOrderDetail);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // broadcastRefreshOrderDetail is handled like a pay result: the loader is hidden and
                // reload is called. This page stays open.
                if (intent.getAction().equals(Constants.broadcastPayFinish) || intent.getAction().equals(Constants.broadcastRefreshOrderDetail)) {  //支付
                    //隐藏loading图
                    if (rl_loading!=null){
                        rl_loading.setVisibility(View.GONE);
                    }
                    if(detailFragment!=null){
                        detailFragment.reload();
                    }
                }
            }
        };
        // Uses the inherited localBroadcastManager without assigning it, so it must already be set
        // when initData runs.
        localBroadcastManager.registerReceiver(receiver, intentFilter);
    }

    /**
     * 取消广播注册
     */
    private void unregisterReceiver() {
        // receiver is null if registerReceiver never ran.
        if (localBroadcastManager != null && receiver != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
        // Nulls the injected views, so the receiver and the delayed runnables check rl_loading for
        // null.
        ButterKnife.reset(this);
    }
}
