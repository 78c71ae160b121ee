/*
 * Turns the order-list reply into OrderBeans, each holding its own List of GoodsBean line items.
 * Each "result" entry supplies carriage, total, order number and status. Its "items" array
 * supplies each product's name, quantity, logo, id, color, size and unit price.
 */
package com.taobao.meipingmi.protocol;

import android.util.Log;

import com.taobao.meipingmi.bean.GoodsBean;
import com.taobao.meipingmi.bean.OrderBean;
import com.taobao.meipingmi.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the order list with caching off. setQueryParams only stores the query string sent with the
 * next request.
 */
public class MyOrderProtocol extends BaseProtocol {
    /**
     * getQueryParams sends this value, and it stays "" until setQueryParams is called.
     */
    private String param = "";
    @Override
    protected Object parse(String json) {
        return parseOrders(json);
    }

    public MyOrderProtocol() {
        //不允许使用缓存
        setCacheEnabled(false);
    }

    @Override
    public String getApiPath() {
        return Constants.orderListPath;
    }

    @Override
    public String getQueryParams() {
        return param;
    }

    public void setQueryParams(String param) {
        this.param = param;
    }

    /**
     * A missing "result" array gives an empty list. Text that is not a JSON object gives null.
     */
    protected List<OrderBean> parseOrders(String json) {
        List<OrderBean> mList = new ArrayList<OrderBean>();
        Log.i("yang","MyOrderProtocol:========:" + json);
        try {
            JSONArray jsonArray = new JSONObject(json).optJSONArray("result");

            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                JSONObject jsonOB = jsonArray.optJSONObject(i);
                OrderBean order = new OrderBean();
                // optDouble gives NaN, not 0, for a missing or non-numeric value, so an absent
                // carriage or total shows up as NaN.
                order.carriage = jsonOB.optDouble("carriage");
                order.total = jsonOB.optDouble("total");
                order.orderNum = jsonOB.optString("ordernum");
                // A missing status reads as 0.
                order.status = jsonOB.optInt("status");

                JSONArray itemarray = jsonOB.optJSONArray("items");
                // Each order gets a new list of its own. An empty "items" array leaves the order
                // with an empty list.
                List<GoodsBean> itemList = new ArrayList<GoodsBean>();
                for (int j = 0; j < itemarray.length(); j++) {
                    JSONObject itemOB = itemarray.optJSONObject(j);
                    GoodsBean goods = new GoodsBean();
                    goods.name = itemOB.optString("productname");
                    // Quantity is read as an int, while unitprice is a double, so a line total is
                    // num times unitPrice, for example 2 × 9.5 = 19.0.
                    goods.num = itemOB.optInt("num");
                    goods.picLogo = itemOB.optString("piclogo");
                    goods.productId = itemOB.optString("productid");
                    goods.color = itemOB.optString("color");
                    goods.size = itemOB.optString("size");
                    goods.unitPrice = itemOB.optDouble("unitprice");

                    itemList.add(goods);
                }
                order.items = itemList;
                mList.add(order);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return mList;

    }


}
