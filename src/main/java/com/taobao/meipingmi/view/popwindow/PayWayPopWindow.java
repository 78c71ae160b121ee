/*
 * Shows a payment-method chooser as a popup that displays the given price and forwards taps on its
 * two payment rows to an OnPayClickListener. The constructor stores the context and price, then
 * init inflates the layout, configures the window, dims the host window and calls initData to bind
 * views and click handlers. The context must be an Activity, because it is cast for dimming both
 * at construction and on dismiss. Payment taps do nothing until setOnPayClickListener is called,
 * and they leave the popup open.
 */
package com.taobao.meipingmi.view.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.utils.UIUtils;

public class PayWayPopWindow extends PopupWindow implements View.OnClickListener
{
    public static final String TAG = "lin";
    private View view;
    private OnPayClickListener onPayClickListener;
    private String price;
    private String url;
    private String addressid;
    private int TO_PAY;

    public static final int PAY_DETAIL = 1;
    public static final int PAY_FIRST = 0;

    Context context;

    /**
     * price is shown exactly as given after the currency sign, so "99.00" appears as ￥99.00.
     */
    public PayWayPopWindow(Context context, String price)
    {
        this.context = context;
        this.price = price;
        init();
    }

    private void init()
    {
        view = UIUtils.inflate(R.layout.pop_pay_way);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setOutsideTouchable(false);
        this.setFocusable(true);
        this.setContentView(view);
        // Colour 0 is fully transparent, so only the inflated layout's own background is visible.
        this.setBackgroundDrawable(new ColorDrawable(0));
        // Dimming is applied when the popup is built, not when it is shown, and only the dismiss
        // listener below sets alpha back to 1.
        backgroundAlpha((Activity) context, 0.5f);
        this.setOnDismissListener(new OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                backgroundAlpha((Activity) context, 1f);
            }
        });

        initData();
    }

    private void initData()
    {
        TextView tvPayPrice = (TextView) view.findViewById(R.id.tv_pay_price);
        LinearLayout alipay = (LinearLayout) view.findViewById(R.id.rl_ali_pay);
        LinearLayout wxpay = (LinearLayout) view.findViewById(R.id.rl_wx_pay);
        ImageButton cancle = (ImageButton) view.findViewById(R.id.canclePayWindow);

        alipay.setOnClickListener(this);
        wxpay.setOnClickListener(this);
        cancle.setOnClickListener(this);

        //显示支付金额
        String strPrice = "￥" + price;
        // Only the ￥-price span gets the pink font colour; the fixed prefix keeps the default text
        // colour.
        tvPayPrice.setText(Html.fromHtml("使用第三方平台支付" + String.format("<font color='#fc5a7a'>%s</font>", strPrice)));
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param alpha
     */
    public void backgroundAlpha(Activity context, float alpha)
    {
        // Reads the Activity window's attributes, changes only alpha, and writes them back.
        // FLAG_DIM_BEHIND is added on every call and is never cleared here, so restoring depends
        // on alpha 1.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = alpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v)
    {
        // Payment taps only notify the listener. Only the cancel button dismisses.
        switch (v.getId())
        {
        // 微信支付
            case R.id.rl_wx_pay:
                if (onPayClickListener != null)
                {
                    onPayClickListener.wxPay();
                }
                break;
            case R.id.rl_ali_pay:
                if (onPayClickListener != null)
                {
                    onPayClickListener.aliPay();
                }
                break;
            case R.id.canclePayWindow:
                dismiss();
                break;
        }
    }

    /**
     * 设置支付方式的点击回调
     *
     * @param onPayClickListener
     */
    public void setOnPayClickListener(OnPayClickListener onPayClickListener)
    {
        this.onPayClickListener = onPayClickListener;
    }

    public interface OnPayClickListener
    {
        void aliPay();

        void wxPay();
    }
}
