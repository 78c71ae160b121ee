package com.taobao.meipingmi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public class MainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.taobao.meipingmi.activity.MainActivity target, Object source) {
    View view;
    // The view found for this id is cast to RadioGroup. A view of another type fails the cast.
    view = finder.findRequiredView(source, R.id.rg_bottom, "field 'rgBottom'");
    target.rgBottom = (android.widget.RadioGroup) view;
  }

  /**
   * Drops the reference so the activity no longer holds the view.
   */
  public static void reset(com.taobao.meipingmi.activity.MainActivity target) {
    target.rgBottom = null;
  }
}
