package com.taobao.meipingmi.fragment;

/**
 * Forwards clicks on the me_sign_name row to MeInfoFragment.onClick.
 */
final class MeInfoFragment$$ViewInjector$3 implements android.view.View.OnClickListener {
  final com.taobao.meipingmi.fragment.MeInfoFragment fragment;

  MeInfoFragment$$ViewInjector$3(com.taobao.meipingmi.fragment.MeInfoFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(android.view.View view) {
    fragment.onClick(view);
  }
}
