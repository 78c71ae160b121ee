/*
 * Sends the old and new password to the server and reports whether the change succeeded. The call
 * waits for the POST, shows the server's "msg" as a toast on the UI thread and returns true only
 * for status 1. A null response or an unparsable body returns false with no toast.
 */
package com.taobao.meipingmi.protocollogin;

import android.util.Log;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.taobao.meipingmi.utils.HttpHelper;
import com.taobao.meipingmi.utils.ThreadUtils;
import com.taobao.meipingmi.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPwdProtocol {
	private String url;

	public ModifyPwdProtocol(String url) {
		this.url = url;
	}

	/**
	 * 请求服务器请求修改密码，返回boolean类型结果
	 */
	public boolean modifyPassword(String current, String target) {
		RequestBody body = new FormEncodingBuilder().add("oldpwd", current)
				.add("newpwd", target).build();
		String json = new HttpHelper(url).postForString(body);
		Log.i("yang", "Modifypwdprotocol====load: " + json);
		if (json != null) {
			return parseResult(json);
		}
		return false;
	}

	/**
	 * 解析json
	 */
	private boolean parseResult(String json) {
		boolean state;
		try {
			JSONObject object = new JSONObject(json);
			int status = object.optInt("status");
			final String response = object.optString("msg");
			ThreadUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showToast(response);
				}
			});

			// A missing status reads as 0, which counts as failure.
			state = status == 1 ? true : false;
		} catch (JSONException e) {
			e.printStackTrace();
			state = false;
		}
		return state;
	}

}
