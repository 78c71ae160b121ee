/*
 * Shows one goods picture as a square tile half the screen width wide, loading the image from the
 * bean's url.
 */
package com.taobao.meipingmi.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.bean.PicLogoBean;
import com.taobao.meipingmi.utils.PicassoUtils;
import com.taobao.meipingmi.utils.UIUtils;

public class BuyGoodsListHolder extends BaseHolder<PicLogoBean> {
    private final ImageView imageView;
    public BuyGoodsListHolder(View itemView) {
        super(itemView);
        // The whole item view is cast to ImageView, so the layout for this row must be one.
        imageView = (ImageView) itemView;
        imageView.setBackgroundResource(R.drawable.v_line);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // A 1080-pixel-wide screen gives a 540 x 540 tile, and FIT_XY stretches the image to fill
        // it.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(UIUtils.getScreenWidth()/2,UIUtils.getScreenWidth()/2);
        imageView.setLayoutParams(params);

    }

    @Override
    public void bind(PicLogoBean data) {
        PicassoUtils.loadImage(data.url,imageView);
    }
}
