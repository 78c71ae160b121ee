package com.taobao.meipingmi.fragment;

import android.view.View;

/**
 * Click listener for the phone book button; forwards every click to the fragment's onClick.
 */
final class AddressAddFragment$$ViewInjector$2 implements View.OnClickListener {
    final AddressAddFragment target;

    AddressAddFragment$$ViewInjector$2(AddressAddFragment addressAddFragment) {
        this.target = addressAddFragment;
    }

    @Override
    public void onClick(View view) {
        this.target.onClick(view);
    }
}
