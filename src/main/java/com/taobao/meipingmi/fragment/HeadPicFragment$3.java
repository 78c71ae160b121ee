package com.taobao.meipingmi.fragment;

import android.content.Intent;

import com.squareup.okhttp.RequestBody;
import com.taobao.meipingmi.protocol.UploadPicProtocol;
import com.taobao.meipingmi.utils.AppUtils;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.ToastUtils;

/**
 * Callbacks for the head picture upload.
 */
class HeadPicFragment$3 extends UploadPicProtocol {
    final HeadPicFragment fragment;

    HeadPicFragment$3(HeadPicFragment fragment, String string, RequestBody requestBody) {
        super(string, requestBody);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String pic) {
        // 发送广播
        AppUtils.sendBroadcast(new Intent(Constants.broadcastLoadMeInfo));
        ToastUtils.showToast("保存成功");
        if (fragment.rightView != null) {
            fragment.rightView.setClickable(true);
        }
        // Keeps the returned picture value so this fragment's MeInfo matches the upload.
        if (fragment.meInfo != null) {
            fragment.meInfo.pic = pic;
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        ToastUtils.showToast("保存失败");
        // On failure the preview already shown is not reverted; only the right action is made
        // clickable again, if the view is still there.
        if (fragment.rightView != null) {
            fragment.rightView.setClickable(true);
        }
    }
}
