/*
 * Extends WebView to set up JavaScript, zoom, caching and window settings when it is built. It
 * exposes a MobileJsInterface to page script as window.mobilejs and sends every navigation through
 * EasyWebViewClient. Each constructor stores the context and then calls init, which applies the
 * settings before it registers the JavaScript bridge. load adds an access-type header to every
 * request, and adds the session cookie only when the target host matches the host of Constants.a.
 * File-chooser requests from EasyChromeClient go to whichever listener was last set, so the
 * listener can be set after construction.
 */
package com.taobao.meipingmi.view;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taobao.meipingmi.h5.MobileJsInterface;
import com.taobao.meipingmi.h5.MySimpleJsListener;
import com.taobao.meipingmi.interfaces.OnOpenFileChooserListener;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.FileUtils;
import com.taobao.meipingmi.utils.NetWorkUtil;

import java.util.HashMap;
import java.util.Map;

public class EasyWebView extends WebView {
    private Context context;
    /**
     * Created when the field is initialised, before any constructor body runs, so it already
     * exists when initSettings registers it. It holds this view so that intercepted navigations
     * come back through load.
     */
    WebViewClient webViewClient = new EasyWebViewClient(this);
    /**
     * Read each time a chooser opens, not captured at construction. A listener set later still
     * gets the callback, and a null listener means the request is dropped.
     */
    OnOpenFileChooserListener onOpenFileChooserListener;
    private MobileJsInterface jsInterface;

    /**
     * webview的构造函数
     */
    public EasyWebView(Context context) {
        super(context);
        loadUrl("javascript: setAccessType('app')");//告诉h5页面加载这个网页的是app
        // initSettings reads this field to build the chrome client, so in every constructor the
        // assignment must come before init.
        this.context = context;
        init();
    }

    public EasyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public EasyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * 加载url，设置请求头
     */
    public void load(String url) {
        Map<String, String> requestMap = new HashMap<>();
        // This header is sent on every load, whatever the host.
        requestMap.put("access-type", "app");
        // 会话cookie只发给商城自己的域名
        if (Constants.ab != null && Constants.ab.length() > 0
                && Uri.parse(Constants.a).getHost().equalsIgnoreCase(Uri.parse(url).getHost())) {
            // The cookie header is built as JSESSIONID= followed by Constants.ab. If the host
            // differs, or Constants.ab is null or empty, only the access-type header is sent.
            requestMap.put("Cookie", "JSESSIONID=" + Constants.ab);
        }
        loadUrl(url, requestMap);
    }


    private void init() {
        initSettings();
        // The framework does not save this view's state, so a recreated view starts blank and its
        // page must be loaded again.
        setSaveEnabled(false);
        //HTML中Javascript的window.外部注入接口的对象
        jsInterface = new MobileJsInterface();
        // Page script reaches this object as mobilejs. The listener is attached right after
        // registration, and both steps happen during construction, before any page is loaded.
        addJavascriptInterface(jsInterface, "mobilejs");
        jsInterface.setJsListener(new MySimpleJsListener(this));
    }

    /**
     * webView的基本设置
     */
    private void initSettings() {
        WebSettings settings = getSettings();
        //允许访问文件
        settings.setAllowFileAccess(true);
        //设置支持应用和JavaScript动态交互
        settings.setJavaScriptEnabled(true);
        //设置默认的文本编码
        settings.setDefaultTextEncodingName("utf-8");

        //将页面调整到合适的webview大小
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //支持自动加载图片
        settings.setLoadsImagesAutomatically(true);

        //设置允许缩放
        settings.setSupportZoom(true);
        //设置是否能显示webview内置缩放工具（是否显示页面缩放按钮）
        settings.setBuiltInZoomControls(true);
        //是否隐藏原声缩放控件

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // setDisplayZoomControls only exists from API 11, hence the version check. Pinch zoom
            // stays enabled while the on-screen buttons are hidden.
            settings.setDisplayZoomControls(false);
        }

        //缓存与存储设置
        saveData(settings);
        //窗口设置
        newWin(settings);
        // Built here because it needs the stored context. Its chooser callback is wrapped so that
        // the outer listener field is looked up at call time.
        EasyChromeClient chromeClient = new EasyChromeClient(context);
        chromeClient.setOnOpenFileChooserListener(new OnOpenFileChooserListener() {
            @Override
            public void onOpenFileChoose(ValueCallback uploadMsg) {
                if (onOpenFileChooserListener != null)
                    onOpenFileChooserListener.onOpenFileChoose(uploadMsg);
            }
        });

        setWebChromeClient(chromeClient);
        setWebViewClient(webViewClient);
        requestFocus(View.FOCUS_DOWN);
        //提高渲染优先级,可调节
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
    }

    public void setOnOpenFileChooserListener(OnOpenFileChooserListener onOpenFileChooserListener) {
        this.onOpenFileChooserListener = onOpenFileChooserListener;
    }

    public MobileJsInterface getJsInterface() {
        return jsInterface;
    }

    /**
     * 从android缓存中取数据
     */
    private void saveData(WebSettings settings) {
        // Uses LOAD_DEFAULT when NetWorkUtil.a() is true, and otherwise prefers cached copies and
        // goes to the network only on a miss. This choice is made once, at construction.
        if (NetWorkUtil.a()) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // The limit is 1024 * 1024 * 2 = 2,097,152 bytes.
        getSettings().setAppCacheMaxSize(1024 * 1024 * 2);// 设置缓冲大小
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        settings.setAppCacheEnabled(true);//启用缓存
        // The absolute path of the file returned by FileUtils.b() becomes the app cache location.
        String appCachePath = FileUtils.b().getAbsolutePath();
        settings.setAppCachePath(appCachePath);//设置缓存的路径
    }

    /**
     * 多窗口设置
     */
    private void newWin(WebSettings settings) {
        //不支持多窗口
        settings.setSupportMultipleWindows(false);
        // 支持通过js打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }
}
