/*
 * Binds the rank fragment's content container from the inflated layout by id, and nulls that
 * reference again when the binding is reset.
 */
package com.taobao.meipingmi.fragment;

import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;

public class GuideRankFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, GuideRankFragment target, Object source) {
        target.contentLayout = (FrameLayout) finder.findRequiredView(source, R.id.fl_content_view, "field 'flContentView'");
    }

    public static void reset(GuideRankFragment target) {
        target.contentLayout = null;
    }
}
