/*
 * Shows the outcome of a ShareSDK share as a toast for success, failure or cancel, ignoring the
 * platform, the action code and any result data.
 */
package com.taobao.meipingmi.view;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.taobao.meipingmi.utils.ToastUtils;

import java.util.HashMap;

class ShareResultListener implements PlatformActionListener {
    final SharePopWindow popWindow;

    ShareResultListener(SharePopWindow sharePopWindow) {
        popWindow = sharePopWindow;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        ToastUtils.a("分享成功");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // The throwable is not logged; the user sees only the failure toast.
        ToastUtils.a("分享失败");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        ToastUtils.a("取消分享");
    }
}
