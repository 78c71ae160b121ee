/*
 * Asks the server to send a verification code to a phone number, with the code type sent as a
 * decimal string. The reply's "message" is shown as a toast and logged on the UI thread. The
 * method returns true only for status 1 and waits for the POST before returning.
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

public class SmsCodeProtocol {
	private String url;

	public SmsCodeProtocol(String url) {
		this.url = url;
	}

	/**
	 * 请求验证码，返回boolean类型结果
	 */
	public boolean requestSmsCode(String mobile, int type) {
		RequestBody body = new FormEncodingBuilder().add("phone", mobile).add("codetype", String.valueOf(type)).build();
		String json = new HttpHelper(url).postForString(body);
		Log.i("yang", "parseJson: json========" + json);
		// A null reply returns false with no toast.
		if (json != null) {
			return parseSmsResult(json);
		}
		return false;
	}

	private boolean parseSmsResult(String json) {
		boolean state;
		try {
			JSONObject object = new JSONObject(json);
			int status = object.optInt("status");
			final String response = object.optString("message");
			String code = object.optString("code");
			
			ThreadUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showToast(response);
					Log.i("yang", "smscodeprotocol:=====message:" + response);
				}
			});

			// A missing status reads as 0 and counts as failure.
			state = status == 1 ? true : false;

		} catch (JSONException e) {
			e.printStackTrace();
			state = false;
		}
		return state;
	}

}
