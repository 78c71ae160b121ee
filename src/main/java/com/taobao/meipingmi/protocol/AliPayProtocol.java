/*
 * Places an order and runs an Alipay payment for it. pay starts a background thread that POSTs the
 * item data, address and item list as a form. handleResponse reads the reply and, when status is
 * 1, hands the returned order string to PayTask. onPayResult then moves to the UI thread to show a
 * toast and broadcast that payment finished. The context must be an Activity because PayTask is
 * built from it, and setItemList must be called before pay for the items to be sent.
 */
package com.taobao.meipingmi.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.taobao.meipingmi.utils.AppUtils;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.HttpHelper;
import com.taobao.meipingmi.utils.PayResult;
import com.taobao.meipingmi.utils.ThreadUtils;
import com.taobao.meipingmi.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AliPayProtocol {
  String addressId;
  private Context context;
  String itemData;
  List itemList;
  private int payType;
  String requestUrl = "";

  public AliPayProtocol(Context context, String itemData, int payType, String addressId)
  {
    this.addressId = addressId;
    this.context = context;
    this.itemData = itemData;
    this.payType = payType;
    // payType 0 posts to the order-confirm save endpoint, and every other value posts to the
    // order-detail save endpoint.
    if (payType == 0) {
        this.requestUrl = (Constants.baseUrl + Constants.orderConfirmSavePath);
    }else {
        this.requestUrl = (Constants.baseUrl + Constants.orderDetailSavePath);
    }
  }

  private void handleResponse(String response)
  {
    Log.i("yang", "AliPayProtocol:json:" + response);
    try
    {
      JSONObject jsonObject = new JSONObject(response);
      int status = jsonObject.optInt("status");
      final String payData = jsonObject.optString("data");
      final String ordernum = jsonObject.optString("ordernum");
      // The order number is stored globally before the status check, so it is updated even when
      // status is not 1 and no payment starts.
      Constants.lastOrderNum = jsonObject.optString("ordernum");
      if (status == 1) {
          // PayTask.pay blocks until the payment flow ends. That is why it runs on the background
          // thread started by pay, and only the result is posted to the UI thread.
          onPayResult(new PayTask((Activity)this.context).pay(payData, true),ordernum);
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }

  private void onPayResult(final String payResult, final String orderNum)
  {
    ThreadUtils.runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        PayResult result = new PayResult(payResult);
        result.getResult();
        String resultStatus = result.getResultStatus();
        String msg = "支付失败";
        // Codes not listed here keep the default failure message, and 4000 maps to that same text
        // explicitly.
        switch (resultStatus){
          case "9000" :
              msg = "支付成功";
                break;
          case "8000" :
              msg = "正在处理中";
                break;
          case "4000" :
              msg = "支付失败";
                break;
          case "6001" :
              msg = "取消支付";
                break;
          case "6002" :
                msg = "网络连接出错";
                break;
          case "6004" :
                msg = "请到订单列表中查看";
                break;
        }
        ToastUtils.showToast(msg);
        // The finish broadcast goes out for every result code, success or not, so a receiver
        // cannot tell the outcome from the broadcast alone.
        AppUtils.sendBroadcast(new Intent(Constants.broadcastPayFinish));
      }
    });
  }

  public void pay()
  {
    ThreadUtils.runInThread(new Runnable()
    {
      @Override
      public void run()
      {
          FormEncodingBuilder builder = new FormEncodingBuilder().add("itemdata", itemData).add("payway", "3").add("addressid", addressId);

        RequestBody body = null;
          // An unset or empty item list is sent as an empty itemarray field. Otherwise the list's
          // String.valueOf form is sent.
          if ((itemList == null) || (itemList.isEmpty())) {
              builder = builder.add("itemarray", "");
          }else {
              builder = builder.add("itemarray", String.valueOf(itemList));
          }
        body = builder.build();
        String response = new HttpHelper(AliPayProtocol.this.requestUrl).postForString(body);
        // A null reply ends the flow with no payment, toast or broadcast.
        if (response != null) {
            handleResponse(response);
          }
      }
    });
  }

  public void setItemList(List itemList)
  {
    this.itemList = itemList;
  }
}
