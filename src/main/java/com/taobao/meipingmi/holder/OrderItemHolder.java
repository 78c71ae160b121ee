/*
 * Shows one goods row inside an order: picture, title, colour and size or a stock warning, unit
 * price, count, and optionally a refund button. The constructor fixes whether the refund area is
 * shown and a list type that can hide it again. bind copies the goods and its refundStatus into
 * fields, and the refund button's click reads them to choose between a refund request screen, a
 * refund detail screen and a toast.
 */
package com.taobao.meipingmi.holder;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.activity.TuiMoneyDetailActivity;
import com.taobao.meipingmi.activity.TuiMoneyReqActivity;
import com.taobao.meipingmi.bean.GoodsBean;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.NetWorkUtil;
import com.taobao.meipingmi.utils.PicassoUtils;
import com.taobao.meipingmi.utils.ToastUtils;
import com.taobao.meipingmi.utils.UIUtils;

public class OrderItemHolder extends BaseHolder<GoodsBean> implements View.OnClickListener {
    private final LinearLayout actionContainer;
    private final Button refundButton;
    private final ImageView goodsImage;
    private final TextView priceText;
    private final TextView titleText;
    private final TextView attributeText;
    private final TextView quantityText;
    private GoodsBean goods;
    /**
     * Copied at bind so onClick acts on the status of the row's current goods.
     */
    private int refundStatus;
    private boolean showRefund;
    /**
     * Only values 3 and 4 matter here: they hide the refund area for goods whose refundStatus is
     * -1.
     */
    private int listType;

    public OrderItemHolder(View view, boolean showRefund, int listType) {
        super(view);
        this.showRefund = showRefund;
        this.listType = listType;
        this.actionContainer = (LinearLayout) view.findViewById(R.id.order_item_actions);
        this.refundButton = (Button) view.findViewById(R.id.order_item_refund);
        this.goodsImage = (ImageView) view.findViewById(R.id.recycler_image);
        this.priceText = (TextView) view.findViewById(R.id.recycler_money);
        this.titleText = (TextView) view.findViewById(R.id.recycler_title);
        this.attributeText = (TextView) view.findViewById(R.id.recycler_attribute);
        this.quantityText = (TextView) view.findViewById(R.id.recycler_quantity);
        // Set once here; each click reads goods and refundStatus from the latest bind.
        this.refundButton.setOnClickListener(this);
    }

    @Override
    public void bind(GoodsBean goodsBean) {
        super.bind(goodsBean);
        this.goods = goodsBean;
        this.refundStatus = goodsBean.refundStatus;
        //设置退款可见性
        actionContainer.setVisibility(showRefund ? View.VISIBLE : View.GONE);
        // The refund label is only set when the area is shown, and for status -1 this call may
        // hide the area again.
        if (showRefund) {
            updateRefundButton(goodsBean.refundStatus);
        }
        //设置图片
        PicassoUtils.loadImage(goodsBean.picLogo, goodsImage);
        //设置标题
        titleText.setText(goodsBean.name);
        // The warning needs both a remark of "orderconfirm" and less stock than ordered: quantity
        // 2 with num 3 shows it, quantity 3 with num 3 shows colour and size.
        if (goodsBean.quantity < goodsBean.num && "orderconfirm".equals(goodsBean.remark)) {
            attributeText.setText("库存不足， 购买数量超过了库存数！！！");
            attributeText.setTextColor(UIUtils.getColor(R.color.color_e62f5f));
        } else {
            // The colour is reset here because a reused row may still be red from an earlier
            // warning.
            attributeText.setTextColor(UIUtils.getColor(R.color.grey22));
            attributeText.setText("颜色：" + goodsBean.color + "；尺码：" + goodsBean.size);
        }
        //设置价格
        priceText.setText("￥" + goodsBean.unitPrice);
        //设置数量
        quantityText.setText("x" + goodsBean.num);
    }

    /**
     * Status 1, 2, 3 and 5 share "退款中"; a status not listed sets an empty label.
     */
    private void updateRefundButton(int refundStatus) {
        String stateString = "";
        switch (refundStatus) {
            case -1:
                stateString = "退款";
                if (listType == 4 || listType == 3) {
                    actionContainer.setVisibility(View.GONE);
                }
                break;
            case 0:
                //可以退款
                stateString = "退款";
                break;
            case 1:
            case 2:
            case 3:
            case 5:
                stateString = "退款中";
                break;
            case 4:
                stateString = "退款完成";
                break;
            case 6:
                stateString = "退款关闭";
                break;
        }
        refundButton.setText(stateString);
    }

    @Override
    public void onClick(View v) {
        if (!NetWorkUtil.isNetworkAvailable()) {
            return;
        }
        if (v.getId() == R.id.order_item_refund) {
            // Status 0 and -1 open the refund request with the whole goods bean; 1 to 5 open the
            // refund detail by orderDetailId, so status 4 labelled "退款完成" still opens the detail;
            // 6 only shows a toast, and any other value does nothing.
            switch (refundStatus) {
                case 0:
                case -1:
                    //可以退款
                    Intent intent = new Intent(UIUtils.getContext(), TuiMoneyReqActivity.class);
                    intent.putExtra(Constants.fromOrderDetailToTuiReq, goods);
                    UIUtils.startActivity(intent);
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    //进入退款详情
                    Intent detailIntent = new Intent(UIUtils.getContext(), TuiMoneyDetailActivity.class);
                    detailIntent.putExtra(Constants.toTuiDetail, goods.orderDetailId);
                    UIUtils.startActivity(detailIntent);
                    break;
                case 6:
                    //不能退款
                    ToastUtils.showToast("退款超时关闭");
                    break;
            }
        }
    }
}
