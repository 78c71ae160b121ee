/*
 * Base for page fragments that show their content inside a LoadingPage. onCreateView returns one
 * FragmentLoadingPage per fragment, and onActivityCreated asks it to show itself. The page calls
 * back into the subclass through loadState for the status and createView for the content view.
 * createView runs beforeInit, initViews and initData in that order, then bindBackButton hooks up
 * any view with id back. The page is detached from its parent when the view is destroyed so it can
 * be reused. Helpers close the host activity, switch main tabs and map lists to load states.
 */
package com.taobao.meipingmi.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.taobao.meipingmi.BaseApplication;
import com.taobao.meipingmi.R;
import com.taobao.meipingmi.activity.BaseActivity;
import com.taobao.meipingmi.activity.CartActivity;
import com.taobao.meipingmi.activity.LoginActivity;
import com.taobao.meipingmi.activity.MainActivity;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.SpUtils;
import com.taobao.meipingmi.utils.UIUtils;
import com.taobao.meipingmi.view.LoadingPage;

import java.util.List;

public abstract class BaseFragment extends Fragment implements View.OnClickListener{
    /**
     * Kept across view recreation, so later onCreateView calls return the same page.
     */
    private LoadingPage loadingPage;
    /**
     * Set by FragmentLoadingPage before bindBackButton reads it.
     */
    View contentView;

    /**
     * Static, so every fragment reads and writes this one Bundle.
     */
    public static Bundle arguments = new Bundle();
    public static String ownerName = "alex";

    // 供 FragmentLoadingPage 调用私有的 bindBackButton
    static void callBindBackButton(BaseFragment fragment) {
        fragment.bindBackButton();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Showing waits until the activity exists, after onCreateView has built the page.
        showLoading();
    }

    public void showLoading() {
        if (loadingPage != null) {
            loadingPage.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (loadingPage == null) {
            loadingPage = new FragmentLoadingPage(this, UIUtils.getContext());
        }
        // A clickable view consumes the touches it receives, so taps on the page do not reach
        // views beneath it.
        loadingPage.setClickable(true);
        return loadingPage;
    }

    public View createView() {
        beforeInit();
        initViews();
        initData();
        // Returns null. Subclasses call this after binding and return their own inflated view
        // instead.
        return null;
    }

    protected void beforeInit() {

    }

    protected void initViews() {

    }

    protected void initData() {

    }

    public void closeActivity() {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.goBack();
        }
    }

    private void bindBackButton() {
        View btn = contentView.findViewById(R.id.back);

        // Layouts without a view of id back get no handler.
        if (btn != null) {
            btn.setOnClickListener(new BackButtonClick(this));
        }
    }

    public void selectTab(int index) {
        // Assumes the host is MainActivity, and does nothing when the fragment is detached.
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            activity.selectTab(index);
        }
    }

    public void gotoCartOrLogin() {
        Class target = null;
        // Login state comes from the stored spKeyIsLogin flag.
        if (SpUtils.getBoolean(Constants.spKeyIsLogin)) {
            target = CartActivity.class;
        } else {
            target = LoginActivity.class;
        }
        UIUtils.startActivity(new Intent(UIUtils.getContext(), target));
    }

    /**
     * A null list gives STATU_ERROR, an empty list gives STATU_EMPTY, and any items give STATU_SUCCESS.
     */
    public int getListState(List list) {
        if (list == null) {
            return LoadingPage.STATU_ERROR;
        } else if (list.size() == 0) {
            return LoadingPage.STATU_EMPTY;
        } else {
            return LoadingPage.STATU_SUCCESS;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadingPage != null) {
            ViewParent parent = loadingPage.getParent();
            // A view can have only one parent, so the reused page must leave its old container
            // before onCreateView returns it again.
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(loadingPage);
            }
        }
    }

    /**
     * 由fragment子类实现，返回加载状态
     */
    public abstract int loadState();

    @Override
    public void onClick(View v) {

    }

    static class FragmentLoadingPage extends LoadingPage {
        final BaseFragment fragment;

        FragmentLoadingPage(BaseFragment baseFragment, Context context) {
            super(context);
            fragment = baseFragment;
        }

        @Override
        protected int load() {
            // The status comes entirely from the subclass's loadState.
            return fragment.loadState();
        }

        @Override
        public View createSuccessView() {
            // contentView must be assigned first, because bindBackButton searches it for the back
            // view.
            fragment.contentView = fragment.createView();
            BaseFragment.callBindBackButton(fragment);
            return fragment.contentView;
        }
    }

    static class BackButtonClick implements View.OnClickListener {
        final BaseFragment fragment;

        BackButtonClick(BaseFragment baseFragment) {
            fragment = baseFragment;
        }

        @Override
        public void onClick(View v) {
            // 取消标记为 needCancel 的网络请求
            BaseApplication.getHttpClient().cancel("needCancel");
            // Requests tagged needCancel are cancelled before closing, so they stop once the page
            // is gone.
            fragment.closeActivity();
        }
    }
}
