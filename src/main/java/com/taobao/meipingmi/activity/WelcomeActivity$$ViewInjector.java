/*
 * Binds WelcomeActivity's pager and next button from the source, casting each to its field type.
 * No listeners are attached here, and reset nulls both fields.
 */
package com.taobao.meipingmi.activity;

import android.support.v4.view.ViewPager;
import android.widget.Button;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;

/**
 * @desc butterknife为WelcomeActivity注入的View
 */
public class WelcomeActivity$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, WelcomeActivity target, Object source) {
        target.viewPager = (ViewPager) finder.findRequiredView(source, R.id.view_pager, "field \'viewPager\'");
        target.btnNext = (Button) finder.findRequiredView(source, R.id.btn_next, "field \'btnNext\'");
    }

    /**
     * Clears the two fields that inject set.
     */
    public static void reset(WelcomeActivity target) {
        target.viewPager = null;
        target.btnNext = null;
    }
}
