/*
 * Wraps SwipeRefreshLayout so that a mostly horizontal drag keeps pull-to-refresh from taking the
 * touch stream. ACTION_DOWN saves the start point. Every later event is judged by its total
 * distance from that point. ismovepic remembers a horizontal swipe until the next down.
 */
package com.taobao.meipingmi.view.recycler;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.taobao.meipingmi.R;

public class MySwipeRefreshWidget extends SwipeRefreshLayout {
    float lastx=0;
    float lasty=0;

    boolean ismovepic=false;

    public MySwipeRefreshWidget(Context context) {
        super(context);
        init();
    }

    public MySwipeRefreshWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

        // The spinner moves from 0 to 24dp, converted to pixels for this screen's density.
        setProgressViewOffset(false,0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        setColorSchemeResources(R.color.colorPrimary);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean ret=false;
        if(ev.getAction()==MotionEvent.ACTION_DOWN)
        {
            lastx=ev.getX();
            lasty=ev.getY();
            ismovepic=false;

            ret= super.onInterceptTouchEvent(ev);


        }else {
            MotionEventCompat.getActionMasked(ev);
            float x=Math.abs(ev.getX()-lastx);
            float y=Math.abs(ev.getY()-lasty);

            int xx=(int)x;
            int yy=(int)y;

            // 横向滑动较多时不再交给下拉刷新处理
            if(xx>yy)
            {
                if(xx>=100)
                ismovepic=true;
            }else{
                if(!ismovepic)
                {
                    ret= super.onInterceptTouchEvent(ev);
                }

            }
        }

        return ret;
    }
}
