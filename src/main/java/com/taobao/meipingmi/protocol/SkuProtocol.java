/*
 * Parses the cart SKU reply, with caching off, into a three-element list. Index 0 is a SkuBean
 * built from the "map" object. Index 1 is a List of groups from "result", keyed by size. Index 2
 * is a List of groups from "result2", keyed by color. Each group is a SkuBean with a nested list
 * of SkuBeans that hold price, pattId and stock for the other attribute.
 */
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
    /**
     * getQueryParams sends this value, and it is "" until setQueryParams is called.
     */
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
     * Callers depend on the element order: 0 is the map bean, 1 the size groups, 2 the color
     * groups. A JSONException anywhere returns null, and no partial list comes back.
     */
    protected List parseSku(String json) {
        Log.i("yang", "SkuProtocol: json:" + json);
        List list = new ArrayList();
        try {
            JSONObject object = new JSONObject(json);
            JSONArray array = object.optJSONArray("result");
            // "map" supplies the top-level color, logo, picture URL, price, size and stock values.
            JSONObject mapObject = object.optJSONObject("map");

            SkuBean bean = new SkuBean();
            bean.color = mapObject.optString("color");
            bean.picLogo = mapObject.optString("piclogo");
            bean.picUrl = mapObject.optString("picurl");
            bean.price = mapObject.optString("price");
            bean.size = mapObject.optString("size");
            // "store" fills stock and "totalstore" fills totalStock, and each is 0 when missing.
            bean.stock = mapObject.optInt("store");
            bean.totalStock = mapObject.optInt("totalstore");
            list.add(bean);

            List sizeGroups = new ArrayList();
            for(int i = 0;i <array.length();i++){
                SkuBean group = new SkuBean();
                JSONObject groupObject = array.optJSONObject(i);
                // In "result", each group's itemname is stored as size. Its items go to colors,
                // and each item carries a color.
                group.size = groupObject.optString("itemname");
                // Every group starts with selected set to true.
                group.selected = true;

                JSONArray itemArray = groupObject.optJSONArray("items");
                List items = new ArrayList();
                // Example: an entry {itemname:"M", items:[{color:"red", price:"9", store:3}]}
                // gives a group with size "M" whose colors list holds one SkuBean with color
                // "red", price "9" and stock 3.
                for(int j = 0;j<itemArray.length();j++){
                    SkuBean item = new SkuBean();
                    JSONObject itemObject = itemArray.optJSONObject(j);
                    item.price = itemObject.optString("price");
                    // The value of the "pattrId" key is stored in pattId.
                    item.pattId = itemObject.optString("pattrId");
                    item.stock = itemObject.optInt("store");
                    item.color = itemObject.optString("color");
                    items.add(item);
                }
                group.colors = items;
                sizeGroups.add(group);

            }

            JSONArray array2 = object.optJSONArray("result2");
            List colorGroups = new ArrayList();
            for(int i = 0;i <array2.length();i++){
                SkuBean group = new SkuBean();
                JSONObject groupObject = array2.optJSONObject(i);
                // Mirrors the loop above with the roles swapped. In "result2" the itemname is
                // stored as color, and the items go to sizes, each carrying a size.
                group.color = groupObject.optString("itemname");
                group.selected = true;

                JSONArray itemArray = groupObject.optJSONArray("items");
                List items = new ArrayList();
                for(int j = 0;j<itemArray.length();j++){
                    SkuBean item = new SkuBean();
                    JSONObject itemObject = itemArray.optJSONObject(j);
                    item.price = itemObject.optString("price");
                    item.pattId = itemObject.optString("pattrId");
                    item.stock = itemObject.optInt("store");
                    item.size = itemObject.optString("size");
                    items.add(item);
                }
                group.sizes = items;
                colorGroups.add(group);
            }

            // Both group lists are added only after both loops finish. A failure in either loop
            // therefore leaves only the catch's null, with no partial list.
            list.add(sizeGroups);
            list.add(colorGroups);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return list;

    }

}
