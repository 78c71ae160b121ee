/*
 * Reads the distributor income summary from the top level of the reply into one TransIncomBean.
 * Attention, retrans and sales volume are read as ints, and the sales and total amounts as
 * strings. It keeps the default caching setting and does not override getQueryParams.
 */
package com.taobao.meipingmi.protocol;

import android.util.Log;

import com.taobao.meipingmi.bean.TransIncomBean;
import com.taobao.meipingmi.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据协议类：交易收益接口数据
 */
public class TransIncomesProtocol extends BaseProtocol {


    @Override
    protected Object parse(String result) {
        return parseIncomes(result);
    }



    @Override
    public String getApiPath() {
        return Constants.distributorIncomesPath;
    }


    /**
     * Returns null only when the text is not a JSON object. Missing keys give 0 or "" instead of
     * failing.
     */
    protected TransIncomBean parseIncomes(String json) {
        TransIncomBean transIncomBean = null;

        try {
            transIncomBean = new TransIncomBean();
            JSONObject object = new JSONObject(json);
            transIncomBean.attention = object.optInt("attention");
            transIncomBean.retrans = object.optInt("retrans");
            transIncomBean.salesAmount = object.optString("salesamount");
            transIncomBean.salesVolume = object.optInt("salesvolume");
            // The total comes from the "totleamount" key, the same key MeInfoProtocol reads.
            transIncomBean.totalAmount = object.optString("totleamount");

            Log.i("yang","TransIncomesProtocol====="+transIncomBean.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return transIncomBean;
    }


}
