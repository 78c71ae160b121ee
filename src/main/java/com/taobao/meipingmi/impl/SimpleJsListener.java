/*
 * Gives empty bodies for every page request, so a screen subclasses it and overrides only the
 * requests it supports; any request it leaves alone, such as a payment call, is dropped without
 * notice.
 */
package com.taobao.meipingmi.impl;

import com.taobao.meipingmi.interfaces.JsListener;

/**
 * JsListener that ignores every call from the page; override the calls you handle.
 */
public class SimpleJsListener implements JsListener {

    @Override
    public void closeActivity() {
    }

    @Override
    public void showShareWindow(String shareTitle, String shareContent, String iconUrl, String shareUrl, String params) {
    }

    @Override
    public void payWithAlipay(String itemData) {
    }

    @Override
    public void payWithWechat(String itemData) {
    }

    @Override
    public void payOrderDetail(String itemData) {
    }

    @Override
    public void showPhotoViewer(String index, String url) {
    }
}
