/*
 * Renders an order shown as a single goods row: the order's own picture, name, colour, size and
 * count fill a row layout inflated into the order_item_container frame, beside the status label,
 * the freight and total line, and the contact, cancel and logistics buttons. bind stores the order
 * and fills these views, and updateStatus picks the label and bottom-bar layout from the status. A
 * confirmed cancel sends a CancelOrderProtocol request and redraws the status when the result is
 * neither null nor 0.
 */
package com.taobao.meipingmi.holder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.activity.WuliuActivity;
import com.taobao.meipingmi.bean.OrderBean;
import com.taobao.meipingmi.protocol.CancelOrderProtocol;
import com.taobao.meipingmi.utils.AppUtils;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.NetWorkUtil;
import com.taobao.meipingmi.utils.PicassoUtils;
import com.taobao.meipingmi.utils.ThreadUtils;
import com.taobao.meipingmi.utils.UIUtils;

public class TransOrderHolder extends BaseHolder<OrderBean> implements View.OnClickListener {
    private final FrameLayout imageContainer;
    private final ImageView goodsImage;
    private final TextView priceText;
    private final TextView titleText;
    private final TextView attributeText;
    private final TextView quantityText;
    private final TextView freightText;
    private final TextView statusText;
    private final LinearLayout bottomLayout;
    private final Button contactButton;
    private final Button cancelButton;
    private final Button logisticsButton;
    /**
     * The order from the latest bind; updateStatus, onClick and cancelOrder read it, so bind must
     * set it first.
     */
    OrderBean order;
    private Context context;

    public TransOrderHolder(Context context, View view) {
        super(view);
        this.context = context;
        this.imageContainer = (FrameLayout) view.findViewById(R.id.order_item_container);
        // The row is inflated from items_order_recycler once per holder and reused on every bind;
        // its order_item_actions area is hidden, so no refund button appears in it.
        View goodsRow = UIUtils.inflate(R.layout.items_order_recycler);
        this.goodsImage = (ImageView) goodsRow.findViewById(R.id.recycler_image);
        this.priceText = (TextView) goodsRow.findViewById(R.id.recycler_money);
        this.titleText = (TextView) goodsRow.findViewById(R.id.recycler_title);
        this.attributeText = (TextView) goodsRow.findViewById(R.id.recycler_attribute);
        this.quantityText = (TextView) goodsRow.findViewById(R.id.recycler_quantity);
        ((LinearLayout) goodsRow.findViewById(R.id.order_item_actions)).setVisibility(View.GONE);

        this.imageContainer.addView(goodsRow);
        this.freightText = (TextView) view.findViewById(R.id.order_freight);
        this.statusText = (TextView) view.findViewById(R.id.order_status);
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
        //设置商品图片
        PicassoUtils.loadImage(order.picLogo, goodsImage);
        //设置标题
        titleText.setText(order.name);
        //设置属性
        attributeText.setText("颜色：" + order.color + "；尺码：" + order.size);
        //设置价格
        priceText.setText("￥" + order.total / order.num);
        //设置数量
        quantityText.setText("x" + order.num);
        //设置运费和合计
        freightText.setText("运费：￥" + order.carriage + "合计：￥" + order.total);
        // The holder itself handles all three buttons and onClick tells them apart by view id.
        logisticsButton.setOnClickListener(this);
        contactButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Status 0 and 5 give bar state 2, 1 and 6 give 1, and 2 and 3 give 3, while 4, -1 and any
     * other status keep 0 and hide the bar. For example status 1 shows "待发货" with only the contact
     * button. It runs again after a successful cancel.
     */
    final void updateStatus() {
        String stateText = "";
        int bottomState = 0;
        switch (this.order.status) {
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
                //未退款
                stateText = "未退款";
                bottomState = 1;
                break;
            case -1:
                //已取消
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
     * State 0 hides the whole bar and leaves the inner buttons as an earlier bind set them; states
     * 1 to 3 set every button, since a reused holder may still show another order's layout.
     */
    private void updateBottomButtons(int bottomState) {
        Log.i("dev", "detalBottom: status:" + bottomState);
        switch (bottomState) {
            case 0:
                //不能取消,不能签收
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
        // With no network the click is dropped without any message.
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
                // The logistics screen receives only the order number, under
                // Constants.intentNameOrderNum.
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
                .setMessage("不是您的订单。。要取消吗？")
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
