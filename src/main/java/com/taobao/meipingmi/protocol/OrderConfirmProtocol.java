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
     * On resultStatus 1 this returns the OrderDetailBean from result[0] followed by the GoodsBean
     * list from result[1]. Any other status returns an empty list, not null. Null means the JSON
     * failed to parse or an item had no integer num.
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
                JSONObject object1 = array.optJSONObject(0);

                orderBean.address = object1.optString("address");
                orderBean.carriage = object1.optDouble("carriage");
                orderBean.addressId = object1.optInt("addressid");
                orderBean.itemData = object1.optString("itemdata");
                orderBean.phone = object1.optString("phone");
                orderBean.totalPrice = object1.optDouble("totalprice");
                orderBean.sendName = object1.optString("username");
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
                    // Unlike the opt calls around it, getInt throws when num is missing or not
                    // numeric, so one bad item makes the whole method return null.
                    goodsBean.num = object2.getInt("num");
                    goodsBean.size = object2.optString("size");
                    // The "store" field is stored in quantity.
                    goodsBean.quantity = object2.optInt("store");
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
