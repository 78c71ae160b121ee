/*
 * A LinearLayoutManager that is always vertical. Every constructor ends in init, which sets
 * VERTICAL after super has run, so an orientation given as an argument or an XML attribute is
 * overridden.
 */
package com.taobao.meipingmi.view.recycler;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

public class VerticalLinearlayoutManager extends LinearLayoutManager {

    public VerticalLinearlayoutManager(Context context) {
        super(context);
        init();
    }

    public VerticalLinearlayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        init();
    }

    public VerticalLinearlayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init() {
        setOrientation(VERTICAL);
    }


}
