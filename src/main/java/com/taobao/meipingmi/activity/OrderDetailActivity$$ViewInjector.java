/*
 * Binds OrderDetailActivity's header views and loading overlay from the inflated layout to its
 * fields, and clears them again. inject looks up each required id and casts the view it finds;
 * reset nulls the same five fields, which lets the activity's delayed tasks and receiver test
 * rl_loading for null.
 */
package com.taobao.meipingmi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public class OrderDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.taobao.meipingmi.activity.OrderDetailActivity target, Object source) {
    View view;
    // The ids match OrderConfirmActivity$$ViewInjector for the shared fields. There is no
    // flContent here.
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iv_cart, "field 'ivCart'");
    target.ivCart = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.rl_loading, "field 'rl_loading'");
    target.rl_loading = (android.widget.RelativeLayout) view;
  }

  /**
   * Called from the activity's onDestroy; any field here read after that is null.
   */
  public static void reset(com.taobao.meipingmi.activity.OrderDetailActivity target) {
    target.back = null;
    target.tvTitle = null;
    target.ivCart = null;
    target.tvRight = null;
    target.rl_loading = null;
  }
}
