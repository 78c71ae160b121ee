package com.taobao.meipingmi.fragment;

import com.taobao.meipingmi.activity.BaseActivity;
import com.taobao.meipingmi.utils.ToastUtils;

class HeadPicFragment$2$1 implements BaseActivity.PermissionCallback {
    final HeadPicFragment$2 parent;

    HeadPicFragment$2$1(HeadPicFragment$2 parent) {
        this.parent = parent;
    }

    @Override
    public void hasPermission() {
        // The file must exist before openCamera, which hands picFile to the camera as its output.
        parent.fragment.createPicFile();
        parent.fragment.openCamera();
    }

    @Override
    public void noPermission() {
        ToastUtils.showToast("没有权限。。");
    }
}
