/*
 * Fills a header from a WuliuBean: the logo loaded through PicassoUtils, the company and number
 * behind fixed label prefixes, and the bean's status text as the title.
 */
package com.taobao.meipingmi.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.bean.WuliuBean;
import com.taobao.meipingmi.utils.PicassoUtils;

public class WuliuHeadHolder extends BaseHolder<WuliuBean> {
    private ImageView logoImage;
    private TextView titleText;
    private TextView sourceText;
    private TextView orderNumberText;

    public WuliuHeadHolder(View view) {
        super(view);
        this.logoImage = (ImageView) view.findViewById(R.id.wuliu_head_logo);
        this.titleText = (TextView) view.findViewById(R.id.wuliu_head_title);
        this.sourceText = (TextView) view.findViewById(R.id.wuliu_head_company);
        this.orderNumberText = (TextView) view.findViewById(R.id.wuliu_head_order);
    }

    @Override
    public void bind(WuliuBean bean) {
        super.bind(bean);
        // Every view is set on each bind, so a reused header always shows the current bean.
        PicassoUtils.loadImage(bean.picLogo, logoImage);
        sourceText.setText("承运来源：" + bean.company);
        orderNumberText.setText("运单编号：" + bean.num);
        titleText.setText(bean.status);
    }
}
