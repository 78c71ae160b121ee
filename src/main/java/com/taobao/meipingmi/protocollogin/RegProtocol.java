/*
 * Registers a phone number with a password, verification code and invite code, and returns whether
 * the server accepted it. The reply's "message" is shown as a toast on the UI thread, and only
 * status 1 counts as success.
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

public class RegProtocol {
	private String url;

	public RegProtocol(String url) {
		this.url = url;
	}

	/**
	 * 请求服务器注册，返回boolean结果
	 */
	public boolean register(String mobile, String pwd, String code, String invitecode) {

		RequestBody body = new FormEncodingBuilder().add("phone", mobile)
				.add("password", pwd).add("code", code)
				.add("invitecode", invitecode)
				.build();

		String json = new HttpHelper(url).postForString(body);
		Log.i("yang", "registerprotocol: response====" + json);
		// A null reply returns false without a toast, so the user sees no message.
		if (json != null) {
			return parseRegResult(json);
		}
		return false;
	}

	/**
	 * 解析json结果
	 */
	private boolean parseRegResult(String json) {
		boolean state;
		try {
			JSONObject object = new JSONObject(json);
			int status = object.optInt("status");
			final String response = object.optString("message");
			ThreadUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showToast(response);
				}
			});

			// optInt gives 0 when status is missing, so such a reply counts as failure while its
			// message is still shown.
			state = status == 1 ? true : false;

		} catch (JSONException e) {
			e.printStackTrace();
			state = false;
		}

		return state;
	}

}
