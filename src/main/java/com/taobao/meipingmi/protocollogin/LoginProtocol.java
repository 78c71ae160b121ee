/*
 * Logs in with a username, password, SMS code and type, then records the outcome in shared
 * preferences and Constants. login posts with postWithClient, and parseLogin then shows the
 * server's "desc" as a toast and stores the login flag. On success it first copies session and
 * token cookies from the application cookie store and calls AppUtils.refresh. The method returns
 * true only for status 1.
 */
package com.taobao.meipingmi.protocollogin;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.taobao.meipingmi.BaseApplication;
import com.taobao.meipingmi.utils.AppUtils;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.HttpHelper;
import com.taobao.meipingmi.utils.SpUtils;
import com.taobao.meipingmi.utils.ThreadUtils;
import com.taobao.meipingmi.utils.ToastUtils;

import java.net.HttpCookie;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginProtocol {
	private String url;

	public LoginProtocol(String url) {
		this.url = url;
	}

	/**
	 * 请求服务器登录并返回boolean结果
	 */
	public boolean login(String username, String password, String code, int type) {
		RequestBody body = new FormEncodingBuilder().add("mId", Constants.merchantId)
				.add("version", Constants.cachedVersion)
				.add("j_username", username)
				.add("j_password", password)
				.add("j_smscode", code)
				.add("j_type", String.valueOf(type)).build();
		// login returns only after this post completes, so it should be called off the UI thread.
		String json = new HttpHelper(url).postWithClient(body);
		if (json != null) {
			return parseLogin(json);
		}
		return false;
	}

	/**
	 * 解析登录结果
	 */
	private boolean parseLogin(String json) {
		boolean state = false;
		try {
			JSONObject object = new JSONObject(json);
			int status = object.optInt("status");
			final String result = object.optString("desc");
			String data = object.optString("data");
			
			// 显示 成功/失败
			ThreadUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showToast(result);
				}
			});

			//根据状态 执行操作
			if (status == 1) {
				onLoginSuccess();
			} else {
				onLoginFailed();
			}
			// On a JSON error state stays false and the stored login flag is left unchanged, since
			// neither handler runs.
			state = status == 1 ? true : false;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return state;
	}

	/**
	 * 设置 登录状态false
	 */
	private void onLoginFailed() {
		ThreadUtils.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SpUtils.putBoolean(Constants.spKeyIsLogin, false);
			}
		});
	}

	/**
	 * 设置 登录状态true
	 */
	private void onLoginSuccess() {
		// syncCookies runs on the calling thread before loginTime and the flag are updated on the
		// UI thread.
		syncCookies();
		ThreadUtils.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Constants.loginTime = System.currentTimeMillis();
				SpUtils.putBoolean(Constants.spKeyIsLogin, true);
			}
		});
	}

	private void syncCookies() {
		List<HttpCookie> mCookies = BaseApplication.getCookieStore()
				.getCookies();
		for (int i = 0; i < mCookies.size(); i++) {
			HttpCookie cookie = mCookies.get(i);
			// If a cookie name appears more than once, the last one in the list wins.
			if (cookie.getName().equals("JSESSIONID")) {
				Constants.sessionId = cookie.getValue();
			}
			if (cookie.getName().equals("_supermember_token")) {
				SpUtils.putString(Constants.spKeySuperToken, cookie.getValue());
			}
		}

		AppUtils.refresh();
	}

}
