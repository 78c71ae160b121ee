/*
 * Binds the order screen's header views, its content frame and its tab bar to MyOrderFragment's
 * fields. reset nulls all six again. inject must run before createView's tab setup reads
 * tabLayout.
 */
package com.taobao.meipingmi.fragment;

import android.support.design.widget.TabLayout;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;

public class MyOrderFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, MyOrderFragment target, Object source) {
    target.back = (ImageView) finder.findRequiredView(source, R.id.back, "field 'back'");
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.ivCart = (ImageButton) finder.findRequiredView(source, R.id.iv_cart, "field 'ivCart'");
    target.tvRight = (TextView) finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.flContentView = (FrameLayout) finder.findRequiredView(source, R.id.fl_content_view, "field 'flContentView'");
    target.tabLayout = (TabLayout) finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
  }

  /**
   * MyOrderFragment calls this from onDestroyView.
   */
  public static void reset(MyOrderFragment target) {
    target.back = null;
    target.tvTitle = null;
    target.ivCart = null;
    target.tvRight = null;
    target.flContentView = null;
    target.tabLayout = null;
  }
}
