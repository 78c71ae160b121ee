package com.taobao.meipingmi.fragment;

import android.view.View;

/**
 * Forwards clicks on the ll_call_phone row to the fragment's onClick.
 */
final class OrderDetailFragment$$ViewInjector$1 implements View.OnClickListener {
    final OrderDetailFragment fragment;

    OrderDetailFragment$$ViewInjector$1(OrderDetailFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
      fragment.onClick(view);
    }
  }
