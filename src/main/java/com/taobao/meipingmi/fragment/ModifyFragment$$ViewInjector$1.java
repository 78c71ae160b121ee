package com.taobao.meipingmi.fragment;

/**
 * Forwards clicks on the confirm button to ModifyFragment.onClick.
 */
final class ModifyFragment$$ViewInjector$1 implements android.view.View.OnClickListener {
  final com.taobao.meipingmi.fragment.ModifyFragment fragment;

  ModifyFragment$$ViewInjector$1(com.taobao.meipingmi.fragment.ModifyFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(android.view.View view) {
    fragment.onClick(view);
  }
}
