package com.taobao.meipingmi.fragment;

/**
 * Forwards clicks on the me_sufece_pic row to MeInfoFragment.onClick.
 */
final class MeInfoFragment$$ViewInjector$4 implements android.view.View.OnClickListener {
  final com.taobao.meipingmi.fragment.MeInfoFragment fragment;

  MeInfoFragment$$ViewInjector$4(com.taobao.meipingmi.fragment.MeInfoFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(android.view.View view) {
    fragment.onClick(view);
  }
}
