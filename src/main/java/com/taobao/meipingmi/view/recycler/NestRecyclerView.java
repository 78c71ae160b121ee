/*
 * Makes a RecyclerView measure itself to its full content height, for use inside another scrolling
 * parent, by replacing whatever height spec the parent passes.
 */
package com.taobao.meipingmi.view.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class NestRecyclerView extends RecyclerView {

    public NestRecyclerView(Context context) {
        super(context);
    }

    public NestRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // 高度不受限，以便嵌套时展开全部内容
        int heightMode=View.MeasureSpec.AT_MOST;
        // Shifted right by two so the size fits in the 30 bits a MeasureSpec keeps for size,
        // beside its two mode bits.
        int heightSize=Integer.MAX_VALUE >> 2;
        heightSpec = View.MeasureSpec.makeMeasureSpec(heightSize,heightMode);
        super.onMeasure(widthSpec, heightSpec);
    }
}
