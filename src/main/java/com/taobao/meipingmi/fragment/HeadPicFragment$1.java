package com.taobao.meipingmi.fragment;

import com.taobao.meipingmi.activity.MainActivity;
import com.taobao.meipingmi.utils.ActionSheetDialog;
import com.taobao.meipingmi.utils.ToastUtils;

/**
 * Gallery item of the photo sheet.
 */
class HeadPicFragment$1 implements ActionSheetDialog.OnSheetItemClickListener {
    final HeadPicFragment fragment;

    HeadPicFragment$1(HeadPicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(int which) {
        // Requires the host activity to be MainActivity. Read access to external storage is asked
        // for before the gallery opens.
        ToastUtils.showToast("从手机相册选择");
        // 请求读取存储权限
        ((MainActivity) fragment.getActivity()).requestPermission("优居家，请求调起相机", new HeadPicFragment$1$1(this),
                "android.permission.READ_EXTERNAL_STORAGE");
    }
}
