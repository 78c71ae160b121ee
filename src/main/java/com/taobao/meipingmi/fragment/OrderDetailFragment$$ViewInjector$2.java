package com.taobao.meipingmi.fragment;

import android.view.View;

/**
 * Forwards clicks on the ll_contact_kefu row to the fragment's onClick.
 */
final class OrderDetailFragment$$ViewInjector$2 implements View.OnClickListener {
    final OrderDetailFragment fragment;

    OrderDetailFragment$$ViewInjector$2(OrderDetailFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
      fragment.onClick(view);
    }
  }
