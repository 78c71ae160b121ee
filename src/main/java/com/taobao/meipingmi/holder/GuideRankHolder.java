/*
 * Fills one row of a ranking list from a GuideRankBean with a circular avatar, a 1-based index,
 * the name and the count, and colors the count by the row's position.
 */
package com.taobao.meipingmi.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.taobao.meipingmi.R;
import com.taobao.meipingmi.bean.GuideRankBean;
import com.taobao.meipingmi.utils.CircleTransform;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.UIUtils;

public class GuideRankHolder extends BaseHolder<GuideRankBean> {
    private final ImageView avatarImage;
    private final TextView indexText;
    private final TextView nameText;
    private final TextView scoreText;

    public GuideRankHolder(View dataView) {
        super(dataView);
        indexText = (TextView) dataView.findViewById(R.id.index_text);
        avatarImage = (ImageView) dataView.findViewById(R.id.goype_image);
        nameText = (TextView) dataView.findViewById(R.id.id_text);
        scoreText = (TextView) dataView.findViewById(R.id.invite_count_text);
    }

    @Override
    public void bind(GuideRankBean guideRankBean) {
        super.bind(guideRankBean);
        Picasso.with(UIUtils.getContext())
                .load(Constants.baseUrl + guideRankBean.pic)
                .transform(new CircleTransform())
                .into(avatarImage);
        // position starts at 0, so the first row shows 1.
        indexText.setText("" + (position + 1));
        nameText.setText(guideRankBean.name);
        scoreText.setText("" + guideRankBean.bdnum);
        // Positions 0 to 2, the first three rows, get text_red. Each bind sets the color in both
        // cases, so it never carries over from an earlier bind of the same views.
        if (position < 3) {
            scoreText.setTextColor(UIUtils.getColor(R.color.text_red));
        } else {
            scoreText.setTextColor(UIUtils.getColor(R.color.text_9));
        }
    }
}
