/*
 * Adds a fixed gap of space pixels above every RecyclerView item, the first one included; the
 * left, right and bottom offsets stay zero.
 */
package com.taobao.meipingmi.view.recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * @Description: recycler item 布局间隔
 */
public class DefaultSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public DefaultSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = space;
    }
}
