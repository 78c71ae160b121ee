package com.taobao.meipingmi.protocol;

import android.util.Log;

import com.taobao.meipingmi.bean.TuiMoneyRecordBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches refund records. Caching is turned off in the constructor, so every load goes to the
 * server.
 */
public class TuiMoneyRecordProtocol extends BaseProtocol{
	private String param = "";
	public TuiMoneyRecordProtocol() {
		super();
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
		return "returngoods/refundrecode";
	}
	
	/**
	 * Returns one bean per element of "result", in server order, or an empty list when there is no
	 * "result". Returns null when the JSON cannot
	 * be parsed, so callers must tell null apart from an empty list.
	 */
	protected List parseRecords(String json) {
		Log.i("yang", "TuiMoneyRecordProtocol:json:" + json);
		List<TuiMoneyRecordBean> payList = new ArrayList<TuiMoneyRecordBean>();
		TuiMoneyRecordBean bean;
		try {
			JSONObject object = new JSONObject(json);
			int status = object.optInt("status");
			JSONArray jsonArray = object.optJSONArray("result");
			for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
				JSONObject itemObj = jsonArray.optJSONObject(i);
				bean = new TuiMoneyRecordBean();
				// Missing fields read as 0 or "" rather than throwing.
				bean.id = itemObj.optInt("body");
				bean.name = itemObj.optString("content");
				bean.time = itemObj.optString("time");
				bean.amount = itemObj.optString("subject");
				bean.refundId = itemObj.optString("refundId");
				payList.add(bean);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			payList = null;
		}

		return payList;
	}

	@Override
	protected Object parse(String json) {
		return parseRecords(json);
	}

}
