/*
 * Fetches the invite list for the query string set before load, without caching, and returns one
 * GuideInviteBean per invited user.
 */
package com.taobao.meipingmi.protocol;

import android.util.Log;

import com.taobao.meipingmi.bean.GuideInviteBean;
import com.taobao.meipingmi.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuideInviteProtocol extends BaseProtocol {

    private String queryParams = "";
    @Override
    public String getQueryParams() {
        return queryParams;
    }
    /**
     * Must be set before load, which reads it once to build the request URL after "?".
     */
    public void setQueryParams(String queryParams) {
        this.queryParams = queryParams;
    }

    @Override
    public String getApiPath() {
        return Constants.GUIDE_INVITE_PATH;
    }

    @Override
    protected Object parse(String json) {
        return parseInvites(json);
    }

    public GuideInviteProtocol(){
        setCacheEnabled(false);
    }

    /**
     * Returns null on malformed JSON. Otherwise returns one bean per result element, or an empty
     * list (also when there is no result).
     */
    protected List<GuideInviteBean> parseInvites(String json)
    {
        List<GuideInviteBean> inviteList = null;
        Log.i("yang","GuideInviteProtocol:parseJson: "+json);

        try
        {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray resultArray = jsonObject.optJSONArray("result");
            inviteList = new ArrayList<GuideInviteBean>();
          for (int i = 0; ; i++)
          {
            // A missing result array ends the loop at once instead of throwing, so a reply without
            // result gives an empty list.
            if (resultArray == null || i >= resultArray.length()) {
              break;
            }
            JSONObject itemObject = resultArray.optJSONObject(i);
            GuideInviteBean bean = new GuideInviteBean();
              // resultSize is a top-level field, so the same value is copied onto every bean
              // rather than read per item.
              bean.resultSize = jsonObject.optInt("resultSize");
              bean.beInviteTime = itemObject.optString("be_invite_time");
              bean.name = itemObject.optString("name");
              bean.pic = itemObject.optString("pic");
              bean.username = itemObject.optString("username");
            inviteList.add(bean);
          }
            Log.i("yang", "GuideInviteProtocol:" + inviteList.toString());
        }catch (JSONException e) {
          e.printStackTrace();
            inviteList = null;
        }
        return inviteList;
    }
}
