/*
 * Fills one row of an invite list from a GuideInviteBean with a circular avatar loaded from
 * Constants.baseUrl plus the bean's pic, a 1-based index, the name, the username in the text_533
 * color, and a short time cut from beInviteTime.
 */
package com.taobao.meipingmi.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.taobao.meipingmi.R;
import com.taobao.meipingmi.bean.GuideInviteBean;
import com.taobao.meipingmi.utils.CircleTransform;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.PicassoUtils;
import com.taobao.meipingmi.utils.UIUtils;

public class GuideInviteHolder extends BaseHolder<GuideInviteBean> {
    private final ImageView avatarImage;
    private final TextView indexText;
    private final TextView nameText;
    private final TextView usernameText;
    private final TextView timeText;

    public GuideInviteHolder(View dataView) {
        super(dataView);
        indexText = (TextView) dataView.findViewById(R.id.index_text);
        avatarImage = (ImageView) dataView.findViewById(R.id.goype_image);
        nameText = (TextView) dataView.findViewById(R.id.id_text);
        usernameText = (TextView) dataView.findViewById(R.id.count_and_bonus_text);
        timeText = (TextView) dataView.findViewById(R.id.ranking_time_text);
    }

    @Override
    public void bind(GuideInviteBean guideInviteBean) {
        Picasso.with(UIUtils.getContext())
                .load(Constants.baseUrl + guideInviteBean.pic)
                .transform(new CircleTransform())
                .into(avatarImage);
        PicassoUtils.loadImage(guideInviteBean.pic, avatarImage);

        // position comes from the base holder and starts at 0, so the first row shows 1.
        indexText.setText("" + (position + 1));
        nameText.setText("" + guideInviteBean.name);
        usernameText.setText("" + guideInviteBean.username);
        usernameText.setTextColor(UIUtils.getColor(R.color.text_533));

        // Keeps the five characters at indices 11 to 15; a beInviteTime shorter than 16 characters
        // makes substring throw.
        String time = guideInviteBean.beInviteTime.substring(11, 16);
        timeText.setText(time);
    }
}
