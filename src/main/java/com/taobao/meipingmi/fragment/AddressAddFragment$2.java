package com.taobao.meipingmi.fragment;

import android.content.Intent;
import android.net.Uri;

import com.taobao.meipingmi.activity.BaseActivity;
import com.taobao.meipingmi.utils.ToastUtils;

/**
 * Handles the contacts permission result. When granted, it opens the system contact picker.
 */
class AddressAddFragment$2 implements BaseActivity.PermissionCallback {
    final AddressAddFragment fragment;

    AddressAddFragment$2(AddressAddFragment addressAddFragment) {
        fragment = addressAddFragment;
    }

    @Override
    public void hasPermission() {
        // The chosen contact comes back to onActivityResult under request code 0.
        Uri parse = Uri.parse("content://contacts/people");
        Intent intent = new Intent("android.intent.action.PICK", parse);
        // 0 代表从联系人列表里面返回
        fragment.startActivityForResult(intent, 0);
    }

    @Override
    public void noPermission() {
        // A denial shows a toast and leaves the form unchanged.
        ToastUtils.showToast("没有权限");
    }
}
