/*
 * Checks a saved token against Constants.tokenDataUrl inside ThreadUtils.runInThread and updates
 * login state from the result. A valid token leads syncWebCookie to copy JSESSIONID and the token
 * cookie from the application cookie store into Constants and shared preferences. An invalid token
 * leads clearToken to reset the login flag, the stored token and the session id.
 */
package com.taobao.meipingmi.protocollogin;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;

import com.taobao.meipingmi.BaseApplication;
import com.taobao.meipingmi.utils.AppUtils;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.HttpHelper;
import com.taobao.meipingmi.utils.SpUtils;
import com.taobao.meipingmi.utils.ThreadUtils;

import java.net.HttpCookie;
import java.util.List;

public class TokenProtocol {
	private String url;

	public TokenProtocol(String url) {
		this.url = url;
	}

	/**
	 * 验证token是否有效，有效则更新sessionID或token
	 */
	public void verifyToken(final String oldToken) {
		ThreadUtils.runInThread(new Runnable() {
			@Override
			public void run() {
				HttpHelper httpHelper = new HttpHelper(Constants.tokenDataUrl);
				// The token goes out as a single cookie string of the form
				// _supermember_token=<token>.
				String cookie = "_supermember_token=" + oldToken;//待验证的token
				boolean stateOK = httpHelper.checkUrlWithCookie(cookie);
				Log.i("yang", "Tokenprotocol:oldtoken verified: " + stateOK);

				//判断验证是否有效
				if (stateOK) {
					syncWebCookie();// 更新cookie信息
				} else {
					clearToken();// 无效则清理cookie
				}
			}
		});

	}

	/**
	 * 清除登录状态及token
	 */
	final void clearToken() {
		// Runs inside the runnable passed to runInThread, while LoginProtocol sets the same flag
		// through runOnUiThread.
		SpUtils.putBoolean(Constants.spKeyIsLogin, false);//未登录状态
		SpUtils.putString(Constants.spKeySuperToken, "");
		Constants.sessionId = "";
	}

	/**
	 * 更新cookie中字段信息
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	final void syncWebCookie() {
		List<HttpCookie> mCookies = BaseApplication.getCookieStore()
				.getCookies();
		boolean sessionFound = false, tokenFound = false;
		// If either cookie is absent, the whole list is scanned, and a repeated name overwrites
		// the earlier value until the loop breaks.
		for (int i = 0; i < mCookies.size(); i++) {
			HttpCookie cookie = mCookies.get(i);
			if (cookie.getName().equals("JSESSIONID")) {
				Constants.sessionId = cookie.getValue();
				sessionFound = true;
				Log.i("yang", "TokenProtocol====syncWebCookie: sessionID updated");
				// The scan stops once both cookies were found in it.
				if (tokenFound) {
					break;
				}

			} else if (cookie.getName().equals("_supermember_token")) {
				Constants.userToken = cookie.getValue();
				tokenFound = true;
				SpUtils.putString(Constants.spKeySuperToken, cookie.getValue());
				Log.i("yang", "TokenProtocol====syncWebCookie:token updated");
				if (sessionFound) {
					break;
				}
			}
		}

		//判断最终状态并刷新
		if (Constants.userToken != null) {
			SpUtils.putBoolean(Constants.spKeyIsLogin, true);
		} else {
			SpUtils.putBoolean(Constants.spKeyIsLogin, false);
		}

		AppUtils.refresh();
	}
}
