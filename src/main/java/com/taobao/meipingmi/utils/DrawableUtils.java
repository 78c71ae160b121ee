/*
 * Returns an 8 dp filled oval in the given color, which serves as a small dot drawable; its size
 * is converted to pixels through UIUtils.dip2px.
 */
package com.taobao.meipingmi.utils;

import android.graphics.drawable.GradientDrawable;

public class DrawableUtils {
    public static GradientDrawable createDotDrawable(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setSize(UIUtils.dip2px(8), UIUtils.dip2px(8));
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }
}
