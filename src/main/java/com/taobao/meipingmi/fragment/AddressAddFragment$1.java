package com.taobao.meipingmi.fragment;

import android.content.Intent;

import com.squareup.okhttp.RequestBody;
import com.taobao.meipingmi.protocol.SubmitPostProtocol;
import com.taobao.meipingmi.utils.AppUtils;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.ToastUtils;

/**
 * Save request. The fragment is kept only so its activity can be closed after success.
 */
class AddressAddFragment$1 extends SubmitPostProtocol {
    final AddressAddFragment fragment;

    AddressAddFragment$1(AddressAddFragment addressAddFragment, String str, RequestBody requestBody) {
        super(str, requestBody);
        fragment = addressAddFragment;
    }

    @Override
    public void onSuccessCallBack(String strJson) {
        ToastUtils.showToast("保存成功");
        // 通知相关页面刷新
        AppUtils.sendBroadcast(new Intent(Constants.broadcastLoadMeInfo));
        AppUtils.sendBroadcast(new Intent(Constants.broadcastRefreshAddressList));
        fragment.closeActivity();
    }

    @Override
    public void onFailureCallBack(String strJson) {
        // On failure the page stays open and keeps the entered data.
        ToastUtils.showToast("保存失败");
    }
}
