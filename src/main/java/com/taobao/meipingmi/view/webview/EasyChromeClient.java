/*
 * Forwards WebView chrome events to one optional WebChromeListener. When no listener is set, it
 * falls back so the page is not left waiting on a chooser or a full-screen view.
 */
package com.taobao.meipingmi.view.webview;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.taobao.meipingmi.interfaces.WebChromeListener;

/**
 * Chrome client of EasyWebView: passes the page's file chooser and its full-screen (video) views
 * on to the WebChromeListener.
 */
public class EasyChromeClient extends WebChromeClient {

    private final Context context;
    private WebChromeListener listener;

    public EasyChromeClient(Context context) {
        this.context = context;
    }

    public void setOnOpenFileChooserListener(WebChromeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        if (listener == null) {
            // Returning false tells the WebView that no chooser was shown here.
            return false;
        }
        listener.onOpenFileChoose(filePathCallback);
        // Returning true means the listener now holds filePathCallback and must answer it, even
        // with null, before the page can open another chooser.
        return true;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (listener != null) {
            listener.onShowCustomView(view, callback);
        } else {
            // With no listener, nothing shows the view, so the WebView is told at once that full
            // screen has ended.
            callback.onCustomViewHidden();
        }
    }

    @Override
    public void onHideCustomView() {
        if (listener != null) {
            listener.onHideCustomView();
        }
    }
}
