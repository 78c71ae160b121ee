/*
 * A ViewPager whose touch handling and intercept decisions catch any IllegalArgumentException
 * thrown in the base class. It prints the stack trace and returns false, so the event counts as
 * not handled or not intercepted instead of ending the app. PhotoViewPager casts its page
 * container to this type.
 */
package com.taobao.meipingmi.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 捕获触摸处理中IllegalArgumentException的ViewPager
 */

public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Stays false when the base call throws, so the event is reported as unhandled.
        boolean result = false;
        try {
            result = super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Stays false when the base call throws, so the parent is told that this pager does not
        // intercept the event.
        boolean result = false;
        try {
            result = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return result;
    }
}
