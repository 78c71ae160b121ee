/*
 * Fills the header of a ranking list from a GuideRankBean with the current user's own figures: a
 * circular avatar, rank, count and name. It adds two lines built as HTML, where formatBold wraps
 * the numbers in bold.
 */
package com.taobao.meipingmi.holder;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.taobao.meipingmi.R;
import com.taobao.meipingmi.bean.GuideRankBean;
import com.taobao.meipingmi.utils.CircleTransform;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.UIUtils;

public class GuideRankHeadHolde extends BaseHolder<GuideRankBean> {
    private final TextView rankText;
    private final TextView scoreText;
    private final TextView rankInfoText;
    private final TextView inviteTotalText;
    private final TextView nameText;
    private final ImageView avatarImage;

    public GuideRankHeadHolde(View dataView) {
        super(dataView);
        rankText = (TextView) dataView.findViewById(R.id.rank_text);
        scoreText = (TextView) dataView.findViewById(R.id.score_text);
        avatarImage = (ImageView) dataView.findViewById(R.id.avatar_image);
        nameText = (TextView) dataView.findViewById(R.id.id_text);
        rankInfoText = (TextView) dataView.findViewById(R.id.rank_info_text);
        inviteTotalText = (TextView) dataView.findViewById(R.id.invite_total_text);
    }

    @Override
    public void bind(GuideRankBean guideRankBean) {
        // The avatar URL is Constants.baseUrl plus myPic, cropped by CircleTransform.
        Picasso.with(UIUtils.getContext())
                .load(Constants.baseUrl + guideRankBean.myPic)
                .transform(new CircleTransform())
                .into(avatarImage);

        rankText.setText("" + guideRankBean.myRank);
        scoreText.setText("" + guideRankBean.myBdnum);
        nameText.setText(guideRankBean.myName);

        // Html.fromHtml turns the tags into styled text; for example, allRank 3 and total 50 show
        // the label followed by a bold 3/50.
        rankInfoText.setText(Html.fromHtml("总排名" + formatBold(guideRankBean.allRank + "/" + guideRankBean.total)));
        inviteTotalText.setText(Html.fromHtml("总邀请人数" + formatBold("" + guideRankBean.allBdnum)));
    }

    /**
     * String.format inserts text as is with no escaping, so any markup in it is rendered too.
     */
    public String formatBold(String text) {
        return String.format("<b><font size='7'>%s</font></b>", text);
    }
}
