/*
 * Binds the six view fields of BuyTwoFragment to views looked up by id in a source object, and
 * clears them again. The fragment triggers inject through ButterKnife.inject after inflating its
 * layout, and reset through ButterKnife.reset in onDestroyView.
 */
package com.taobao.meipingmi.fragment;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;

// Generated code from Butter Knife. Do not modify!
public class BuyTwoFragment$$ViewInjector {
  /**
   * Every lookup is required. The quoted text names the field in the error Butter Knife raises
   * when source lacks that id, so the layout must contain all six ids.
   */
  public static void inject(ButterKnife.Finder finder, final com.taobao.meipingmi.fragment.BuyTwoFragment target, Object source) {
    target.back = (android.widget.ImageView) finder.findRequiredView(source, R.id.back, "field 'back'");
    target.tvTitle = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.ivCart = (android.widget.ImageButton) finder.findRequiredView(source, R.id.iv_cart, "field 'ivCart'");
    target.flTabContent = (android.widget.FrameLayout) finder.findRequiredView(source, R.id.fl_tab_content, "field 'flTabContent'");
    target.flContentView = (android.widget.FrameLayout) finder.findRequiredView(source, R.id.fl_content_view, "field 'flContentView'");
    target.ivTop = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_top, "field 'ivTop'");
  }

  /**
   * Nulling the fields after the view is destroyed stops the fragment from holding on to views it
   * no longer shows.
   */
  public static void reset(com.taobao.meipingmi.fragment.BuyTwoFragment target) {
    target.back = null;
    target.tvTitle = null;
    target.ivCart = null;
    target.flTabContent = null;
    target.flContentView = null;
    target.ivTop = null;
  }
}
