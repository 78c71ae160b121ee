/*
 * Checks an invite code with the server and returns the reply as an InviteCodeBean.
 * requestInviteCode also sends Constants.merchantId and Constants.cachedVersion, and it returns
 * only after the POST completes, so it belongs off the UI thread.
 */
package com.taobao.meipingmi.protocollogin;

import android.util.Log;

import com.squareup.okhttp.FormEncodingBuilder;
import com.taobao.meipingmi.bean.InviteCodeBean;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteCodeProtocol {
	private String url;

	public InviteCodeProtocol(String url) {
		this.url = url;
	}

	/**
	 * 返回InviteCodeBean实体
	 */
	public InviteCodeBean requestInviteCode(String invitecode, String invitetype) {
		String json = new HttpHelper(url)
				.postForString(new FormEncodingBuilder()
						.add("mId", Constants.merchantId)
						.add("version", Constants.cachedVersion)
						.add("reqinvitecode", invitecode)
						.add("invitetype", invitetype)
						.build());
		Log.i("yang", "InviteCodeProtocol：" + json);
		// A null response returns null, the same value as a parse failure, so callers cannot tell
		// the two apart.
		if (json != null) {
			return parseInviteCode(json);
		}
		return null;
	}

	
	/**
	 * 解析邀请码json
	 */
	private InviteCodeBean parseInviteCode(String json) {
		InviteCodeBean bean;
		try {
			bean = new InviteCodeBean();
			JSONObject object = new JSONObject(json);
			// The opt getters fill missing fields with 0 or an empty string, so only a body that
			// is not a JSON object yields null.
			bean.status = object.optInt("status");
			bean.guide = object.optInt("guide");
			bean.resInviteCode = object.optString("resinvitecode");
			bean.desc = object.optString("desc");

		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}

}
