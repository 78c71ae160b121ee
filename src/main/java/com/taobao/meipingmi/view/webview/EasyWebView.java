/*
 * A WebView set up for the shop's pages. It loads URLs with an access-type header, adds the
 * session cookie for the shop's own host, and exposes a MobileJsInterface to page scripts as
 * mobilejs. Every navigation goes through webViewClient: it opens tel: links, and for logged-in
 * users it opens the cart or order confirmation screens natively. Logged-out users are sent to
 * login for those pages, and any other url goes back through load so the headers are added again.
 * Chrome events such as file choosing and custom views are passed on to one listener set by the
 * host screen.
 */
package com.taobao.meipingmi.view.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taobao.meipingmi.activity.CartActivity;
import com.taobao.meipingmi.activity.LoginActivity;
import com.taobao.meipingmi.activity.OrderConfirmActivity;
import com.taobao.meipingmi.h5.MobileJsInterface;
import com.taobao.meipingmi.h5.MySimpleJsListener;
import com.taobao.meipingmi.interfaces.WebChromeListener;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.FileUtils;
import com.taobao.meipingmi.utils.NetWorkUtil;
import com.taobao.meipingmi.utils.SpUtils;
import com.taobao.meipingmi.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

public class EasyWebView extends WebView {
    public EasyWebView(Context context) {
        super(context);
        loadUrl("javascript: setAccessType('app')");
        this.context = context;
        init();
    }

    public EasyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // context is assigned before init because initSettings hands it to EasyChromeClient.
        this.context = context;
        init();
    }

    public EasyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private Context context;
    private MobileJsInterface jsInterface;
    WebChromeListener onWebChromeListener;

    public void load(String url) {
        // Headers are built fresh on each call. Example: with a non-empty sessionId and a url
        // whose host equals baseUrl's host ignoring case, the request carries JSESSIONID with that
        // id. A url without a host gets no cookie, since getHost returns null and
        // equalsIgnoreCase(null) is false.
        Map<String, String> header = new HashMap<>();
        header.put("access-type", "app");
        // 会话cookie只发给商城自己的域名
        if (Constants.sessionId != null && Constants.sessionId.length() > 0
                && Uri.parse(Constants.baseUrl).getHost().equalsIgnoreCase(Uri.parse(url).getHost())) {
            header.put("Cookie", "JSESSIONID=" + Constants.sessionId);
        }
        this.loadUrl(url, header);
    }

    private void init() {
        initSettings();
        //不保存视图状态
        setSaveEnabled(false);
        // getJsInterface returns this same instance, the one scripts reach as mobilejs.
        jsInterface = new MobileJsInterface();
        //添加JavaScriptInterface
        addJavascriptInterface(jsInterface, "mobilejs");
        jsInterface.setJsListener(new MySimpleJsListener(this));
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initSettings() {
        WebSettings webSettings = getSettings();
        //允许文件访问
        webSettings.setAllowFileAccess(true);
        //支持js
        webSettings.setJavaScriptEnabled(true);
        //编码方式
        webSettings.setDefaultTextEncodingName("utf-8");
        //웹페이지가 100% 줌 레벨보다 넓을 때 스크린 크기에 맞추기 (줌 아웃)
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //设置加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //可任意比例缩放
        webSettings.setSupportZoom(true);
        //设置内置缩放控件
        webSettings.setBuiltInZoomControls(true);
        // 隐藏缩放控件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);
        }
        //存储数据
        saveData(webSettings);
        //处理新窗口
        newWin(webSettings);
        EasyChromeClient chromeClient = new EasyChromeClient(context);

        // The wrapper reads onWebChromeListener at each event, so setOnOpenFileChooserListener can
        // be called after construction; until then these events are dropped.
        chromeClient.setOnOpenFileChooserListener(new WebChromeListener() {
            @Override
            public void onOpenFileChoose(ValueCallback uploadMsg) {
                if (onWebChromeListener != null)
                    onWebChromeListener.onOpenFileChoose(uploadMsg);
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                if (onWebChromeListener != null)
                    onWebChromeListener.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                if (onWebChromeListener != null)
                    onWebChromeListener.onHideCustomView();
            }
        });
        setWebChromeClient(chromeClient);
        //因为系统缺省是调用系统的浏览器打开网页，所以我们这里必须要重写WebViewClient方法，
        setWebViewClient(webViewClient);
        //获取焦点
        requestFocus(View.FOCUS_DOWN);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 多媒体
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);

    }

    /**
     * 监听文件选择
     */
    public void setOnOpenFileChooserListener(WebChromeListener l) {
        // Only one listener is kept: a second call replaces the first, and null stops forwarding.
        this.onWebChromeListener = l;
    }

    public MobileJsInterface getJsInterface() {
        return jsInterface;
    }

    /**
     * Field initializers run before the constructor bodies, so this client already exists when
     * init passes it to setWebViewClient. Returning true for every url keeps the WebView from
     * navigating on its own.
     */
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("yang", "EasyWebView=====shouldOverrideUrlLoading: " + url);
            // tel: is checked first, so phone links open through ACTION_VIEW whether or not the
            // user is logged in.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                UIUtils.startActivity(intent);
            } else if (SpUtils.getBoolean(Constants.spKeyIsLogin)) {
                // This is an exact string match, so a cart url with any extra query falls through
                // to load.
                if (Constants.myCartsUrl.equals(url)) {
                    UIUtils.startActivity(new Intent(UIUtils.getContext(), CartActivity.class));
                } else if (url.contains("order/confirm?productid=")) {
                    // 形如 order/confirm?productid=389&skuid=1566&amount=5
                    // 立即购买
                    String query = url.substring(url.indexOf("?") + 1, url.length());
                    Log.i("yang", "shouldOverrideUrlLoading: data:" + query);

                    // Values are taken by position, not by key, so the query needs at least three
                    // key=value pairs in the order productid, skuid, amount. Example:
                    // productid=389&skuid=1566&amount=5 gives {"389", "1566", "5"}.
                    String ids[] = new String[]{query.split("&")[0].split("=")[1],
                            query.split("&")[1].split("=")[1],
                            query.split("&")[2].split("=")[1]};
                    Intent intent = new Intent(UIUtils.getContext(), OrderConfirmActivity.class);
                    intent.putExtra(Constants.KEY_ORDER_DATA, ids);
                    intent.putExtra("type", 2);
                    UIUtils.startActivity(intent);
                } else
                    load(url);
            } else {
                // 未登陆情况，跳转登录
                if (Constants.myCartsUrl.equals(url) || url.contains("order/confirm?productid=")) {
                    // Only the cart and order confirmation need a login; any other url still loads
                    // when logged out.
                    UIUtils.startActivity(new Intent(UIUtils.getContext(), LoginActivity.class));
                } else
                    load(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Calls setAccessType('app') in each finished page, so the value sent in the
            // access-type header is also set from script after every navigation.
            view.loadUrl("javascript: setAccessType('app')");
            super.onPageFinished(view, url);
        }

    };

    /**
     * The cache mode is chosen once, from the network state at construction, so a view built
     * offline keeps LOAD_CACHE_ELSE_NETWORK after the network returns.
     */
    private void saveData(WebSettings settings) {
        //根据cache-control决定是否从网络上取数据。
        if (NetWorkUtil.isNetworkAvailable()) {
            //用户在使用中可借助Webview默认的Cache机制增强App的用户体验。
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            //WebView从Cache中按照标准策略取出数据加载，即使过期也加载。
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // 1024 * 1024 * 2 = 2,097,152 bytes of application cache, stored under
        // FileUtils.getCacheDir().
        getSettings().setAppCacheMaxSize(1024 * 1024 * 2);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(FileUtils.getCacheDir().getAbsolutePath());
    }

    private void newWin(WebSettings settings) {
        settings.setSupportMultipleWindows(false); // 默认false
        settings.setJavaScriptCanOpenWindowsAutomatically(true); //是否支持javascript在窗口中打开
    }
}
