/*
 * Binds the five widgets of a GuideSearchPager to its fields and clears them again. inject finds
 * each view by id in the source, casts it to the field's type and stores it. reset sets the same
 * fields back to null.
 */
package com.taobao.meipingmi.pager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.taobao.meipingmi.R;

public class GuideSearchPager$$ViewInjector {
  public static void inject(Finder finder, final com.taobao.meipingmi.pager.GuideSearchPager target, Object source) {
    View view;
    // The description string names the field in the error Finder raises when the id is not found
    // in the source.
    view = finder.findRequiredView(source, R.id.tv_bind, "field 'tvBind'");
    target.tvBind = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_head_pic, "field 'ivHeadPic'");
    target.ivHeadPic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_invite_code, "field 'tvInviteCode'");
    target.tvInviteCode = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_invite_time, "field 'tvInviteTime'");
    target.tvInviteTime = (TextView) view;
  }

  public static void reset(com.taobao.meipingmi.pager.GuideSearchPager target) {
    target.tvBind = null;
    target.ivHeadPic = null;
    target.tvPhone = null;
    target.tvInviteCode = null;
    target.tvInviteTime = null;
  }
}
