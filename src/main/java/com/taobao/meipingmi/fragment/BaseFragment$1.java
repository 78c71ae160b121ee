package com.taobao.meipingmi.fragment;

import android.content.Context;
import android.view.View;

import com.taobao.meipingmi.view.LoadingPage;

/**
 * Loading page bound to one fragment; load returns that fragment's loadState.
 */
class BaseFragment$1 extends LoadingPage {
    final BaseFragment fragment;

    BaseFragment$1(BaseFragment baseFragment, Context context) {
        super(context);
        fragment = baseFragment;
    }

    @Override
    protected int load() {
        return fragment.loadState();
    }

    @Override
    public View createSuccessView() {
        // contentView must be set before callBindBackButton, which searches it for the back
        // button.
        fragment.contentView = fragment.createView();
        BaseFragment.callBindBackButton(fragment);
        return fragment.contentView;
    }
}
