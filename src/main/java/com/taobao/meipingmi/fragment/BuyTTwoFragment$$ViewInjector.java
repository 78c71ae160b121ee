package com.taobao.meipingmi.fragment;

import butterknife.ButterKnife.Finder;

/**
 * Binds each field to its view by numeric resource id. findRequiredView throws if the layout lacks
 * the view.
 */
public class BuyTTwoFragment$$ViewInjector {
  public static void inject(Finder finder, final com.taobao.meipingmi.fragment.BuyTTwoFragment target, Object source) {
    target.back = (android.widget.ImageView) finder.findRequiredView(source, 2131623940, "field 'back'");
    target.tvTitle = (android.widget.TextView) finder.findRequiredView(source, 2131624058, "field 'tvTitle'");
    target.ivCart = (android.widget.ImageButton) finder.findRequiredView(source, 2131624337, "field 'ivCart'");
    target.flTabContent = (android.widget.FrameLayout) finder.findRequiredView(source, 2131624131, "field 'flTabContent'");
    target.flContentView = (android.widget.FrameLayout) finder.findRequiredView(source, 2131624093, "field 'flContentView'");
    target.ivTop = (android.widget.ImageView) finder.findRequiredView(source, 2131624130, "field 'ivTop'");
  }

  /**
   * Called from onDestroyView(). Any later access to these fields sees null.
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
