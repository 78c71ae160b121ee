package com.taobao.meipingmi.fragment;

import android.view.View;

/**
 * Routes every click on tvRight to fragment.onClick(), whichever view was clicked.
 */
final class ModifyNameFragment$$ViewInjector$1 implements View.OnClickListener {
  final ModifyNameFragment fragment;

  ModifyNameFragment$$ViewInjector$1(ModifyNameFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View view) {
    fragment.onClick();
  }
}
