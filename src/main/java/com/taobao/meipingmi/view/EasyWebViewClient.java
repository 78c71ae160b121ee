/*
 * Intercepts every navigation inside EasyWebView and turns it into a dial intent, a login screen,
 * or a reload through EasyWebView.load, so every link that is followed carries the app headers
 * again. After each page finishes, it calls setAccessType('app') inside the page.
 */
package com.taobao.meipingmi.view;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taobao.meipingmi.activity.LoginActivity;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.SpUtils;
import com.taobao.meipingmi.utils.UIUtils;

class EasyWebViewClient extends WebViewClient {
    final EasyWebView webView;

    EasyWebViewClient(EasyWebView easyWebView) {
        webView = easyWebView;
    }

    //拦截url
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.i("lumi", "EasyWebView=====shouldOverrideUrlLoading: " + url);
        // tel: links become an ACTION_VIEW intent that is passed to UIUtils.a instead of being
        // loaded.
        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            UIUtils.a(intent);
        } else {
            if (url != null && url.length() > 40) url.substring(0, 40);
            // When SpUtils.b(Constants.ah) is true, every URL is loaded. Otherwise a URL equal to
            // Constants.u, or one containing order/confirm?productid=, opens LoginActivity
            // instead.
            if (SpUtils.b(Constants.ah)) {
                webView.load(url);
            } else {
                if (Constants.u.equals(url) || url.contains("order/confirm?productid=")) {
                    Intent intent = new Intent(UIUtils.b(), LoginActivity.class);
                    UIUtils.a(intent);
                } else {
                    webView.load(url);
                }
            }
        }
        // Returning true stops WebView from loading the URL itself, so the only loads are the ones
        // issued above, and they carry load's headers.
        return true;
    }

    //告诉h5页面加载这个网页的是app
    @Override
    public void onPageFinished(WebView view, String newUrl) {
        view.loadUrl("javascript: setAccessType('app')");
        super.onPageFinished(view, newUrl);
    }
}
