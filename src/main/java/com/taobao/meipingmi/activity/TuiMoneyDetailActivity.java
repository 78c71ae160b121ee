/*
 * The order-detail id read in initView is the only key for loading. Each load runs
 * TuiMoneyDetailProtocol on a worker thread and hands the result to showDetail on the UI thread,
 * which fills the text rows and keeps the bean in refund. The refund record and waybill buttons
 * read returnId and orderNum from that kept bean, so they do nothing until a load has succeeded.
 * Pages are added over the detail in fl_tui_money with a back-stack entry, and a back-stack
 * listener shows that layer only while an entry exists.
 */
package com.taobao.meipingmi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.bean.TuiMoneyBean;
import com.taobao.meipingmi.fragment.BaseFragment;
import com.taobao.meipingmi.fragment.FillWaybillFragment;
import com.taobao.meipingmi.fragment.TuiMoneyLookFragment;
import com.taobao.meipingmi.fragment.TuiMoneyRecordFragment;
import com.taobao.meipingmi.protocol.TuiMoneyDetailProtocol;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.ThreadUtils;

/**
 * Refund detail of one order line, opened with the line's order-detail id (extra
 * Constants.toTuiDetail). It loads the refund through TuiMoneyDetailProtocol and opens, over
 * itself, the refund records and the return waybill form for its refund id, and the refund-look
 * page. It reloads on Constants.broadcastRefreshTuiMoneyDetail (a new request, a waybill sent).
 */
public class TuiMoneyDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read once from the launching intent; every reload uses the same id.
     */
    private String orderDetailId;
    /**
     * The last refund that loaded; a later failed load does not clear it.
     */
    private TuiMoneyBean refund;
    private BroadcastReceiver receiver;

    TextView tvStatus;
    TextView tvMoney;
    TextView tvType;
    TextView tvReason;
    TextView tvCount;
    TextView tvRemark;
    TextView tvOrder;
    TextView tvTime;
    TextView tvWaybill;
    View flFragment;

    @Override
    protected void initView() {
        super.initView();
        orderDetailId = getIntent().getStringExtra(Constants.toTuiDetail);
        setContentView(R.layout.activity_tui_money_detail);
        ((TextView) findViewById(R.id.tv_title)).setText("退款详情");
        findViewById(R.id.iv_cart).setVisibility(View.GONE);
        findViewById(R.id.tv_right).setVisibility(View.GONE);
        tvStatus = (TextView) findViewById(R.id.tv_refund_status);
        tvMoney = (TextView) findViewById(R.id.tv_refund_money);
        tvType = (TextView) findViewById(R.id.tv_refund_type);
        tvReason = (TextView) findViewById(R.id.tv_refund_reason);
        tvCount = (TextView) findViewById(R.id.tv_refund_count);
        tvRemark = (TextView) findViewById(R.id.tv_refund_remark);
        tvOrder = (TextView) findViewById(R.id.tv_refund_order);
        tvTime = (TextView) findViewById(R.id.tv_refund_time);
        tvWaybill = (TextView) findViewById(R.id.tv_refund_waybill);
        flFragment = findViewById(R.id.fl_tui_money);
    }

    @Override
    protected void initData() {
        super.initData();
        loadDetail();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadDetail();
            }
        };
        localBroadcastManager.registerReceiver(receiver, new IntentFilter(Constants.broadcastRefreshTuiMoneyDetail));
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.btn_refund_record).setOnClickListener(this);
        findViewById(R.id.btn_fill_waybill).setOnClickListener(this);
        findViewById(R.id.btn_refund_look).setOnClickListener(this);
        // The pages open over the detail; the layer shows while one of them is on the back stack.
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                flFragment.setVisibility(fragmentManager.getBackStackEntryCount() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Loads the refund off the UI thread and shows it on the UI thread.
     */
    final void loadDetail() {
        ThreadUtils.runInThread(new Runnable() {
            @Override
            public void run() {
                TuiMoneyDetailProtocol protocol = new TuiMoneyDetailProtocol();
                protocol.setQueryParams("orderdetailid=" + orderDetailId);
                // Whatever load returns, null included, is handed to showDetail, which treats null
                // as a failed load.
                final TuiMoneyBean bean = (TuiMoneyBean) protocol.load();
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDetail(bean);
                    }
                });
            }
        });
    }

    private void showDetail(TuiMoneyBean bean) {
        // A failed load keeps the rows of an earlier success; only when nothing has loaded yet
        // does the status read "加载失败".
        if (bean == null) {
            if (refund == null) {
                tvStatus.setText("加载失败");
            }
            return;
        }
        refund = bean;
        // Same labels as the refund button of the order line (OrderItemHolder).
        tvStatus.setText(bean.refundStatus == 4 ? "退款完成" : bean.refundStatus == 6 ? "退款关闭" : "退款中");
        tvMoney.setText("退款金额：￥" + bean.money);
        tvType.setText("退款类型：" + bean.refundType);
        tvReason.setText("退款原因：" + bean.reason);
        tvCount.setText("退款件数：" + bean.total);
        tvRemark.setText("退款说明：" + bean.remark);
        tvOrder.setText("订单编号：" + bean.orderNum);
        tvTime.setText("申请时间：" + bean.applyTime);
        tvWaybill.setText("退货运单：" + bean.company + " " + bean.num);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // goBack pops an open page first, so the back arrow leaves the screen only when no
                // page is over it.
                goBack();
                break;
            case R.id.btn_refund_record:
                if (refund != null) {
                    Bundle args = new Bundle();
                    args.putString("returnid", refund.returnId);
                    showPage(new TuiMoneyRecordFragment(), args);
                }
                break;
            case R.id.btn_fill_waybill:
                if (refund != null) {
                    Bundle args = new Bundle();
                    args.putString("ordernum", refund.orderNum);
                    args.putString("returnid", refund.returnId);
                    // The waybill form gets both the order number and the refund id through its
                    // arguments.
                    showPage(new FillWaybillFragment(), args);
                }
                break;
            case R.id.btn_refund_look:
                // It is given no arguments, so it opens even before the refund has loaded.
                showPage(new TuiMoneyLookFragment(), null);
                break;
        }
    }

    private void showPage(BaseFragment fragment, Bundle args) {
        // Arguments are set before the fragment is added, which setArguments requires.
        fragment.setArguments(args);
        // add rather than replace keeps the detail underneath. Each page is one back-stack entry,
        // so Back removes just that page.
        fragmentManager.beginTransaction().add(R.id.fl_tui_money, fragment).addToBackStack(null).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // receiver is created in initData; the null check skips unregistering one that was never
        // registered.
        if (receiver != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
    }
}
