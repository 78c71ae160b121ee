package com.taobao.meipingmi.fragment;

import android.view.View;

/**
 * Click listener for the save button tv_right; forwards every click to the fragment's onClick.
 */
final class AddressAddFragment$$ViewInjector$1 implements View.OnClickListener {
    final AddressAddFragment target;

    AddressAddFragment$$ViewInjector$1(AddressAddFragment addressAddFragment) {
        this.target = addressAddFragment;
    }

    @Override
    public void onClick(View view) {
        this.target.onClick(view);
    }
}
