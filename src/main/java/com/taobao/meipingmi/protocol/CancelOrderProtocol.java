/*
 * Sends an order-cancel request built from the query string set before load and returns the
 * server's status, showing the server's message as a toast.
 */
package com.taobao.meipingmi.protocol;

import android.util.Log;

import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.ThreadUtils;
import com.taobao.meipingmi.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Not cached: every cancel, a retry too, is sent to the server.
 */
public class CancelOrderProtocol extends BaseProtocol{
    private String queryParams = "";

    public CancelOrderProtocol() {
        setCacheEnabled(false);
    }

    @Override
    public String getQueryParams() {
        return queryParams;
    }

    public void setQueryParams(String queryParams) {
        this.queryParams = queryParams;
    }

    @Override
    public String getApiPath() {
        return Constants.orderCancelPath;
    }

    /**
     * Returns the status as an Integer, which is 0 when the status is missing or the JSON is
     * malformed. The toast is posted to the UI thread because parse runs on whatever thread called
     * load. It is shown whatever the status, and nothing is shown for malformed JSON.
     */
    @Override
    protected Object parse(String json) {
        int status = 0;
        Log.i("yang","CancelOrderProtocol:"+json);
        try{
            JSONObject jsonObject = new JSONObject(json);
            status = jsonObject.optInt("status");//状态
            final String mess = jsonObject.optString("message");

            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(mess);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return status;
    }
}
