/*
 * Parses one order's detail reply, with caching off, into a list whose index 0 is an
 * OrderDetailBean and whose index 1 is a List of GoodsBean line items. Besides its own fields,
 * each line item copies the order's carriage, total price and order number, along with the number
 * of line items. Each GoodsBean therefore carries the order-level values with it. The query string
 * is whatever setQueryParams stored last.
 */
package com.taobao.meipingmi.protocol;

import android.util.Log;

import com.taobao.meipingmi.bean.GoodsBean;
import com.taobao.meipingmi.bean.OrderDetailBean;
import com.taobao.meipingmi.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailProtocol extends BaseProtocol {
    /**
     * Returned by getQueryParams, and "" until setQueryParams is called.
     */
    private String param = "";
    @Override
    protected Object parse(String json) {
        return parseOrderDetail(json);
    }

    public OrderDetailProtocol() {
        //不允许使用缓存
        setCacheEnabled(false);
    }
    public void setQueryParams(String param) {
        this.param = param;
    }

    @Override
    public String getQueryParams() {
        return param;
    }

    @Override
    public String getApiPath() {
        return Constants.orderDetailPath;
    }
    /**
     * For resultStatus 1 the list gets both elements. Any other status gives an empty list, and a
     * JSONException gives null.
     */
    protected List parseOrderDetail(String json) {
        Log.i("yang", "OrderDetailProtocol: json:" + json);
        OrderDetailBean orderBean = new OrderDetailBean();
        List temList = new ArrayList();
        try {
            JSONObject object = new JSONObject(json);
            int type = object.optInt("resultStatus");
            if(type==1) {
                JSONArray array = object.optJSONArray("result");
                // result[0] holds the order header, and result[1] holds the line-item array read
                // below.
                JSONObject orderObject = array.optJSONObject(0);

                orderBean.address = orderObject.optString("address");
                orderBean.carriage = orderObject.optDouble("carriage");
                orderBean.memo = orderObject.optString("memo");
                orderBean.orderNum = orderObject.optString("ordernum");
                orderBean.orderId = orderObject.optString("orderid");
                // The order state is read from "orderstatus", not "status", and is 0 when that key
                // is absent.
                orderBean.status = orderObject.optInt("orderstatus");
                orderBean.businessId = orderObject.optString("businessid");
                orderBean.orderTime = orderObject.optString("ordertime");
                orderBean.phone = orderObject.optString("phone");
                orderBean.sendName = orderObject.optString("sendname");
                orderBean.sendTime = orderObject.optString("sendtime");
                orderBean.payTime = orderObject.optString("paytime");
                orderBean.totalPrice = orderObject.optDouble("totalprice");
                temList.add(orderBean);

                JSONArray temArray = array.optJSONArray(1);
                List<GoodsBean> goodsList = new ArrayList<GoodsBean>();
                for (int i = 0; i < temArray.length(); i++) {
                    JSONObject goodsObject = temArray.optJSONObject(i);
                    GoodsBean goodsBean = new GoodsBean();
                    goodsBean.color = goodsObject.optString("color");
                    goodsBean.name = goodsObject.optString("name");
                    goodsBean.picLogo = goodsObject.optString("piclogo");
                    goodsBean.unitPrice = goodsObject.optDouble("unitprice");
                    goodsBean.productId = goodsObject.optString("productid");
                    // getInt throws for a missing or non-numeric num. One bad item then makes the
                    // whole method return null.
                    goodsBean.num = goodsObject.getInt("num");
                    goodsBean.size = goodsObject.optString("size");
                    goodsBean.orderDetailId = goodsObject.optString("orderdetailid");
                    // optInt gives 0 when "refundstatus" is absent.
                    goodsBean.refundStatus = goodsObject.optInt("refundstatus");
                    // These three read from orderObject, not goodsObject, so every item of one
                    // order carries the same freight, total and order number.
                    goodsBean.freight = orderObject.optDouble("carriage");
                    goodsBean.total = orderObject.optDouble("totalprice");
                    goodsBean.orderNum = orderObject.optString("ordernum");
                    // The line-item count is repeated on every item. With three entries in
                    // result[1], each GoodsBean gets goodsNum 3.
                    goodsBean.goodsNum = temArray.length();
                    goodsList.add(goodsBean);
                }
                temList.add(goodsList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return temList;

    }



}
