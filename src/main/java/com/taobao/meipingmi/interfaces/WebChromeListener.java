/*
 * Lets a screen handle the file chooser and the full-screen view the web client asks for;
 * onHideCustomView ends what onShowCustomView began.
 */
package com.taobao.meipingmi.interfaces;

import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * Events EasyChromeClient passes on: the page's file chooser and full-screen (video) views.
 */
public interface WebChromeListener {

    void onOpenFileChoose(ValueCallback uploadMsg);

    void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    void onHideCustomView();
}
