/*
 * Loads the banner list and maps each entry to a LunboBean with an id string and a picture URL.
 * Unlike most protocols here, it neither changes the caching setting nor overrides getQueryParams.
 */
package com.taobao.meipingmi.protocol;

import android.util.Log;

import com.taobao.meipingmi.bean.LunboBean;
import com.taobao.meipingmi.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LunboTuProtocol extends BaseProtocol {


    @Override
    protected Object parse(String result) {
        return parseBanners(result);
    }


    @Override
    public String getApiPath() {
        return Constants.bannerListPath;
    }

    /**
     * Builds one LunboBean per entry of the "data" array. An empty or missing array gives an empty list, and
     * malformed JSON gives null.
     */
    protected List<LunboBean> parseBanners(String json) {
        Log.i("yang","LunbotuProtocol:" + json);
        // The list is created only after the text parses as an object. The catch resets it to
        // null, which lets callers tell malformed JSON apart from an empty banner list.
        List<LunboBean> list = null;
        try {
            JSONObject object = new JSONObject(json);
            JSONArray array = object.optJSONArray("data");
            list = new ArrayList<LunboBean>();
            LunboBean bean = null;
            // Checking for null in the loop condition lets a missing "data" key end with an empty
            // list.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject itemObject = array.optJSONObject(i);
                bean = new LunboBean();
                // The "address" value is what goes into id.
                bean.id = itemObject.optString("address");
                bean.picUrl = itemObject.optString("pictureroot");
                list.add(bean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }


}
