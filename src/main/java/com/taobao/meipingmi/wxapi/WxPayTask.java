package com.taobao.meipingmi.wxapi;

import android.util.Log;
import android.webkit.WebView;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat pay asked for by a web page (wxPay / wxDetailPay). Posts the page's order data to url
 * with payway 1 (WeChat) on a background thread, then hands the signed answer to the WeChat client
 * on the UI thread, as WxPayProtocol does for the native order screens.
 */
public class WxPayTask {
    private final String url;
    /** The page that asked for the payment; null when it comes from an order detail page. */
    private final WebView webView;

    public WxPayTask(String url, WebView webView) {
        this.url = url;
        this.webView = webView;
    }

    public void startPayment(final String itemData) {
        ToastUtils.showToast(UIUtils.getString(R.string.connecting_server));
        ThreadUtils.runInThread(new Runnable() {
            @Override
            public void run() {
                RequestBody body = new FormEncodingBuilder()
                        .add("itemdata", itemData)
                        .add("payway", "1")
                        .add("addressid", "")
                        .add("itemarray", "").build();
                final String response = new HttpHelper(url).postForString(body);
                Log.i("WxPayTask", "response: " + response);
                if (response == null) {
                    return;
                }
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendPayReq(response);
                    }
                });
            }
        });
    }

    /** Fills a PayReq from the server's signed answer and sends it to WeChat. */
    private void sendPayReq(String json) {
        PayReq req = new PayReq();
        try {
            JSONObject object = new JSONObject(json);
            req.appId = object.getString("appid");
            req.partnerId = object.getString("partnerid");
            req.prepayId = object.getString("prepayid");
            req.nonceStr = object.getString("noncestr");
            req.packageValue = object.getString("package");
            req.timeStamp = object.getString("timestamp");
            req.sign = object.getString("sign");
            Constants.lastOrderNum = object.getString("ordernum");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        IWXAPI wxApi = WXAPIFactory.createWXAPI(UIUtils.getContext(), Constants.wechatAppId, false);
        wxApi.registerApp(req.appId);
        wxApi.sendReq(req);
    }
}
