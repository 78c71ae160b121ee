/*
 * Binds the buy page's seven view fields from its inflated layout and clears them again. inject
 * looks up each view by resource id through the ButterKnife Finder and casts it to the field's
 * declared type. The quoted field name is the text the Finder puts in its error when a required
 * view is absent. reset is the counterpart and nulls exactly the fields that inject set.
 */
package com.taobao.meipingmi.fragment;

import butterknife.ButterKnife.Finder;

import com.taobao.meipingmi.R;

public class BuyFragment$$ViewInjector {
  public static void inject(Finder finder, final com.taobao.meipingmi.fragment.BuyFragment target, Object source) {
    target.ivSearch = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
    target.etSearch = (com.taobao.meipingmi.view.MClearEditText) finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.searchBar = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.search_bar, "field 'searchBar'");
    target.flTabContent = (android.widget.FrameLayout) finder.findRequiredView(source, R.id.fl_tab_content, "field 'flTabContent'");
    target.flContentView = (android.widget.FrameLayout) finder.findRequiredView(source, R.id.fl_content_view, "field 'flContentView'");
    target.ivTop = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_top, "field 'ivTop'");
    target.ibCart = (android.widget.ImageButton) finder.findRequiredView(source, R.id.ibCart, "field 'ibCart'");
  }

  /**
   * Nulls the same seven fields that inject assigns, so the fragment stops referencing views of a
   * layout that has been torn down.
   */
  public static void reset(com.taobao.meipingmi.fragment.BuyFragment target) {
    target.ivSearch = null;
    target.etSearch = null;
    target.searchBar = null;
    target.flTabContent = null;
    target.flContentView = null;
    target.ivTop = null;
    target.ibCart = null;
  }
}
