package com.taobao.meipingmi.fragment;

import android.view.View;

/**
 * Click listener for the region row; forwards every click to the fragment's onClick.
 */
final class AddressAddFragment$$ViewInjector$3 implements View.OnClickListener {
    final AddressAddFragment target;

    AddressAddFragment$$ViewInjector$3(AddressAddFragment addressAddFragment) {
        this.target = addressAddFragment;
    }

    @Override
    public void onClick(View view) {
        this.target.onClick(view);
    }
}
