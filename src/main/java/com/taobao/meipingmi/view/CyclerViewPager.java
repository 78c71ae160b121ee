/*
 * Wraps any PagerAdapter in MyAdapter, which adds a helper page at each end, so pages 1 to n show
 * the real items while page 0 repeats the last item and page n+1 repeats the first. Each
 * setAdapter call starts on page 1 and begins autoplay: a Handler message with what 1 moves the
 * pager one page forward every 4000 ms. A touch pauses autoplay, and lifting or cancelling the
 * touch restarts it. Every page listener is wrapped in MyPageChangeListener, which jumps from a
 * helper page to the matching real page once scrolling goes idle.
 */
package com.taobao.meipingmi.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 无限循环轮播图
 */
public class CyclerViewPager extends ViewPager {

    /**
     * Holds this pager so each autoplay tick can advance it. Message what 1 is the only tick type
     * used, and startScroll and stopScroll add or remove it.
     */
    Handler handler = new CyclerViewPagerHandler(this);

    /**
     * Touch-down point, compared with each ACTION_MOVE position to decide whether the gesture is
     * mostly horizontal.
     */
    private int downX;
    private int downY;
    private int downTime;

    public CyclerViewPager(Context context) {
        super(context);
    }

    public CyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        // The wrapper checks for a null listener before each callback, so null can be passed. The
        // helper-page jump runs before the caller's own state callback.
        super.addOnPageChangeListener(new MyPageChangeListener(listener));
    }

    /**
     * 用循环适配器包装传入的适配器，并开始自动轮播
     *
     * @param adapter wrapped adapter
     */
    @Override
    public void setAdapter(PagerAdapter adapter) {
        MyAdapter cvpa = new MyAdapter(adapter);
        // Installs a wrapper with no outside listener, so the jump from the helper pages works
        // even when the caller adds no listener.
        addOnPageChangeListener(null);
        super.setAdapter(cvpa);
        // Page 0 is the helper copy of the last item, so page 1 is the first real item.
        setCurrentItem(1);
        startScroll();
    }

    /**
     * CycleViewPage触摸状态
     * 1.按下   _____  切换到手动模式（滚动暂停）
     * 2.移动   _____  横向滑动时禁止父控件拦截事件
     * 3.抬起   _____  切换到自动模式（继续滚动）
     * 4.取消   _____  切换到自动模式（继续滚动）
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Every case still falls through to super at the end, so paging itself is unchanged. This
        // switch only pauses or resumes autoplay and controls parent interception.
        switch (ev.getAction()){

            case MotionEvent.ACTION_DOWN:
                stopScroll();//按下
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                downTime = (int) System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();

                // For example, a move of 30 px across and 10 px down counts as horizontal, so a
                // vertically scrolling parent cannot take over the swipe. A mostly vertical move
                // gives control back to the parent.
                if (Math.abs(moveX - downX) > Math.abs(moveY - downY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                startScroll();//抬起
                int upX = (int) ev.getX();
                int upY = (int) ev.getY();

                int upTime = (int) System.currentTimeMillis();
                Math.abs(upX - downX);
                Math.abs(upY - downY);

                break;
            case MotionEvent.ACTION_CANCEL:
                startScroll();
                break;
            default:
                break;
        }

        return super.onTouchEvent(ev);//继续执行onTouch
    }

    /**
     * Removing any pending tick first keeps at most one tick queued, however often this runs, for
     * example on touch-up and again on attach. The next advance comes a full 4000 ms later.
     */
    public void startScroll() {
        handler.removeMessages(1);
        //继续轮播
        handler.sendEmptyMessageDelayed(1, 4000);
    }

    public void stopScroll() {
        handler.removeMessages(1);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Autoplay stopped at detach starts again when the pager is shown again.
        if (getAdapter() != null) startScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // A detached pager stops its autoplay, so no tick keeps it and its context alive.
        stopScroll();
        super.onDetachedFromWindow();
    }

    /**
     * 无限循环轮播图适配器
     */
    public class MyAdapter extends PagerAdapter {

        private PagerAdapter adapter;

        public MyAdapter(PagerAdapter adapter){
            this.adapter = adapter;
            // A change of the inner adapter's data is passed on, so the pager counts its pages again.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // With 3 items getCount is 5, so wrapped pages 0 to 4 show inner items 2, 0, 1, 2 and
            // 0.
            if (position == 0) {
                position = adapter.getCount() - 1;
            } else if (position == getCount() - 1) {
                position = 0;
            } else {
                position -= 1;
            }
            return adapter.instantiateItem(container, position);
        }

        @Override
        public int getCount() {
            // One helper page at each end; no pages while there are no items.
            return adapter.getCount() == 0 ? 0 : adapter.getCount() + 2;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            adapter.destroyItem(container, position, object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return adapter.isViewFromObject(view, object);
        }

    }

    /**
     * 无限循环轮播图
     */
    public class MyPageChangeListener implements OnPageChangeListener {

        private OnPageChangeListener listener;
        /**
         * The last selected wrapped page, checked when scrolling goes idle.
         */
        private int position;

        public MyPageChangeListener(OnPageChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPageScrolled(int page, float offset, int offsetPixels) {
            if (listener != null)
                listener.onPageScrolled(page, offset, offsetPixels);
        }

        @Override
        public void onPageSelected(int page) {
            position = page;
            if (listener != null)
                listener.onPageSelected(page);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            //滑动停止时若处于首尾的辅助页，则无动画跳到对应的真实页
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // 闲置状态时
                if (position == CyclerViewPager.this.getAdapter().getCount() - 1) {
                    // With 3 items, idling on page 4 (the copy of item 0) jumps to page 1. The
                    // jump has no animation, so the switch cannot be seen because both pages look
                    // the same.
                    CyclerViewPager.this.setCurrentItem(1, false);
                } else if (position == 0) {
                    // Idling on page 0 (the copy of the last item) jumps to getCount() - 2. With 3
                    // items that is page 3, the real last item.
                    CyclerViewPager.this.setCurrentItem(CyclerViewPager.this.getAdapter().getCount() - 2, false);
                }
            }

            if (listener != null) {
                listener.onPageScrollStateChanged(state);
            }

        }


    }

}
