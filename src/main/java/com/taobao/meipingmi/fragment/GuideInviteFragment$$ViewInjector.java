package com.taobao.meipingmi.fragment;

import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Binds and clears GuideInviteFragment's views by view id.
 */
public class GuideInviteFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, GuideInviteFragment target, Object source) {
        // findRequiredView fails if the id is absent from the layout; the string names the field
        // in that error.
        target.contentLayout = (FrameLayout) finder.findRequiredView(source, 2131624093, "field 'flContentView'");
        target.todayNumView = (TextView) finder.findRequiredView(source, 2131624144, "field 'tvTodayNum'");
    }

    public static void reset(GuideInviteFragment target) {
        target.contentLayout = null;
        target.todayNumView = null;
    }
}
