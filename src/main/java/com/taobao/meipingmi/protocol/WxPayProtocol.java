/*
 * Places an order and hands the server's prepay parameters to the WeChat SDK. pay() posts the
 * order form through ThreadUtils.runInThread. Back on the UI thread, startWxPay parses the reply
 * into a PayReq, records the order number in Constants.lastOrderNum, registers the returned app id
 * and sends the request. setItemArray must be called before pay() for the items to be included.
 */
package com.taobao.meipingmi.protocol;

import android.content.Context;
import android.util.Log;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.taobao.meipingmi.R;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.HttpHelper;
import com.taobao.meipingmi.utils.ThreadUtils;
import com.taobao.meipingmi.utils.ToastUtils;
import com.taobao.meipingmi.utils.UIUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WxPayProtocol {
	private Context context;
	private int type;
	private IWXAPI wxApi;
	String url;
	String itemData, addressId;
	/**
	 * Sent in its String.valueOf form, and a null or empty list sends an empty "itemarray".
	 */
	List itemArray = null;
	private String orderNum;


	public WxPayProtocol(Context context, String orderInfo, int type, String mAddressId) {
		this.context = context;
		this.type = type;
		itemData = orderInfo;
		addressId = mAddressId;
		// Created with Constants.wechatAppId, but registerApp later uses the appid returned by the
		// server.
		wxApi = WXAPIFactory.createWXAPI(UIUtils.getContext(), Constants.wechatAppId, false);
		// Type 0 uses orderConfirmSavePath; any other value uses orderDetailSavePath.
		if (this.type == 0) {
			url = Constants.baseUrl + Constants.orderConfirmSavePath;
		} else {
			url = Constants.baseUrl + Constants.orderDetailSavePath;
		}
	}

	/**
	 * 设置请求参数itemarray
	 */
	public void setItemArray(List array) {
		itemArray = array;
	}

	public void pay() {
		//显示提示
		ToastUtils.showToast(UIUtils.getString(R.string.connecting_server));

		ThreadUtils.runInThread(new Runnable() {
			@Override
			public void run() {
				HttpHelper httpHelper = new HttpHelper(url);
				// payway is fixed to "1" for WeChat, and itemData and addressId are sent as given
				// to the constructor.
				RequestBody body = new FormEncodingBuilder()
						.add("itemdata", itemData)
						.add("payway", "1")//1：微信
						.add("addressid", addressId)
						.add("itemarray",
								itemArray == null || itemArray.isEmpty() ? ""
										: String.valueOf(itemArray)).build();
				final String response = httpHelper.postForString(body);
				Log.i("yang", "WxPayProtocol:json: " + response);

				ThreadUtils.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (response != null) {
							//调取微信支付接口
							startWxPay(response);
						}
					}
				});
			}
		});
	}

	/**
	 * 请求服务器后，将参数传入，尝试调起客户端微信支付
	 */
	private void startWxPay(String json) {
		Log.i("yang", "parseJson: json:" + json);
		PayReq req = new PayReq();

		// 将订单信息与后台返回的参数预解析
		try {
			JSONObject object = new JSONObject(json);
			// getString throws on any missing key, so all seven PayReq fields plus "ordernum" must
			// be present, or the catch cancels the payment.
			req.appId = object.getString("appid");
			req.partnerId = object.getString("partnerid");
			req.prepayId = object.getString("prepayid");
			req.nonceStr = object.getString("noncestr");
			req.packageValue = object.getString("package");
			req.timeStamp = object.getString("timestamp");
			req.sign = object.getString("sign");
			// Both order-number fields are set only after every earlier key parsed.
			Constants.lastOrderNum = object.getString("ordernum");
			orderNum = object.getString("ordernum");
		} catch (JSONException e) {
			e.printStackTrace();
			// An error reply or a body that is not JSON: no pay request is sent.
			ToastUtils.showToast("支付失败");
			return;
		}

		wxApi.registerApp(req.appId);
		// 调起微信支付
		wxApi.sendReq(req);
	}
}
