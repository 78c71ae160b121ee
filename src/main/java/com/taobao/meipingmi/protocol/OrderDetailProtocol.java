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
     * Same shape as the confirm parser. On resultStatus 1 it returns a two-element list: the order
     * header, then its item list. Other statuses give an empty list, and a JSONException gives
     * null.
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
                JSONObject object1 = array.optJSONObject(0);

                orderBean.address = object1.optString("address");
                orderBean.carriage = object1.optDouble("carriage");
                orderBean.memo = object1.optString("memo");
                orderBean.orderNum = object1.optString("ordernum");
                orderBean.orderId = object1.optString("orderid");
                orderBean.status = object1.optInt("orderstatus");
                orderBean.businessId = object1.optString("businessid");
                orderBean.orderTime = object1.optString("ordertime");
                orderBean.phone = object1.optString("phone");
                orderBean.sendName = object1.optString("sendname");
                orderBean.sendTime = object1.optString("sendtime");
                orderBean.payTime = object1.optString("paytime");
                orderBean.totalPrice = object1.optDouble("totalprice");
                temList.add(orderBean);

                JSONArray temArray = array.optJSONArray(1);
                List<GoodsBean> goodsList = new ArrayList<GoodsBean>();
                for (int i = 0; i < temArray.length(); i++) {
                    JSONObject object2 = temArray.optJSONObject(i);
                    GoodsBean goodsBean = new GoodsBean();
                    goodsBean.color = object2.optString("color");
                    goodsBean.name = object2.optString("name");
                    goodsBean.picLogo = object2.optString("piclogo");
                    goodsBean.unitPrice = object2.optDouble("unitprice");
                    goodsBean.productId = object2.optString("productid");
                    // getInt throws on a missing or non-numeric num, so one bad item discards the
                    // whole result.
                    goodsBean.num = object2.getInt("num");
                    goodsBean.size = object2.optString("size");
                    goodsBean.orderDetailId = object2.optString("orderdetailid");
                    goodsBean.refundStatus = object2.optInt("refundstatus");
                    // The order-level carriage, totalprice and ordernum are copied into every
                    // item, so each GoodsBean holds them itself.
                    goodsBean.freight = object1.optDouble("carriage");
                    goodsBean.total = object1.optDouble("totalprice");
                    goodsBean.orderNum = object1.optString("ordernum");
                    // goodsNum is the number of items in the order and is the same on every item.
                    // For example, an order with three items gives each item 3.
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
