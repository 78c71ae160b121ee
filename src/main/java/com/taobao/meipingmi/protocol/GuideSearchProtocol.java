/*
 * Runs an invite search with the query string set before load and returns the matching people as
 * GuideSearchBean objects, showing the server's resultMsg as a toast. Caching is not turned off
 * here, so a repeated search with the same query within 100 seconds is answered from the cache
 * file.
 */
package com.taobao.meipingmi.protocol;

import android.util.Log;

import com.taobao.meipingmi.bean.GuideSearchBean;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.ThreadUtils;
import com.taobao.meipingmi.utils.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuideSearchProtocol extends BaseProtocol {
    private String queryParams = "";
    @Override
    public String getQueryParams() {
        return queryParams;
    }
    public void setQueryParams(String queryParams) {
        this.queryParams = queryParams;
    }

    @Override
    public String getApiPath() {
        return Constants.orderInviteSearchPath;
    }

    @Override
    protected Object parse(String json) {
        return parseResults(json);
    }

    /**
     * Returns null on malformed JSON. Otherwise returns one bean per result element, or an empty
     * list (also when there is no result).
     */
    protected ArrayList parseResults(String json)
    {
        Log.i("yang", "GuideSearchProtocol:json:" + json);

        ArrayList<GuideSearchBean> resultList = null;
        try
        {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray resultArray = jsonObject.optJSONArray("result");
          // The toast is posted on every successful parse, including one served from the cache,
          // and before the results are read. An absent resultMsg shows an empty toast.
          final String mess = jsonObject.optString("resultMsg");
            ThreadUtils.runOnUiThread(new Runnable()
            {
              public void run()
              {
                ToastUtils.showToast(mess);
              }
            });
            resultList = new ArrayList<GuideSearchBean>();
            for (int i = 0; ; i++)
            {
              if (resultArray == null || i >= resultArray.length())
                break;
                JSONObject itemObject = resultArray.optJSONObject(i);
                GuideSearchBean bean = new GuideSearchBean();
                // A missing key gives "" or 0 instead of an error, so one bad element does not
                // drop the rest of the list.
                bean.pic = itemObject.optString("be_invite_time");
                bean.status = itemObject.optInt("invite_code");
                bean.name = itemObject.optString("name");
                bean.username = itemObject.optString("pic");
                bean.phone = itemObject.optString("username");
                bean.total = itemObject.optInt("status");

              resultList.add(bean);
            }
        }catch (JSONException e) {
          e.printStackTrace();
            resultList = null;
        }
        return resultList;
    }
}
