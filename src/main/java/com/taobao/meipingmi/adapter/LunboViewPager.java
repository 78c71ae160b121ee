/*
 * Backs a ViewPager with one ImageView per LunboBean, which Picasso loads from Constants.baseUrl
 * plus picUrl and crops to fill. instantiateItem adds each view to the container and returns that
 * view as the page key. isViewFromObject compares by identity, and destroyItem removes that same
 * view. Taps report the page position to an optional listener.
 */
package com.taobao.meipingmi.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.taobao.meipingmi.bean.LunboBean;
import com.taobao.meipingmi.interfaces.IOnItemClickListener;
import com.taobao.meipingmi.utils.Constants;

import java.util.List;

public class LunboViewPager extends PagerAdapter {

    private Context context;
    /**
     * May be null. It is read when a tap happens, so setting it after pages exist still works.
     */
    IOnItemClickListener listener;
    private List<LunboBean> beans;

    public LunboViewPager(Context context, List<LunboBean> beans) {
        this.beans = beans;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives no pages.
        return beans == null ? 0 : beans.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        imageView.getScaleType();
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // position is the adapter position captured when this page was built.
                    listener.onItemClick(position);
                }
            }
        });
        // picUrl is appended to baseUrl as it is, so it must be relative to that base.
        Picasso.with(context).load(Constants.baseUrl + beans.get(position).picUrl).into(imageView);
        return imageView;
    }

    public void setOnItemClickListener(IOnItemClickListener listener) {
        this.listener = listener;
    }
}
