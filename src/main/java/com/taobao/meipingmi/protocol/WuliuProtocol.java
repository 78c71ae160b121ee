/*
 * Fetches logistics for an order from Constants.orderLogisticsPath and turns the reply into a
 * two-element list. The first element is a header bean holding company, number, status and logo,
 * and the second is a list of step beans. When resultStatus is not 1 the list is empty, and a JSON
 * parse error returns null instead.
 */
package com.taobao.meipingmi.protocol;

import android.util.Log;

import com.taobao.meipingmi.bean.WuliuBean;
import com.taobao.meipingmi.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WuliuProtocol extends BaseProtocol{
	 
	private String param = "";

	public void setQueryParams(String param) {
		this.param = param;
	}

	@Override
	public String getQueryParams() {
		return param;
	}

	@Override
	public String getApiPath() {
		return Constants.orderLogisticsPath;
	}
	
	/**
	 * 解析物流
	 */
	protected List parseLogistics(String json) {
		Log.i("yang", "WuliuProtocol: json:" + json);
		WuliuBean bean = new WuliuBean();
		List mList = new ArrayList();
		try {
			JSONObject object = new JSONObject(json);
			int state = object.optInt("resultStatus");

			//根据状态判断有无物流
			if (state == 1) {
				JSONArray jsonArray = object.optJSONArray("result");
				// Element 0 of "result" is the header object and element 1 is the array of steps.
				JSONObject headerObject = jsonArray.optJSONObject(0);
				bean.company = headerObject.optString("company");
				bean.num = headerObject.optString("num");
				bean.status = headerObject.optString("status");
				bean.picLogo = headerObject.optString("piclogo");
				mList.add(bean);
				
				//添加某个单发中的物流信息列表
				List wuList = new ArrayList();
				JSONArray stepArray = jsonArray.optJSONArray(1);
				// Steps are read from last to first, so the list holds them in reverse of the
				// server's order: server steps A, B, C become C, B, A.
				for (int i = stepArray.length()-1; i >= 0; i--) {
					JSONObject stepObject = stepArray.optJSONObject(i);
					WuliuBean step = new WuliuBean();
					step.context = stepObject.optString("AcceptStation");
					step.time = stepObject.optString("AcceptTime");
					wuList.add(step);
				}
				mList.add(wuList);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			mList = null;
		}

		return mList;
	}

	@Override
	protected Object parse(String json) {
		return parseLogistics(json);
	}

}
