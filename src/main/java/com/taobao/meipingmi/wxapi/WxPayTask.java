/*
 * Turns a web page's payment request into a WxPayProtocol call. The order type sent is picked from
 * the ending of url.
 */
package com.taobao.meipingmi.wxapi;

import android.webkit.WebView;

import com.taobao.meipingmi.protocol.WxPayProtocol;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.UIUtils;

/**
 * WeChat pay asked for by a web page (wxPay / wxDetailPay): the page's order data goes through
 * WxPayProtocol to url (the order confirm save, or the order detail save) and on to WeChat.
 */
public class WxPayTask {
    private final String url;
    /** The page that asked for the payment; null when it comes from an order detail page. */
    private final WebView webView;

    public WxPayTask(String url, WebView webView) {
        this.url = url;
        this.webView = webView;
    }

    public void startPayment(String itemData) {
        // The type is 0 only when url ends with orderConfirmSavePath; any other url, such as the
        // detail save path, gives 1.
        int type = url.endsWith(Constants.orderConfirmSavePath) ? 0 : 1;
        // The protocol gets the application context from UIUtils rather than the web view's.
        new WxPayProtocol(UIUtils.getContext(), itemData, type, "").pay();
    }
}
