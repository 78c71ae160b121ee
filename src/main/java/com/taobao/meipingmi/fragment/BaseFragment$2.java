package com.taobao.meipingmi.fragment;

import android.view.View;

import com.taobao.meipingmi.BaseApplication;

class BaseFragment$2 implements View.OnClickListener {
    final BaseFragment fragment;

    BaseFragment$2(BaseFragment baseFragment) {
        fragment = baseFragment;
    }

    @Override
    public void onClick(View v) {
        // 取消标记为 needCancel 的网络请求
        BaseApplication.getHttpClient().cancel("needCancel");
        fragment.closeActivity();
    }
}
