/*
 * Shows a web page whose URL arrives in the launching intent. initView reads the URL; initData
 * inflates the layout, puts a new web view inside contentFrame, loads the page and wires up the
 * script bridge and the fullscreen video callbacks. Fullscreen playback moves the page's custom
 * view into fullscreenContainer and hides the content frame, and customView and customViewCallback
 * hold that state until it is hidden. Back presses walk the web history before closing, and
 * onDestroy blanks and destroys the web view before the activity finishes.
 */
package com.taobao.meipingmi.h5;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.activity.BaseActivity;
import com.taobao.meipingmi.interfaces.WebChromeListener;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.view.webview.EasyWebView;
import com.umeng.analytics.MobclickAgent;

//h5页面
public class H5Activity extends BaseActivity {

    FrameLayout fullscreenContainer;
    FrameLayout contentFrame;
    RelativeLayout titleLayout;
    ImageView backButton;
    TextView titleView;

    /**
     * Non-null only while a fullscreen view is shown; both fullscreen callbacks check it to decide
     * what to do.
     */
    View customView;
    WebChromeClient.CustomViewCallback customViewCallback;

    private EasyWebView webView;
    private String url;

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onResume() {
        super.onResume();
        //友盟页面统计
        MobclickAgent.onPageStart("H5Activity");
        MobclickAgent.onResume(this);
        webView.onResume();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onPause() {
        super.onPause();
        //友盟页面统计
        MobclickAgent.onPageEnd("H5Activity");
        MobclickAgent.onPause(this);
        webView.onPause();
    }

    @Override
    protected void initView() {
        // getStringExtra gives null when the intent lacks the extra, and load and initTitleBar
        // then receive that null as is.
        url = getIntent().getStringExtra(Constants.intentNameUrl);
    }

    @Override
    protected void initData() {

        setContentView(R.layout.activity_h5);
        // The content view must be set before inject, because binding looks the views up in the
        // activity's window.
        ButterKnife.inject( this );

        webView = new EasyWebView(this);

        // initTitleBar needs both webView and the bound title views, so it runs after creation and
        // binding.
        initTitleBar();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentFrame.addView(webView,layoutParams);
        //加载url
        webView.load(url);

        //设置js监听
        webView.getJsInterface().setJsListener(new MySimpleJsListener(webView));
        //全屏播放事件
        webView.setOnOpenFileChooserListener(new WebChromeListener() {
            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                setFullScreen(true);
                contentFrame.setVisibility(View.INVISIBLE);
                // If a fullscreen view is already showing, the new one is refused by telling the
                // page its view was hidden right away.
                if(customView!=null){
                    callback.onCustomViewHidden();
                }else {
                    Log.i("devlog", "onShowCustomView: 全屏播放");
                    fullscreenContainer.addView(view);
                    customView = view;
                    customViewCallback = callback;
                    fullscreenContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onHideCustomView() {
                // Does nothing when no fullscreen view is shown, so repeated hide calls have no
                // effect.
                if(customView != null){
                    Log.i("devlog", "onShowCustomView: 退出全屏");
                    setFullScreen(false);
                    customView.setVisibility(View.GONE);
                    fullscreenContainer.removeView(customView);
                    customView = null;
                    fullscreenContainer.setVisibility(View.GONE);
                    // The page is told its view is hidden only after the view is detached and the
                    // stored state is cleared.
                    customViewCallback.onCustomViewHidden();
                    contentFrame.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onOpenFileChoose(ValueCallback uploadMsg) {

            }
        });
    }

    private void initTitleBar(){
        // Only the agreement URL gets the title bar and the largest text size; every other page
        // shows normal text and no title bar.
        boolean isAgreement = Constants.agreementUrl.equals(url);
        webView.getSettings().setTextSize(isAgreement? WebSettings.TextSize.LARGEST :WebSettings.TextSize.NORMAL);
        titleLayout.setVisibility(isAgreement?View.VISIBLE:View.GONE);
        //返回按钮
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Back moves to the previous page while web history exists; otherwise the default key
        // handling runs.
        if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){
            webView.goBack();
            handled = true;
        }else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onDestroy() {

        if (webView != null) {
            // Loads an empty page, clears history and child views, detaches the view from
            // contentFrame (the parent it was added to), then destroys it. In that order, the
            // destroyed view is no longer part of the hierarchy.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webView.removeAllViews();
            ((ViewGroup)(webView.getParent())).removeView(webView);
            webView.destroy();
            webView = null;
        }

        //隐藏软键盘
        View view = getWindow().peekDecorView();
        if(view != null){
            InputMethodManager imm= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        super.onDestroy();
    }

    /**
     * FLAG_FULLSCREEN is set or cleared on the window attributes, which are then reapplied.
     * FLAG_LAYOUT_NO_LIMITS is toggled through addFlags and clearFlags, and leaving fullscreen
     * undoes both together.
     */
    private void setFullScreen(boolean fullScreen){
        if(fullScreen){
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        } else {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }
}
