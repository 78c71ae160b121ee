package com.taobao.meipingmi.pager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

/**
 * Fills GuideSearchPager's view fields by id from the inflated layout.
 */
public class GuideSearchPager$$ViewInjector {
  public static void inject(Finder finder, final com.taobao.meipingmi.pager.GuideSearchPager target, Object source) {
    View view;
    // findRequiredView fails if the id is absent, and the message names the field.
    view = finder.findRequiredView(source, 2131624466, "field 'tvBind'");
    target.tvBind = (TextView) view;
    view = finder.findRequiredView(source, 2131624141, "field 'ivHeadPic'");
    target.ivHeadPic = (ImageView) view;
    view = finder.findRequiredView(source, 2131624240, "field 'tvPhone'");
    target.tvPhone = (TextView) view;
    view = finder.findRequiredView(source, 2131624467, "field 'tvInviteCode'");
    target.tvInviteCode = (TextView) view;
    view = finder.findRequiredView(source, 2131624468, "field 'tvInviteTime'");
    target.tvInviteTime = (TextView) view;
  }

  /**
   * Drops every view reference held by the pager.
   */
  public static void reset(com.taobao.meipingmi.pager.GuideSearchPager target) {
    target.tvBind = null;
    target.ivHeadPic = null;
    target.tvPhone = null;
    target.tvInviteCode = null;
    target.tvInviteTime = null;
  }
}
