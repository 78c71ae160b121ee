/*
 * Builds one zoomable PhotoView per path and loads it with Picasso from the base URL plus that
 * path. It also records the page the pager marks as primary so the popup can save that page's
 * bitmap. Its gestures drive the popup's save box: a long press shows it, and a tap hides it, or
 * reports item 0 to the click listener when the box is already hidden.
 */
package com.taobao.meipingmi.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.taobao.meipingmi.utils.Constants;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoViewPagerAdapter extends PagerAdapter {

    final PhotoViewPager pager;

    /**
     * Updated by setPrimaryItem whenever the pager marks a page as primary. It is null before the
     * first call.
     */
    private PhotoView currentView;

    PhotoViewPagerAdapter(PhotoViewPager pager) {
        this.pager = pager;
    }

    @Override
    public int getCount() {
        return pager.imageUrls.length;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentView = (PhotoView) object;
    }

    public View getPrimaryItem() {
        return currentView;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page object is the PhotoView itself, as returned by instantiateItem.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 生成一个PhotoView，它可以展示并处理图片的缩放
        final PhotoView view = new PhotoView(container.getContext());
        // The view is added before loading, so Picasso fills it asynchronously once the image
        // arrives.
        container.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        //长按显示保存框
        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                pager.llSaveBox.setVisibility(View.VISIBLE);
                // Returning true marks the long press as handled.
                return true;
            }
        });
        // 点击图片：保存框隐藏时通知外部监听，否则隐藏保存框
        view.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                // While the save box is open, a tap only closes it. The listener hears the tap
                // only when the box is already hidden.
                if (pager.llSaveBox.getVisibility() == View.GONE && pager.iOnItemClickListener != null) {
                    pager.iOnItemClickListener.onItemClick(0);
                } else {
                    pager.llSaveBox.setVisibility(View.GONE);
                }
            }

            @Override
            public void onOutsidePhotoTap() {

            }
        });

        String url = Constants.baseUrl + pager.imageUrls[position];

        Picasso.with(pager.context).load(url).into(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
