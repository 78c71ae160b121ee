package com.taobao.meipingmi.fragment;

import android.view.View;

/**
 * Forwards clicks on the btn_confirm button to the fragment's onClick.
 */
final class OrderDetailFragment$$ViewInjector$4 implements View.OnClickListener {
    final OrderDetailFragment fragment;

    OrderDetailFragment$$ViewInjector$4(OrderDetailFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
      fragment.onClick(view);
    }
  }
