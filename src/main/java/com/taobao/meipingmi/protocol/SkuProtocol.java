package com.taobao.meipingmi.protocol;

import android.util.Log;

import com.taobao.meipingmi.bean.SkuBean;
import com.taobao.meipingmi.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkuProtocol extends BaseProtocol {
    private String param = "";

    @Override
    protected Object parse(String json) {
        return parseSku(json);
    }

    public SkuProtocol() {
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
        return Constants.cartSkuListPath;
    }
    /**
     * Returns three elements in order: the SkuBean built from "map", the list of groups from
     * "result", and the list of groups from "result2". A JSONException returns null instead.
     */
    protected List parseSku(String json) {
        Log.i("yang", "SkuProtocol: json:" + json);
        List list = new ArrayList();
        try {
            JSONObject object = new JSONObject(json);
            JSONArray array = object.optJSONArray("result");
            JSONObject object1 = object.optJSONObject("map");

            SkuBean bean = new SkuBean();
            bean.color = object1.optString("color");
            bean.picLogo = object1.optString("piclogo");
            bean.picUrl = object1.optString("picurl");
            bean.price = object1.optString("price");
            bean.size = object1.optString("size");
            bean.stock = object1.optInt("store");
            bean.totalStock = object1.optInt("totalstore");
            list.add(bean);

            List list1 = new ArrayList();
            for(int i = 0;i <array.length();i++){
                SkuBean bean1 = new SkuBean();
                JSONObject object2 = array.optJSONObject(i);
                // In "result", each group's itemname is stored as size. Its items go to colors,
                // and each item carries a color.
                bean1.size = object2.optString("itemname");
                // Every group starts with selected set to true.
                bean1.selected = true;

                JSONArray array1 = object2.optJSONArray("items");
                List list2 = new ArrayList();
                for(int j = 0;j<array1.length();j++){
                    SkuBean bean2 = new SkuBean();
                    JSONObject object3 = array1.optJSONObject(j);
                    bean2.price = object3.optString("price");
                    bean2.pattId = object3.optString("pattrId");
                    bean2.stock = object3.optInt("store");
                    bean2.color = object3.optString("color");
                    list2.add(bean2);
                }
                bean1.colors = list2;
                list1.add(bean1);

            }

            JSONArray array2 = object.optJSONArray("result2");
            List list3 = new ArrayList();
            for(int i = 0;i <array2.length();i++){
                SkuBean bean1 = new SkuBean();
                JSONObject object2 = array2.optJSONObject(i);
                // Mirrors the loop above with the roles swapped. In "result2" the itemname is
                // stored as color, and the items go to sizes, each carrying a size.
                bean1.color = object2.optString("itemname");
                bean1.selected = true;

                JSONArray array1 = object2.optJSONArray("items");
                List list2 = new ArrayList();
                for(int j = 0;j<array1.length();j++){
                    SkuBean bean2 = new SkuBean();
                    JSONObject object3 = array1.optJSONObject(j);
                    bean2.price = object3.optString("price");
                    bean2.pattId = object3.optString("pattrId");
                    bean2.stock = object3.optInt("store");
                    bean2.size = object3.optString("size");
                    list2.add(bean2);
                }
                bean1.sizes = list2;
                list3.add(bean1);
            }

            list.add(list1);
            list.add(list3);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return list;

    }

}
