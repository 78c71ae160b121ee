/*
 * Loads the user's address list from the server without the file cache and turns the reply into
 * AddressBean objects. load in the base class fetches the JSON on the calling thread and passes it
 * to parse, which hands it to parseAddresses.
 */
package com.taobao.meipingmi.protocol;

import android.util.Log;

import com.taobao.meipingmi.bean.AddressBean;
import com.taobao.meipingmi.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressListProtocol extends BaseProtocol {
    @Override
    public String getApiPath() {
        return Constants.addressListPath;
    }

    @Override
    protected Object parse(String json) {
        return parseAddresses(json);
    }

    /**
     * With the cache off, every load goes to the network, so each load reflects the server's
     * current list rather than a copy up to 100 seconds old.
     */
    public AddressListProtocol(){
        setCacheEnabled(false);
    }

    protected List<AddressBean> parseAddresses(String json) {
        Log.i("yang","AddressListProtocol: json:"+json);
        List<AddressBean> addressBeanList = new ArrayList<AddressBean>();

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject itemObject;
            // Only resultStatus 1 fills the list. Any other value, or a missing field (optInt
            // gives 0), yields an empty list, while malformed JSON yields null, so callers can
            // tell the two cases apart.
            int resultStatus = jsonObject.optInt("resultStatus");
            if(resultStatus == 1){
                JSONArray jsonArray = jsonObject.optJSONArray("result");
                for(int i = 0; jsonArray != null && i < jsonArray.length(); i++){
                    itemObject = jsonArray.optJSONObject(i);
                    AddressBean bean = new AddressBean();
                    bean.name = itemObject.optString("name");
                    bean.telphone = itemObject.optString("telphone");
                    bean.province = itemObject.optString("province");
                    bean.city = itemObject.optString("city");
                    bean.area = itemObject.optString("area");
                    bean.address = itemObject.optString("address");
                    // Missing fields fall back to the org.json defaults: "" for strings, NaN for
                    // carriage, 0 for id and false for isDefault.
                    bean.carriage = itemObject.optDouble("carriage");
                    bean.id = itemObject.optInt("id");
                    bean.isDefault = itemObject.optBoolean("isdefault");

                    addressBeanList.add(bean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            addressBeanList = null;
        }

        return addressBeanList;
    }
}
