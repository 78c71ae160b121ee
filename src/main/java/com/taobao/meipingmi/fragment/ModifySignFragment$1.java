package com.taobao.meipingmi.fragment;

import android.content.Intent;

import com.squareup.okhttp.RequestBody;
import com.taobao.meipingmi.protocol.SubmitPostProtocol;
import com.taobao.meipingmi.utils.AppUtils;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.ToastUtils;

/**
 * Request callbacks for the signature change; both paths make tvRight clickable again while the
 * view is there.
 */
class ModifySignFragment$1 extends SubmitPostProtocol {
  final ModifySignFragment fragment;

  ModifySignFragment$1(ModifySignFragment fragment, String url, RequestBody postBody) {
    super(url, postBody);
    this.fragment = fragment;
  }

  @Override public void onSuccessCallBack(String successResult) {
    ToastUtils.showToast("保存成功");
    // Tells receivers of broadcastLoadMeInfo that the user info changed.
    AppUtils.sendBroadcast(new Intent(Constants.broadcastLoadMeInfo));
    // A user who has already left the screen has nothing to close.
    if (fragment.tvRight == null) {
      return;
    }
    fragment.tvRight.setClickable(true);
    // The screen closes only on success; after a failure the user can edit and retry.
    fragment.closeActivity();
  }

  @Override public void onFailureCallBack(String failureResult) {
    if (fragment.tvRight != null) {
      fragment.tvRight.setClickable(true);
    }
    ToastUtils.showToast("保存失败");
  }
}
