package com.taobao.meipingmi.fragment;

/**
 * Forwards clicks on the head-picture row to HeadPicFragment.onClick.
 */
final class HeadPicFragment$$ViewInjector$1 implements android.view.View.OnClickListener {
  final com.taobao.meipingmi.fragment.HeadPicFragment fragment;

  HeadPicFragment$$ViewInjector$1(com.taobao.meipingmi.fragment.HeadPicFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(android.view.View view) {
    fragment.onClick(view);
  }
}
