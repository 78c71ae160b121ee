/*
 * Binds the invite fragment's content container and today-count text view from the inflated layout
 * by id, and nulls both references again when the binding is reset.
 */
package com.taobao.meipingmi.fragment;

import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;

public class GuideInviteFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, GuideInviteFragment target, Object source) {
        target.contentLayout = (FrameLayout) finder.findRequiredView(source, R.id.fl_content_view, "field 'flContentView'");
        target.todayNumView = (TextView) finder.findRequiredView(source, R.id.tv_today_num, "field 'tvTodayNum'");
    }

    public static void reset(GuideInviteFragment target) {
        target.contentLayout = null;
        target.todayNumView = null;
    }
}
