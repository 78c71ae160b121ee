/*
 * Posts a request body to a path relative to the base URL on a background thread, then reports the
 * reply on the UI thread. The constructor builds the URL and calls load at once, so creating a
 * subclass instance starts the request. parseJson reads "status" and "data" and passes the "data"
 * string to onSuccessCallBack when status is 1, and to onFailureCallBack for any other status.
 */
package com.taobao.meipingmi.protocol;

import android.util.Log;

import com.squareup.okhttp.RequestBody;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.HttpHelper;
import com.taobao.meipingmi.utils.ThreadUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SubmitPostProtocol {

    public static final String TAG = "yang";
    String url = "";

    public SubmitPostProtocol(String suffix, final RequestBody body) {
        // url must be assigned before load runs, because the background runnable reads it when it
        // builds the HttpHelper.
        url = Constants.baseUrl + suffix;
        load(body);
    }

    public void load(final RequestBody body) {
        //发送网络请求
        ThreadUtils.runInThread(new Runnable() {
            @Override
            public void run() {
                HttpHelper helper = new HttpHelper(url);
                String json = helper.postForString(body);
                // When the post returns null, neither callback runs.
                if (json != null) {
                    parseJson(json);
                }
            }
        });

    }

    final void parseJson(String json) {
        Log.i(TAG, "SubmintPostProtocol:json:"+ json);
        JSONObject object = null;
        try {
            object = new JSONObject(json);
            // A missing "status" reads as 0, which leads to onFailureCallBack.
            final int status = object.optInt("status");
            final String data = object.optString("data");
            // The callbacks are posted to the UI thread, so subclasses can touch views in them.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (status == 1) {
                        onSuccessCallBack(data);
                    } else {
                        onFailureCallBack(data);
                    }
                }
            });
        } catch (JSONException e) {
            // Text that is not a JSON object ends here, and neither callback is called.
            e.printStackTrace();
        }
    }

    public abstract void onSuccessCallBack(String json);

    public abstract void onFailureCallBack(String json);
}
