/*
 * Shortcuts to the application context and its resources, so code without an Activity can inflate
 * views, read strings, colours, dimensions and screen metrics, or start screens.
 */
package com.taobao.meipingmi.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.taobao.meipingmi.BaseApplication;

public class UIUtils {

    public static Context getContext() {
        return BaseApplication.getContext();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static View inflate(int layoutId) {
        // With no parent given, the layout params of the layout's root are dropped until the view
        // is added to a parent.
        return View.inflate(getContext(), layoutId, null);
    }

    /**
     * Starts an activity from the application context, so it needs a new task.
     */
    public static void startActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    public static String getString(int id) {
        return getResources().getString(id);
    }

    public static int getColor(int id) {
        return getResources().getColor(id);
    }

    public static int getDimens(int id) {
        // The size is rounded to whole pixels, and a non-zero size gives at least one pixel.
        return getResources().getDimensionPixelSize(id);
    }

    public static Drawable getDrawable(int id) {
        return getResources().getDrawable(id);
    }

    public static int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(int dip) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 3 dip at density 1.5 gives 4.5 + 0.5, which
        // truncates to 5 px.
        return (int) (dip * density + 0.5f);
    }
}
