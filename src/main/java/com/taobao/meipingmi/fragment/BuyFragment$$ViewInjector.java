package com.taobao.meipingmi.fragment;

import butterknife.ButterKnife.Finder;

/**
 * Binds each field to its view by numeric resource id. findRequiredView throws if the view is
 * missing from the inflated layout, naming the field in the message.
 */
public class BuyFragment$$ViewInjector {
  public static void inject(Finder finder, final com.taobao.meipingmi.fragment.BuyFragment target, Object source) {
    target.ivSearch = (android.widget.ImageView) finder.findRequiredView(source, 2131624300, "field 'ivSearch'");
    target.etSearch = (com.taobao.meipingmi.view.MClearEditText) finder.findRequiredView(source, 2131624301, "field 'etSearch'");
    target.searchBar = (android.widget.LinearLayout) finder.findRequiredView(source, 2131624299, "field 'searchBar'");
    target.flTabContent = (android.widget.FrameLayout) finder.findRequiredView(source, 2131624131, "field 'flTabContent'");
    target.flContentView = (android.widget.FrameLayout) finder.findRequiredView(source, 2131624093, "field 'flContentView'");
    target.ivTop = (android.widget.ImageView) finder.findRequiredView(source, 2131624130, "field 'ivTop'");
    target.ibCart = (android.widget.ImageButton) finder.findRequiredView(source, 2131624316, "field 'ibCart'");
  }

  /**
   * Nulls every bound field. Listeners that still fire afterwards must check for null, as the
   * scroll listeners do with ivTop.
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
