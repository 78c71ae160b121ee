/*
 * Builds the about screen inside BaseFragment's loading page. loadState reports success at once,
 * and createView inflates and binds the layout, then lets the base class run initViews and
 * initData in that order. Those steps hide the cart and right-hand buttons, set the title, show
 * the cached version and draw an accent-colored dot when the update flag is set. Row clicks arrive
 * in onClick through the view injector, and page start and end are reported to analytics around
 * resume and pause.
 */
package com.taobao.meipingmi.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.h5.H5Activity;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.DrawableUtils;
import com.taobao.meipingmi.utils.NetWorkUtil;
import com.taobao.meipingmi.utils.ToastUtils;
import com.taobao.meipingmi.utils.UIUtils;
import com.taobao.meipingmi.utils.UpdateManager;
import com.taobao.meipingmi.view.LoadingPage;
import com.umeng.analytics.MobclickAgent;

/**
 * About page: shows the version number, a red dot when Constants.hasUpdate is set, and rows
 * for the update check and help.
 */
public class AboutFragment extends BaseFragment {

    TextView tvTitle;
    ImageButton ivCart;
    TextView tvRight;
    ImageView ivIcon;
    TextView tvVersionUpdate;
    TextView tvVersion;
    ImageView ivRedDot;
    RelativeLayout rlUpdate;
    RelativeLayout rlHelp;

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one given to onPageEnd in onPause so the two calls pair up.
        MobclickAgent.onPageStart("AboutFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AboutFragment");
    }

    @Override
    public int loadState() {
        // Always STATU_SUCCESS, the value getListState returns for a non-empty list; this page fetches no
        // data.
        return LoadingPage.STATU_SUCCESS;
    }

    @Override
    public View createView() {
        View view = UIUtils.inflate(R.layout.fragment_about);
        // Binding must come before super.createView, because the initViews and initData it runs
        // read the bound fields.
        ButterKnife.inject(this, view);
        super.createView();
        return view;
    }

    @Override
    protected void initViews() {
        // 购物车 和  右侧按钮  不可见
        ivCart.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);

        // 设置标题
        tvTitle.setText(UIUtils.getString(R.string.aboutmpm));
    }

    @Override
    protected void initData() {
        // 版本号
        tvVersion.setText("版本号：" + Constants.cachedVersion);

        if (Constants.hasUpdate) {
            int redColor = UIUtils.getResources().getColor(R.color.colorAccent);
            Drawable drawable = DrawableUtils.createDotDrawable(redColor);
            ivRedDot.setImageDrawable(drawable);
            ivRedDot.setVisibility(View.VISIBLE);
        } else {
            ivRedDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // targetClass stays null for the update row and for unknown ids, which skips the launch
        // step below. Only the help row sets it.
        Class<H5Activity> targetClass = null;
        String url = "";

        switch (v.getId()) {
            case R.id.rl_update:

                if (Constants.hasUpdate) {
                    // Neither branch opens another screen. The result depends only on the flag,
                    // either starting the update dialog with this title or showing an up-to-date
                    // toast.
                    new UpdateManager(getActivity(), "检查更新").startUpdate();
                } else {
                    ToastUtils.showToast("已经是最新版本了");
                }
                break;
            case R.id.rl_help:
                url = Constants.helpUrl;
                targetClass = H5Activity.class;
                break;
            default:
                break;
        }

        // With no network the help tap does nothing and shows no message. Otherwise H5Activity
        // gets the help URL under Constants.intentNameUrl.
        if (NetWorkUtil.isNetworkAvailable() && targetClass != null) {
            Intent intent = new Intent(UIUtils.getContext(), targetClass);
            intent.putExtra(Constants.intentNameUrl, url);
            UIUtils.startActivity(intent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views after the base class has detached the loading page from its
        // parent.
        ButterKnife.reset(this);
    }
}
