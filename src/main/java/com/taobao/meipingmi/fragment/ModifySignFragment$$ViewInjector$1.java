package com.taobao.meipingmi.fragment;

import android.view.View;

/**
 * Routes every click on tvRight to fragment.onClick(), whichever view was clicked.
 */
final class ModifySignFragment$$ViewInjector$1 implements View.OnClickListener {
  final ModifySignFragment fragment;

  ModifySignFragment$$ViewInjector$1(ModifySignFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View view) {
    fragment.onClick();
  }
}
