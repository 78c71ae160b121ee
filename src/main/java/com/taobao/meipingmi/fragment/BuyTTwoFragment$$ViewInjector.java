/*
 * Binds the category page's six view fields from its inflated layout and clears them again. inject
 * finds each required view by id through the ButterKnife Finder and casts it to the field's type,
 * naming the field in the Finder's error text. reset nulls those same six fields, and
 * BuyTTwoFragment triggers it from onDestroyView.
 */
package com.taobao.meipingmi.fragment;

import butterknife.ButterKnife.Finder;

import com.taobao.meipingmi.R;

public class BuyTTwoFragment$$ViewInjector {
  public static void inject(Finder finder, final com.taobao.meipingmi.fragment.BuyTTwoFragment target, Object source) {
    target.back = (android.widget.ImageView) finder.findRequiredView(source, R.id.back, "field 'back'");
    target.tvTitle = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.ivCart = (android.widget.ImageButton) finder.findRequiredView(source, R.id.iv_cart, "field 'ivCart'");
    target.flTabContent = (android.widget.FrameLayout) finder.findRequiredView(source, R.id.fl_tab_content, "field 'flTabContent'");
    target.flContentView = (android.widget.FrameLayout) finder.findRequiredView(source, R.id.fl_content_view, "field 'flContentView'");
    target.ivTop = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_top, "field 'ivTop'");
  }

  /**
   * Nulls exactly the six fields that inject sets, so the fragment stops holding views of its
   * destroyed layout.
   */
  public static void reset(com.taobao.meipingmi.fragment.BuyTTwoFragment target) {
    target.back = null;
    target.tvTitle = null;
    target.ivCart = null;
    target.flTabContent = null;
    target.flContentView = null;
    target.ivTop = null;
  }
}
