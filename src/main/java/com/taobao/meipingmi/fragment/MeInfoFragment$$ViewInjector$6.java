package com.taobao.meipingmi.fragment;

/**
 * Forwards clicks on the address row to MeInfoFragment.onClick.
 */
final class MeInfoFragment$$ViewInjector$6 implements android.view.View.OnClickListener {
  final com.taobao.meipingmi.fragment.MeInfoFragment fragment;

  MeInfoFragment$$ViewInjector$6(com.taobao.meipingmi.fragment.MeInfoFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(android.view.View view) {
    fragment.onClick(view);
  }
}
