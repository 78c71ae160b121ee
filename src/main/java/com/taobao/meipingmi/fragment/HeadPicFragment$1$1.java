package com.taobao.meipingmi.fragment;

import com.taobao.meipingmi.activity.BaseActivity;
import com.taobao.meipingmi.utils.ToastUtils;

/**
 * Result of the storage read permission request: opens the gallery when granted and shows a toast
 * when denied.
 */
class HeadPicFragment$1$1 implements BaseActivity.PermissionCallback {
    final HeadPicFragment$1 parent;

    HeadPicFragment$1$1(HeadPicFragment$1 parent) {
        this.parent = parent;
    }

    @Override
    public void hasPermission() {
        parent.fragment.openGallery();
    }

    @Override
    public void noPermission() {
        ToastUtils.showToast("没有权限。。");
    }
}
