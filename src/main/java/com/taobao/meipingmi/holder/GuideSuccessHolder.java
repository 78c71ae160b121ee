/*
 * Fills one row of a success list from a GuideSuccessBean with a circular avatar, a 1-based index,
 * the username and a piece count shown in gray. It also shows an amount prefixed with ￥,
 * highlighted in red for the first three rows.
 */
package com.taobao.meipingmi.holder;

import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.taobao.meipingmi.R;
import com.taobao.meipingmi.bean.GuideSuccessBean;
import com.taobao.meipingmi.utils.CircleTransform;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.PicassoUtils;
import com.taobao.meipingmi.utils.UIUtils;

/**
 * One row of the success list. The field names differ from the layout ids: usernameText is
 * count_and_bonus_text, piecesText is id_text, amountText is ranking_time_text.
 */
public class GuideSuccessHolder extends BaseHolder<GuideSuccessBean> {
    private final TextView indexText;
    private final TextView usernameText;
    private final TextView piecesText;
    private final TextView amountText;
    private final ImageView avatarImage;

    public GuideSuccessHolder(View dataView) {
        super(dataView);
        indexText = (TextView) dataView.findViewById(R.id.index_text);
        avatarImage = (ImageView) dataView.findViewById(R.id.goype_image);
        usernameText = (TextView) dataView.findViewById(R.id.count_and_bonus_text);
        piecesText = (TextView) dataView.findViewById(R.id.id_text);
        amountText = (TextView) dataView.findViewById(R.id.ranking_time_text);
    }

    @Override
    public void bind(GuideSuccessBean guideSuccessBean) {
        Picasso.with(UIUtils.getContext())
                .load(Constants.baseUrl + guideSuccessBean.pic)
                .transform(new CircleTransform())
                .into(avatarImage);
        PicassoUtils.loadImage(guideSuccessBean.pic, avatarImage);
        // position starts at 0, so the first row shows 1.
        indexText.setText("" + (position + 1));
        usernameText.setText("" + guideSuccessBean.username);
        // The count is wrapped in a font color tag, which Html.fromHtml turns into #555555 text
        // after the label.
        String numberStr = String.format("<font color='#555555'>%s</font>", guideSuccessBean.num + "");
        piecesText.setText(Html.fromHtml("件数：" + numberStr));
        // TextUtils.isEmpty treats null and the empty string alike, so either shows ￥0.
        amountText.setText("￥" + (TextUtils.isEmpty(guideSuccessBean.price) ? 0 : guideSuccessBean.price));
        // Rows at positions 0 to 2 get text_red, the rest text_9; both cases are set on every
        // bind.
        if (position < 3) {
            amountText.setTextColor(UIUtils.getColor(R.color.text_red));
        } else {
            amountText.setTextColor(UIUtils.getColor(R.color.text_9));
        }
        // The size is set on every bind to 18 sp, whatever the layout gives.
        amountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    }

}
