/*
 * Shows a web page in an EasyWebView wrapped in a pull-to-refresh layout. The views are built on
 * the first onCreateView and reused after that; pulling down reloads the page, and the page's load
 * progress drives the refresh spinner. onPause stops loading and ends the analytics page, and
 * onDestroy tears down the web view.
 */
package com.taobao.meipingmi.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.view.webview.EasyWebView;
import com.taobao.meipingmi.view.LoadingPage;
import com.umeng.analytics.MobclickAgent;

public class GuangFragment extends BaseFragment {

    /**
     * Built once; null until the first onCreateView and null again after onDestroy.
     */
    EasyWebView webView;
    SwipeRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Overrides onCreateView directly instead of going through createView, so the layout is
        // built in code and the same views are returned when the view is created again.
        if (webView == null) {
            refreshLayout = new SwipeRefreshLayout(
                    getActivity());

            webView = new EasyWebView(getActivity());
            // Loading starts as soon as the view is built.
            webView.load(Constants.productHomeUrl);
            // Places the spinner's end position 24dp down, converted to pixels, e.g. 48px at a
            // density of 2.0.
            refreshLayout
                    .setProgressViewOffset(
                            false,
                            0,
                            (int) TypedValue
                                    .applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            24,
                                            getResources()
                                                    .getDisplayMetrics()));
            refreshLayout.addView(webView);
            refreshLayout.setColorSchemeResources(
                    R.color.main);
            refreshLayout
                    .setOnRefreshListener(new OnRefreshListener() {

                        @Override
                        public void onRefresh() {
                            webView.reload();
                        }
                    });

            webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view,
                                              int newProgress) {

                    // At 100 the page is done and the spinner hides; below that it is shown if it
                    // is not already, so loads the user did not pull for also show it.
                    if (newProgress == 100) {
                        refreshLayout.setRefreshing(false);
                    } else {
                        if (!refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(true);
                        }
                    }
                    super.onProgressChanged(view, newProgress);
                }

            });
        }
        return refreshLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired in onResume and onPause for the analytics page timing.
        MobclickAgent.onPageStart("GuangFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GuangFragment");
        // Leaving the page stops any load and hides the spinner so it is not left running.
        stopLoading();
    }

    @Override
    public int loadState() {
        // Nothing is fetched up front, so the page is always reported as loaded.
        return LoadingPage.STATU_SUCCESS;
    }

    /**
     * The null checks let it run before the views exist and after onDestroy.
     */
    public void stopLoading() {
        if (webView != null) {
            webView.stopLoading();
        }

        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Order matters: the content and history are cleared and loading stopped before
            // destroy. The fields are nulled last, so later stopLoading calls skip them and the
            // views built on this activity are not kept.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
            refreshLayout = null;
        }
        super.onDestroy();
    }

}
