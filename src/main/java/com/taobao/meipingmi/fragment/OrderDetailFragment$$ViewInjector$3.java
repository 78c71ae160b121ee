package com.taobao.meipingmi.fragment;

import android.view.View;

/**
 * Forwards clicks on the btn_wuliu button to the fragment's onClick.
 */
final class OrderDetailFragment$$ViewInjector$3 implements View.OnClickListener {
    final OrderDetailFragment fragment;

    OrderDetailFragment$$ViewInjector$3(OrderDetailFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
      fragment.onClick(view);
    }
  }
