/*
 * Stacks full-size loading, error and empty layouts in a FrameLayout. A subclass supplies the
 * success view, which is created the first time loading succeeds. The state held in statu decides
 * which of these views showPageByState makes visible. show() turns an error back into loading,
 * shows the current state, then runs load() on a worker thread, stores its result in statu and
 * posts showPageByState back to the UI thread. Subclasses must return one of the STATU constants
 * from load().
 */
package com.taobao.meipingmi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.utils.ThreadUtils;
import com.taobao.meipingmi.utils.UIUtils;

/**
 * 显示正在加载的界面，网络请求数据失败的界面，空布局的界面
 */

public abstract class LoadingPage extends FrameLayout {

    /**
     * 未知 正在加载的界面
     */
    public static final int STATU_UNKNOWN = 1;
    /**
     * 正在加载
     */
    public static final int STATU_LODING = 2;
    /**
     * 错误
     */
    public static final int STATU_ERROR = 3;
    /**
     * 空
     */
    public static final int STATU_EMPTY = 4;
    /**
     * 成功
     */
    public static final int STATU_SUCCESS = 5;
    /**
     * Starts as loading, so the loading layout is visible until the first load finishes. The
     * worker thread in show() writes this value and the UI thread reads it.
     */
    int statu = STATU_LODING;
    private View loadingView;
    private View errorView;
    private View emptyView;
    private View successView;

    public LoadingPage(Context context) {
        super(context);
        init();
    }

    public LoadingPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * xml中直接使用，传入参数的构造方法都用到
     */
    private void init() {
        //1.加载正在加载界面
        if (loadingView == null) {
            loadingView = createLoadingView();
            addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
        }

        //2.加载失败界面
        if (errorView == null) {
            errorView = createErrorView();
            addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
        }

        //3.加载空界面
        if (emptyView == null) {
            emptyView = createEmptyView();
            addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
        }
        // Applies the initial loading state, so the error and empty layouts start hidden.
        showPageByState();
    }

    private View createLoadingView() {
        return UIUtils.inflate(R.layout.pager_loading);
    }

    private View createErrorView() {
        return UIUtils.inflate(R.layout.pager_error);
    }

    private View createEmptyView() {
        return UIUtils.inflate(R.layout.pager_empty);
    }

    /**
     * 根据state显示不同的界面
     */
    final void showPageByState() {
        if (loadingView != null) {
            // The unknown state also shows the loading layout.
            loadingView.setVisibility(statu == STATU_LODING || statu == STATU_UNKNOWN ? View.VISIBLE : View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(statu == STATU_ERROR ? View.VISIBLE : View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(statu == STATU_EMPTY ? View.VISIBLE : View.GONE);
        }
        if (statu == STATU_SUCCESS) {
            // Built lazily, so the subclass creates its success view only after data has loaded.
            // Later successes only make the existing view visible again.
            if (successView == null) {
                successView = createSuccessView();
                addView(successView, new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
            } else {
                successView.setVisibility(View.VISIBLE);
            }
        } else {
            if (successView != null) {
                successView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示当前状态的界面并加载数据
     */
    public void show() {
        //1.如果上次结果为错误，切换为正在加载的界面
        if (statu == STATU_ERROR) {
            // A retry after an error shows the loading layout. An empty or success result keeps
            // its own layout on screen until the new load returns.
            statu = STATU_LODING;
        }
        //2.根据不同状态显示不同视图
        showPageByState();
        //3.加载数据，完成后根据结果刷新界面
        ThreadUtils.runInThread(new Runnable() {
            @Override
            public void run() {
                // Any return value that is not one of the constants hides every layout. UNKNOWN
                // keeps the loading layout visible.
                statu = load();
                // The visibility changes are posted to the UI thread because views may only be
                // changed there.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPageByState();
                    }
                });

            }
        });
    }

    /**
     * 子类实现自己的请求数据代码,返回请求结果
     */
    protected abstract int load();

    /**
     * 子类需要重写，根据获取的数据显示成功的界面
     */
    public abstract View createSuccessView();
}
