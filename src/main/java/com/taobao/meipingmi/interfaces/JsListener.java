/*
 * Callbacks the app runs for page requests; every argument arrives as a string, the photo index
 * included, so implementers parse what they need.
 */
package com.taobao.meipingmi.interfaces;

/**
 * What the page asks of the app through MobileJsInterface (window.mobilejs).
 */
public interface JsListener {

    void closeActivity();

    void showShareWindow(String shareTitle, String shareContent, String iconUrl, String shareUrl, String params);

    void payWithAlipay(String itemData);

    void payWithWechat(String itemData);

    void payOrderDetail(String itemData);

    void showPhotoViewer(String index, String url);
}
