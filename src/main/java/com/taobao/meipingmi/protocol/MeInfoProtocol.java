/*
 * Fetches the current distributor's profile with caching off and turns the reply into a single
 * MeInfo. When the reply's status is 1, parseMeInfo also writes the user id through
 * SpUtils.putString under the key "userid", so this call has a side effect besides returning data.
 */
package com.taobao.meipingmi.protocol;

import android.util.Log;

import com.taobao.meipingmi.bean.MeInfo;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MeInfoProtocol extends BaseProtocol {


    @Override
    public Object parse(String result) {
        return parseMeInfo(result);
    }

    public MeInfoProtocol() {
        //不允许使用缓存
        setCacheEnabled(false);
    }

    @Override
    public String getApiPath() {
        return Constants.distributorMinePath;
    }


    /**
     * Returns a one-element list holding the MeInfo, or null if the text is not a JSON object.
     * isinvite and status are read from the top level, and every other field from the nested
     * "data" object ("" when there is none).
     */
    public List<MeInfo> parseMeInfo(String json) {
        MeInfo info = new MeInfo();
        List<MeInfo> list = new ArrayList<MeInfo>();
        Log.i("yang", "MeInfoProtocol:json" + json);
        try {
            JSONObject object = new JSONObject(json);
            JSONObject dataObject = object.optJSONObject("data");
            // Using an empty object here lets every field read below go through the same optString
            // calls, whether or not "data" was sent.
            if (dataObject == null) {
                dataObject = new JSONObject();
            }
            // optInt gives 0 for a missing or non-numeric value. A reply without "status"
            // therefore skips the write below.
            info.isInvite = object.optInt("isinvite");
            info.status = object.optInt("status");
            info.name = dataObject.optString("name");
            info.retrans = dataObject.optString("retrans");
            info.attention = dataObject.optString("attention");
            info.pic = dataObject.optString("pic");
            info.sign = dataObject.optString("sign");
            info.salesVolume = dataObject.optString("salesvolume");
            info.totalAmount = dataObject.optString("totleamount");
            info.userId = dataObject.optString("userid");
            info.bgPic = dataObject.optString("bgpic");

            // Only status 1 writes the id. Any other status leaves the stored "userid" value
            // untouched, including one left by an earlier call.
            if(info.status==1){
                //写入缓存
                SpUtils.putString("userid", info.userId);
            }
            list.add(info);
            Log.i("yang","MeInfoProtocol:"+list.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }


}
