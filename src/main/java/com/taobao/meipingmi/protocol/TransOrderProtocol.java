/*
 * Turns the transmitted-order reply into a List of OrderBeans, one per "result" row, with caching
 * off. Each row carries its product's name, color, size, quantity, logo and id, together with
 * carriage, earn, memo, openid, order number, status and total. The query string is the one last
 * passed to setQueryParams.
 */
package com.taobao.meipingmi.protocol;

import android.util.Log;

import com.taobao.meipingmi.bean.OrderBean;
import com.taobao.meipingmi.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Transaction orders with caching off. The query string comes from setQueryParams.
 */
public class TransOrderProtocol extends BaseProtocol {
    /**
     * getQueryParams returns this value, which stays "" until setQueryParams is called.
     */
    private String param = "";

    @Override
    protected Object parse(String json) {
        return parseTransOrders(json);
    }

    public TransOrderProtocol() {
        //不允许使用缓存
        setCacheEnabled(false);
    }

    @Override
    public String getQueryParams() {
        return param;
    }

    @Override
    public String getApiPath() {
        return Constants.orderTransmitPath;
    }

    public void setQueryParams(String param) {
        this.param = param;
    }

    /**
     * Unlike MyOrderProtocol, each "result" entry is one flat order row with product fields and
     * earn, not an items array. A JSONException returns null, and an empty or missing array returns
     * an empty list.
     */
    protected List<OrderBean> parseTransOrders(String json) {
        List<OrderBean> mList = new ArrayList<OrderBean>();
        Log.i("yang","TransOrderProtocol:========:" + json);
        try {
            JSONArray jsonArray = new JSONObject(json).optJSONArray("result");
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                JSONObject jsonOB = jsonArray.optJSONObject(i);
                OrderBean order = new OrderBean();
                // Missing string keys read as "". Missing doubles read as NaN and missing ints as
                // 0, so absent numbers are not all reported the same way.
                order.color = jsonOB.optString("color");
                order.carriage = jsonOB.optDouble("carriage");
                // Read with optDouble, so a row without "earn" gets NaN rather than 0.
                order.earn = jsonOB.optDouble("earn");
                order.memo = jsonOB.optString("memo");
                order.name = jsonOB.optString("name");
                order.num = jsonOB.optInt("num");
                order.openid = jsonOB.optString("openid");
                order.orderNum = jsonOB.optString("ordernum");
                order.picLogo = jsonOB.optString("piclogo");
                order.productId = jsonOB.optString("productid");
                order.size = jsonOB.optString("size");
                order.status = jsonOB.optInt("status");
                order.total = jsonOB.optDouble("total");
                mList.add(order);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return mList;
    }


}
