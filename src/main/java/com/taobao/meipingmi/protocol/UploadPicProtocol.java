/*
 * Posts an upload body to a fixed path under Constants.baseUrl and reports the server's reply
 * through two abstract callbacks. The constructor starts the request itself, so creating an
 * instance is enough to get a callback. The reply JSON's "data" string goes to onSuccess when
 * status is 1 and to onFailure for any other status, with either call made through
 * ThreadUtils.runOnUiThread.
 */
package com.taobao.meipingmi.protocol;

import android.util.Log;

import com.squareup.okhttp.RequestBody;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.HttpHelper;
import com.taobao.meipingmi.utils.ThreadUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UploadPicProtocol {
	String url;
	RequestBody body;

	public UploadPicProtocol(String apiPath, RequestBody body) {
		url = Constants.baseUrl + apiPath;
		this.body = body;
		upload();
	}

	public void upload() {
		ThreadUtils.runInThread(new Runnable() {
			@Override
			public void run() {
				String result = new HttpHelper(url).postNoHeaders(body);
				// A null result skips handleResponse, so neither callback fires.
				if (result != null) {
					// 处理该请求URL返回的json
					handleResponse(result);
				}
			}
		});
	}

	final void handleResponse(String json) {
		Log.i("yang", "UploadPicProtocol:json:" + json);
		try {
			JSONObject object = new JSONObject(json);
			final int status = object.optInt("status");
			final String data = object.optString("data");

			ThreadUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (status == 1) {
						onSuccess(data);
					} else {
						onFailure(data);
					}
				}
			});

		} catch (JSONException e) {
			// A reply that is not JSON is only printed, and no callback fires.
			e.printStackTrace();
		}
	}

	public abstract void onSuccess(String res);

	public abstract void onFailure(String msg);
}
