package com.taobao.meipingmi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public class OrderConfirmActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.taobao.meipingmi.activity.OrderConfirmActivity target, Object source) {
    View view;
    // back, tvTitle, ivCart, tvRight and rl_loading use the same ids as in
    // OrderDetailActivity$$ViewInjector. Each cast fails if the found view has another type.
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iv_cart, "field 'ivCart'");
    target.ivCart = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.fl_content, "field 'flContent'");
    target.flContent = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.rl_loading, "field 'rl_loading'");
    target.rl_loading = (android.widget.RelativeLayout) view;
  }

  /**
   * Nulls every bound field. Because rl_loading can be null after this, the delayed runnables
   * check it.
   */
  public static void reset(com.taobao.meipingmi.activity.OrderConfirmActivity target) {
    target.back = null;
    target.tvTitle = null;
    target.ivCart = null;
    target.tvRight = null;
    target.flContent = null;
    target.rl_loading = null;
  }
}
