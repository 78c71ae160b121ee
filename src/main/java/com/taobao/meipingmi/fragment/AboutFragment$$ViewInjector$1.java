package com.taobao.meipingmi.fragment;

import android.view.View;

/**
 * Click listener for the update row; forwards every click to the fragment's onClick.
 */
final class AboutFragment$$ViewInjector$1 implements View.OnClickListener {
    final AboutFragment target;

    AboutFragment$$ViewInjector$1(AboutFragment aboutFragment) {
        this.target = aboutFragment;
    }

    @Override
    public void onClick(View view) {
        this.target.onClick(view);
    }
}
