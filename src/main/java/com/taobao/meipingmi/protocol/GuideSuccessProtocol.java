/*
 * Parses the order-invite result reply into a mixed list: index 0 is a summary GuideSuccessBean,
 * and index 1 is a List of per-user GuideSuccessBeans. parse passes the raw reply text to
 * parseGuideSuccess, getApiPath names the endpoint, and getQueryParams returns whatever
 * setQueryParams stored last.
 */
package com.taobao.meipingmi.protocol;

import android.util.Log;

import com.taobao.meipingmi.bean.GuideSuccessBean;
import com.taobao.meipingmi.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the guide-success data. Caching is off, and each request sends the query string last
 * passed to setQueryParams.
 */
public class GuideSuccessProtocol extends BaseProtocol {
    /**
     * getQueryParams returns this empty string until setQueryParams is called.
     */
    private String param = "";
    @Override
    protected Object parse(String result) {
        return parseGuideSuccess(result);
    }

    public GuideSuccessProtocol() {
        //不允许使用缓存
        setCacheEnabled(false);
    }

    @Override
    public String getQueryParams() {
        return param;
    }

    public void setQueryParams(String param) {
        this.param = param;
    }

    @Override
    public String getApiPath() {
        return Constants.orderInviteResultPath;
    }
    /**
     * A list comes back only when resultStatus is 1. Any other status, or a JSONException, falls
     * through to the null return. Callers read index 0 as the summary bean (month count, day
     * price, month price) and index 1 as a List with one bean per success entry.
     */
    protected List parseGuideSuccess(String result) {
        Log.i("yang", "GuideSuccessProtocol:json:" + result);
        List list = new ArrayList();
        try {
            JSONObject object = new JSONObject(result);
            JSONArray array = object.optJSONArray("result");
            // optInt gives 0 when resultStatus is missing or not numeric, so such a reply also
            // returns null.
            int type = object.optInt("resultStatus");
            if(type==1){
                GuideSuccessBean bean = new GuideSuccessBean();
                // getJSONObject throws when entry 0 is absent or not an object, and the catch then
                // turns the result into null.
                JSONObject summaryObject = array.getJSONObject(0);
                bean.monthNum = summaryObject.optString("monthnum");
                bean.dayPrice = summaryObject.optString("dayprice");
                bean.monthPrice = summaryObject.optString("monthprice");
                list.add(bean);
                List successList = new ArrayList();
                // The second element of "result" must be an array. Otherwise getJSONArray throws
                // and the whole result becomes null.
                JSONArray temArray =  array.getJSONArray(1);
                for(int i = 0;i <temArray.length();i++){
                    GuideSuccessBean successBean = new GuideSuccessBean();
                    JSONObject itemObject = temArray.optJSONObject(i);
                    successBean.pic = itemObject.optString("pic");
                    successBean.username = itemObject.optString("username");
                    successBean.price = itemObject.optString("price");
                    successBean.num = itemObject.optString("num");
                    successList.add(successBean);
                }
                list.add(successList);
                return list;
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


}
