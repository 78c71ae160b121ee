/*
 * Maps the product-index reply to PicLogoBeans, one per "result" entry, each holding a numeric id
 * and a logo URL. The query string comes from setQueryParams.
 */
package com.taobao.meipingmi.protocol;

import android.util.Log;

import com.taobao.meipingmi.bean.PicLogoBean;
import com.taobao.meipingmi.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product thumbnails. Caching is not turned off here, and the query string comes from setQueryParams.
 */
public class ProductListProtocol extends BaseProtocol {
    /**
     * getQueryParams returns this value, which is "" until it is set.
     */
    private String param = "";

    @Override
    protected Object parse(String result) {
        return parseProductList(result);
    }

    @Override
    public String getApiPath() {
        return Constants.productIndexPath;
    }

    @Override
    public String getQueryParams() {
        return param;
    }

    public void setQueryParams(String param) {
        this.param = param;
    }


    protected List<PicLogoBean> parseProductList(String json) {
        Log.i("yang", "ProductListProtocol:json: " + json);
        // The list stays null on failure because the catch resets it. A missing "result" array
        // still leaves an empty list.
        List<PicLogoBean> list = null;
        try {
            JSONArray array = new JSONObject(json).optJSONArray("result");
            list = new ArrayList<PicLogoBean>();
            for (int i = 0; array != null && i < array.length(); i++) {
                PicLogoBean bean = new PicLogoBean();
                JSONObject jsonObject = array.optJSONObject(i);
                // optLong gives 0 for a missing or non-numeric id, so 0 can mean that no id was
                // sent.
                bean.id = jsonObject.optLong("id");
                bean.url = jsonObject.optString("piclogo");
                list.add(bean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

}
