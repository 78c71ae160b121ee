package com.taobao.meipingmi.fragment;

/**
 * Forwards clicks on the phone row to MeInfoFragment.onClick.
 */
final class MeInfoFragment$$ViewInjector$5 implements android.view.View.OnClickListener {
  final com.taobao.meipingmi.fragment.MeInfoFragment fragment;

  MeInfoFragment$$ViewInjector$5(com.taobao.meipingmi.fragment.MeInfoFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(android.view.View view) {
    fragment.onClick(view);
  }
}
