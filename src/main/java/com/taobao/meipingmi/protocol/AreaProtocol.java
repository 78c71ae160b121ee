/*
 * Fetches region id/name pairs for the query string set through setQueryParams and maps each to an
 * AreaBean. Caching is off, so each load hits the network.
 */
package com.taobao.meipingmi.protocol;

import com.taobao.meipingmi.bean.AreaBean;
import com.taobao.meipingmi.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaProtocol extends BaseProtocol {
    private String queryParams = "";
    @Override
    public String getQueryParams() {
        return queryParams;
    }
    /**
     * Must be called before load, since the base class builds the request URL from getQueryParams.
     * The value is appended after "?" unchanged, so it must already be URL-encoded.
     */
    public void setQueryParams(String queryParams) {
        this.queryParams = queryParams;
    }

    @Override
    public String getApiPath() {
        return Constants.addressLinkagePath;
    }

    @Override
    protected Object parse(String json) {
        return parseAreas(json);
    }

    public AreaProtocol(){
        setCacheEnabled(false);
    }

    /**
     * Returns null on malformed JSON or a reply without a result array. Otherwise returns one id/name pair per result element, or an
     * empty list for an empty array.
     */
    protected List parseAreas(String json)
    {
        List<AreaBean> areaList = null;
        try
        {
          // getJSONArray throws when result is missing or not an array, and the catch below turns
          // that into a null return.
          JSONArray jsonArray = new JSONObject(json).getJSONArray("result");
            areaList = new ArrayList<AreaBean>();
          for (int i = 0; ; i++)
          {
            if (i >= jsonArray.length()) {
              break;
            }
            JSONObject jsonObject = jsonArray.optJSONObject(i);
              AreaBean areaBean = new AreaBean();
              // A missing regionid or regionname gives an empty string rather than an error.
              areaBean.id = jsonObject.optString("regionid");
              areaBean.name = jsonObject.optString("regionname");

            areaList.add(areaBean);
          }
        }catch (JSONException e) {
          e.printStackTrace();
            areaList = null;
        }
        return areaList;
    }
}
