/*
 * Fetches one refund record's detail with caching off and maps the reply's top-level fields onto a
 * TuiMoneyBean. Unlike the other protocols in this package, the path "returngoods/detail" is a
 * literal in getApiPath, not a Constants value. The query string comes from setQueryParams.
 */
package com.taobao.meipingmi.protocol;

import android.util.Log;

import com.taobao.meipingmi.bean.TuiMoneyBean;

import org.json.JSONException;
import org.json.JSONObject;

public class TuiMoneyDetailProtocol extends BaseProtocol {
    /**
     * getQueryParams sends this value, and it is "" until setQueryParams is called.
     */
    private String param = "";

    @Override
    protected Object parse(String json) {
        return parseTuiMoneyDetail(json);
    }

    public TuiMoneyDetailProtocol() {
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
        return "returngoods/detail";
    }
    /**
     * A bean comes back only when status is 1. Any other status and unparseable JSON both give
     * null, so callers cannot tell the two cases apart from the result.
     */
    protected TuiMoneyBean parseTuiMoneyDetail(String json) {
        Log.i("yang", "TuiMoneyDetailProtocol: json:" + json);
        JSONObject jsonObject = null;
        TuiMoneyBean tuiMoneyBean = null;
        try {
            jsonObject = new JSONObject(json);
            int type = jsonObject.optInt("status");
            // optInt gives 0 when "status" is missing, so such a reply also returns null.
            if(type == 1) {
                tuiMoneyBean = new TuiMoneyBean();
                // Every field is read from the top level, not from a nested object. Missing ints
                // read as 0, doubles as NaN and strings as "".
                tuiMoneyBean.cancel = jsonObject.optInt("cancel");
                tuiMoneyBean.money = jsonObject.optString("money");
                tuiMoneyBean.orderNum = jsonObject.optString("ordernum");
                tuiMoneyBean.reason = jsonObject.optString("reason");
                tuiMoneyBean.refundStatus = jsonObject.optInt("refundstatus");
                tuiMoneyBean.refundType = jsonObject.optString("refundtype");
                // total is read as an int, while orderprice, unitprice and carriage below are read
                // as doubles.
                tuiMoneyBean.total = jsonObject.optInt("total");
                tuiMoneyBean.remark = jsonObject.optString("remark");
                tuiMoneyBean.returnId = jsonObject.optString("returnid");
                tuiMoneyBean.applyTime = jsonObject.optString("applytime");
                tuiMoneyBean.company = jsonObject.optString("company");
                // num is kept as a string, whereas goodnum is read as an int.
                tuiMoneyBean.num = jsonObject.optString("num");
                tuiMoneyBean.goodNum = jsonObject.optInt("goodnum");
                tuiMoneyBean.goodSize = jsonObject.optInt("goodsize");
                tuiMoneyBean.orderPrice = jsonObject.optDouble("orderprice");
                tuiMoneyBean.unitPrice = jsonObject.optDouble("unitprice");
                tuiMoneyBean.carriage = jsonObject.optDouble("carriage");
                tuiMoneyBean.orderDetailId = jsonObject.optString("orderdetailid");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            tuiMoneyBean = null;
        }
        return tuiMoneyBean;

    }


}
