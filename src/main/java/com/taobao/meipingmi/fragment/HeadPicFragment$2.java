package com.taobao.meipingmi.fragment;

import com.taobao.meipingmi.activity.MainActivity;
import com.taobao.meipingmi.utils.ActionSheetDialog;
import com.taobao.meipingmi.utils.ToastUtils;

/**
 * Camera item of the photo sheet.
 */
class HeadPicFragment$2 implements ActionSheetDialog.OnSheetItemClickListener {
    final HeadPicFragment fragment;

    HeadPicFragment$2(HeadPicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(int which) {
        // Asks for write access because the photo is saved under external storage. The host must
        // be MainActivity.
        ToastUtils.showToast("拍照");
        // 请求写入存储权限
        ((MainActivity) fragment.getActivity()).requestPermission("优居家，请求调起相机", new HeadPicFragment$2$1(this),
                "android.permission.WRITE_EXTERNAL_STORAGE");
    }
}
