/*
 * Reads the order-confirmation reply with caching off into a two-element list. Index 0 is an
 * OrderDetailBean with the address, carriage, address id, item data, phone, total price and
 * recipient name. Index 1 is a List of GoodsBeans for the products being confirmed. The query
 * string sent is the one last given to setQueryParams.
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

public class OrderConfirmProtocol extends BaseProtocol {
    private String param = "";
    @Override
    protected Object parse(String json) {
        return parseOrderConfirm(json);
    }

    public OrderConfirmProtocol() {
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
        return Constants.orderConfirmPath;
    }
    /**
     * For resultStatus 1 the list gets both elements. Any other status returns an empty list
     * rather than null, while a JSONException returns null.
     */
    protected List parseOrderConfirm(String json) {
        Log.i("yang", "OrderConfirmProtocol: json:" + json);
        OrderDetailBean orderBean = new OrderDetailBean();
        List temList = new ArrayList();
        try {
            JSONObject object = new JSONObject(json);
            int type = object.optInt("resultStatus");
            if(type==1) {
                JSONArray array = object.optJSONArray("result");
                // result[0] is the order header and result[1] is the array of products.
                JSONObject orderObject = array.optJSONObject(0);

                orderBean.address = orderObject.optString("address");
                orderBean.carriage = orderObject.optDouble("carriage");
                orderBean.addressId = orderObject.optInt("addressid");
                orderBean.itemData = orderObject.optString("itemdata");
                orderBean.phone = orderObject.optString("phone");
                orderBean.totalPrice = orderObject.optDouble("totalprice");
                // Here the recipient name comes from "username", whereas the order-detail reply
                // uses "sendname".
                orderBean.sendName = orderObject.optString("username");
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
                    // num uses getInt, which throws when the key is missing or not numeric. One
                    // such item turns the whole result into null through the catch.
                    goodsBean.num = goodsObject.getInt("num");
                    goodsBean.size = goodsObject.optString("size");
                    // The "store" stock count is stored in quantity, separate from the ordered
                    // count in num.
                    goodsBean.quantity = goodsObject.optInt("store");
                    // Every item from this reply carries the fixed remark "orderconfirm".
                    goodsBean.remark = "orderconfirm";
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
