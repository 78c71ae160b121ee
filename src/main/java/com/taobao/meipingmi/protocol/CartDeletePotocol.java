/*
 * Sends a cart-delete request built from the query string set before load and returns the server's
 * status, showing its reply text as a toast. Caching is off, so repeated deletes always reach the
 * server.
 */
package com.taobao.meipingmi.protocol;

import android.util.Log;

import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.ThreadUtils;
import com.taobao.meipingmi.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CartDeletePotocol extends BaseProtocol
{
    private String queryParams  = "";

    public CartDeletePotocol()
    {
        setCacheEnabled(false);
    }

    public String getQueryParams()
    {
        return this.queryParams;
    }

    public void setQueryParams(String queryParams)
    {
        this.queryParams = queryParams;
    }

    public String getApiPath()
    {
        return Constants.cartDeletePath;
    }

    protected Object parse(String json)
    {
        return parseResult(json);
    }

    protected Integer parseResult(String json)
    {
        Log.i("yang", "json:" + json);
        try
        {
            JSONObject jsonObject = new JSONObject(json);
            int status = jsonObject.optInt("status");
            // The toast text comes from the data field, not from a message field, and an absent
            // field shows an empty toast.
            final String mess = jsonObject.optString("data");
            ThreadUtils.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    ToastUtils.showToast(mess);
                }
            });
            // Autoboxed to Integer. The 0 returned below stands for malformed JSON, while a
            // missing status also reads as 0 here.
            return status;
        }catch (JSONException e){
            e.printStackTrace();
            return 0;
        }
    }
}
