/*
 * Renders one order in an order list: a status label, a nested list of the order's goods, the
 * freight and total line, and a bottom bar of contact, cancel and logistics buttons. bind stores
 * the order, then updateStatus maps its status to a label and a button layout, and initRecycler
 * fills the nested list. Button and item clicks read the stored order, and a confirmed cancel
 * sends a CancelOrderProtocol request and redraws the status when the result is neither null nor
 * 0.
 */
package com.taobao.meipingmi.holder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.activity.OrderDetailActivity;
import com.taobao.meipingmi.activity.WuliuActivity;
import com.taobao.meipingmi.adapter.OrderItemAdapter;
import com.taobao.meipingmi.bean.OrderBean;
import com.taobao.meipingmi.impl.SimpleIOnitemClickListener;
import com.taobao.meipingmi.protocol.CancelOrderProtocol;
import com.taobao.meipingmi.utils.AppUtils;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.NetWorkUtil;
import com.taobao.meipingmi.utils.ThreadUtils;
import com.taobao.meipingmi.utils.UIUtils;
import com.taobao.meipingmi.view.recycler.VerticalLinearlayoutManager;

public class MyOrderHolder extends BaseHolder<OrderBean> implements View.OnClickListener {
    private final FrameLayout recyclerContainer;
    private final RecyclerView recyclerView;
    private final TextView statusText;
    private final TextView freightText;
    private final LinearLayout bottomLayout;
    private final Button contactButton;
    private final Button cancelButton;
    private final Button logisticsButton;
    /**
     * The order from the latest bind; updateStatus, the click handlers and cancelOrder all read
     * it, so bind must set it before any of them runs.
     */
    OrderBean order;
    /**
     * Used to build the nested RecyclerView and its layout manager, the order detail Intent and
     * the cancel dialog.
     */
    Context context;

    public MyOrderHolder(Context context, View view) {
        super(view);
        this.context = context;
        this.recyclerContainer = (FrameLayout) view.findViewById(R.id.order_item_container);
        // The goods list is created in code once per holder and put into the order_item_container
        // frame; later binds only replace its layout manager and adapter.
        this.recyclerView = new RecyclerView(context);
        this.recyclerContainer.addView(recyclerView);
        this.statusText = (TextView) view.findViewById(R.id.order_status);
        this.freightText = (TextView) view.findViewById(R.id.order_freight);
        this.bottomLayout = (LinearLayout) view.findViewById(R.id.order_bottom_layout);
        //联系卖家
        this.contactButton = (Button) view.findViewById(R.id.connectHomeButton);
        //取消订单
        this.cancelButton = (Button) view.findViewById(R.id.cancelOrderButton);
        //查看物流
        this.logisticsButton = (Button) view.findViewById(R.id.checkLogisticsButton);

    }

    @Override
    public void bind(OrderBean orderBean) {
        // Kept so the button handlers act on the order bound last; a cancel keeps its own order.
        this.order = orderBean;
        //设置状态
        updateStatus();
        //设置Items
        initRecycler();
        //设置运费和合计
        freightText.setText("运费：￥" + order.carriage + "合计：￥" + order.total);
        // The holder itself handles all three buttons and onClick tells them apart by view id.
        logisticsButton.setOnClickListener(MyOrderHolder.this);
        contactButton.setOnClickListener(MyOrderHolder.this);
        cancelButton.setOnClickListener(MyOrderHolder.this);
    }

    /**
     * Status 0 and 5 give bar state 2, 1 and 6 give 1, and 2 and 3 give 3, while 4, -1 and any
     * other status keep 0, which hides the bar. For example status 2 shows "待收货" with the
     * logistics and contact buttons and no cancel. It runs again after a cancel succeeds.
     */
    final void updateStatus() {
        String stateText = "";
        int bottomState = 0;
        switch (order.status) {
            case 0:
                stateText = "待支付";
                bottomState = 2;
                break;
            case 1:
                stateText = "待发货";
                bottomState = 1;
                break;
            case 2:
                stateText = "待收货";
                bottomState = 3;
                break;
            case 3:
                stateText = "已完成";
                bottomState = 3;
                break;
            case 4:
                stateText = "已退款";
                break;
            case 5:
                stateText = "已下单";
                bottomState = 2;
                break;
            case 6:
                stateText = "未退款";
                bottomState = 1;
                break;
            case -1:
                stateText = "已取消";
                break;
            default:
                stateText = "订单状态";
                break;
        }
        statusText.setText(stateText);
        //更新底部
        updateBottomButtons(bottomState);
    }

    /**
     * A new layout manager and OrderItemAdapter are set on every bind, so the nested rows list
     * exactly the current order.items and share one item listener.
     */
    private void initRecycler() {
        this.recyclerView.setLayoutManager(new VerticalLinearlayoutManager(this.context));
        OrderItemAdapter adapter = new OrderItemAdapter(order.items);
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Any goods row opens the detail screen of the whole order; the position is ignored, and the
     * order number is read from the order bound at click time.
     */
    SimpleIOnitemClickListener itemClickListener = new SimpleIOnitemClickListener() {
        @Override
        public void onItemClick(int position) {
            //跳转到订单详情界面
            Intent intent = new Intent(context, OrderDetailActivity.class);
            //把订单号传进去
            intent.putExtra(Constants.intentNameOrderNum, order.orderNum);
            UIUtils.startActivity(intent);
        }
    };

    /**
     * updateStatus only produces states 0 to 3. State 0 hides the whole bar and leaves the inner
     * buttons as an earlier bind set them; states 1 to 3 set all three buttons, because a reused
     * holder may still show another order's layout.
     */
    private void updateBottomButtons(int bottomState) {
        switch (bottomState) {
            case 0:
                //底部按钮区域隐藏
                bottomLayout.setVisibility(View.GONE);
                break;
            case 1:
                //待发货
                bottomLayout.setVisibility(View.VISIBLE);
                logisticsButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                contactButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                //待支付
                bottomLayout.setVisibility(View.VISIBLE);
                logisticsButton.setVisibility(View.GONE);
                contactButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                break;
            case 3:
                //待签收:
                bottomLayout.setVisibility(View.VISIBLE);
                logisticsButton.setVisibility(View.VISIBLE);
                contactButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // With no network every button click is dropped without any message.
        if (!NetWorkUtil.isNetworkAvailable()) {
            return;
        }
        switch (v.getId()) {
            case R.id.connectHomeButton:
                //联系卖家
                AppUtils.contactCustomerService();
                break;
            case R.id.cancelOrderButton:
                //取消订单:
                showCancelDialog();
                break;
            case R.id.checkLogisticsButton:
                //查看物流
                Intent intent = new Intent(UIUtils.getContext(), WuliuActivity.class);
                intent.putExtra(Constants.intentNameOrderNum, order.orderNum);
                UIUtils.startActivity(intent);
                break;
        }
    }

    /**
     * Only the positive button starts the cancel; the negative one has no listener and just closes
     * the dialog.
     */
    private void showCancelDialog() {
        new AlertDialog.Builder(context)
                .setTitle("取消订单")
                .setMessage("确定取消订单？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelOrder(dialog);
                    }
                }).setNegativeButton("取消", null)
                .show();
    }

    /**
     * protocol.load() runs inside the Runnable passed to ThreadUtils.runInThread, and the status
     * change and dismiss run inside the Runnable passed to ThreadUtils.runOnUiThread.
     */
    private void cancelOrder(final DialogInterface dialog) {
        // The order confirmed in the dialog, even if this holder is bound to another one meanwhile.
        final OrderBean cancelled = order;
        ThreadUtils.runInThread(new Runnable() {
            @Override
            public void run() {
                CancelOrderProtocol protocol = new CancelOrderProtocol();
                // For order number 1001 the query parameter is "&ordernum=1001".
                protocol.setQueryParams("&ordernum=" + cancelled.orderNum);
                final Object result = protocol.load();
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null && result != Integer.valueOf(0)) {
                            // A failed request (null) or status 0 leaves the order as it was.
                            // Marking the cancelled bean (-1) changes it in place. While it is
                            // still bound, the label becomes "已取消" and the bottom bar is hidden.
                            cancelled.status = -1;
                            updateStatus();
                        }
                        // Dismissed in every outcome, so a failed cancel closes the dialog with no
                        // message.
                        dialog.dismiss();
                    }
                });
            }
        });
    }
}
