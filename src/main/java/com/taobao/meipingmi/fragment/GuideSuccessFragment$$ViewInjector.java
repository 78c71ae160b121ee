/*
 * Binds the success fragment's content container and its three summary text views (month count,
 * month amount, today amount) from the inflated layout by id. reset nulls all four references, so
 * code that runs later has to check them for null.
 */
package com.taobao.meipingmi.fragment;

import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;

public class GuideSuccessFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, GuideSuccessFragment target, Object source) {
        target.contentLayout = (FrameLayout) finder.findRequiredView(source, R.id.fl_content_view, "field 'flContentView'");
        target.monthNumView = (TextView) finder.findRequiredView(source, R.id.tv_month_num, "field 'tvMonthNum'");
        target.monthMoneyView = (TextView) finder.findRequiredView(source, R.id.tv_month_money, "field 'tvMonthMoney'");
        target.todayMoneyView = (TextView) finder.findRequiredView(source, R.id.tv_today_money, "field 'tvTodayMoney'");
    }

    public static void reset(GuideSuccessFragment target) {
        target.contentLayout = null;
        target.monthNumView = null;
        target.monthMoneyView = null;
        target.todayMoneyView = null;
    }
}
