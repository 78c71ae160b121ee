/*
 * Binds the notification-settings screen's header views and its switch to MsgNotifyFragment's
 * fields. reset nulls all of them again. This screen has no click binding; the switch listener is
 * attached by the fragment itself.
 */
package com.taobao.meipingmi.fragment;

import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;

public class MsgNotifyFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, MsgNotifyFragment target, Object source) {
    target.back = (ImageView) finder.findRequiredView(source, R.id.back, "field 'back'");
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.ivCart = (ImageView) finder.findRequiredView(source, R.id.iv_cart, "field 'ivCart'");
    target.tvRight = (TextView) finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.switchFahuo = (Switch) finder.findRequiredView(source, R.id.switchFahuo, "field 'switchFahuo'");
  }

  /**
   * MsgNotifyFragment calls this from onDestroyView, after which none of its view fields may be
   * used.
   */
  public static void reset(MsgNotifyFragment target) {
    target.back = null;
    target.tvTitle = null;
    target.ivCart = null;
    target.tvRight = null;
    target.switchFahuo = null;
  }
}
