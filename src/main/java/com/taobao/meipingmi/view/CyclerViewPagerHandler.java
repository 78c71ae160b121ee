/*
 * Each autoplay tick moves the pager one page forward with animation and then queues the next tick
 * 4000 ms later, so ticks go on until the pager removes message 1.
 */
package com.taobao.meipingmi.view;

import android.os.Handler;
import android.os.Message;

/**
 * 自动轮播控制
 */

class CyclerViewPagerHandler extends Handler {

    final CyclerViewPager pager;

    CyclerViewPagerHandler(CyclerViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int current = pager.getCurrentItem() + 1;
        pager.setCurrentItem(current);
        pager.handler.sendEmptyMessageDelayed(1, 4000);
    }
}
