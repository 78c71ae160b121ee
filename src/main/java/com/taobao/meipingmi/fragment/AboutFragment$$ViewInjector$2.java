package com.taobao.meipingmi.fragment;

import android.view.View;

/**
 * Click listener for the help row; the fragment's onClick tells rows apart by view id.
 */
final class AboutFragment$$ViewInjector$2 implements View.OnClickListener {
    final AboutFragment target;

    AboutFragment$$ViewInjector$2(AboutFragment aboutFragment) {
        this.target = aboutFragment;
    }

    @Override
    public void onClick(View view) {
        this.target.onClick(view);
    }
}
