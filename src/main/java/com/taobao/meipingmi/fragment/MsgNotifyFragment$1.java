package com.taobao.meipingmi.fragment;

import android.widget.CompoundButton;

import cn.jpush.android.api.JPushInterface;

import com.taobao.meipingmi.utils.ToastUtils;
import com.taobao.meipingmi.utils.UIUtils;

class MsgNotifyFragment$1 implements CompoundButton.OnCheckedChangeListener {
  final MsgNotifyFragment fragment;

  MsgNotifyFragment$1(MsgNotifyFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * On resumes JPush delivery, off stops it; each change shows a toast.
   */
  @Override public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
    if (checked) {
      JPushInterface.resumePush(UIUtils.getContext());
      ToastUtils.showToast("发货提醒已打开");
    } else {
      JPushInterface.stopPush(UIUtils.getContext());
      ToastUtils.showToast("发货提醒已关闭");
    }
  }
}
