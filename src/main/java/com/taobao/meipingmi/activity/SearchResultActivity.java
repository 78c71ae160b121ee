/*
 * Shows search results for keywords passed in the intent. initView inflates the layout, binds
 * views and reads the keyword list. initData builds a GuideSearchPager from that list and places
 * its LoadingPage into the content frame. initListener sets the header title and hides the cart
 * and right-hand buttons. Page start and end are reported to MobclickAgent on resume and pause.
 */
package com.taobao.meipingmi.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.pager.GuideSearchPager;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.UIUtils;
import com.taobao.meipingmi.view.LoadingPage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * @desc 搜索结果展示界面
 */
public class SearchResultActivity extends BaseActivity {

    ImageView ivBackFragment;
    TextView tvTitle;
    ImageButton ivCart;
    TextView tvRight;
    FrameLayout flContent;
    /**
     * Raw list from getStringArrayListExtra. It is null when the intent has no such extra and is
     * handed to the pager unchanged.
     */
    private ArrayList keywords;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SearchResultActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SearchResultActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_guide_search);
        ButterKnife.inject(this);
        // keywords must be set here, before initData builds the pager from it.
        keywords = getIntent().getStringArrayListExtra(Constants.intentSearchData);
    }

    @Override
    protected void initData() {
        super.initData();
        // Clearing first keeps a repeated initData call from stacking a second pager view in the
        // frame.
        flContent.removeAllViews();
        GuideSearchPager guideSearchPager = new GuideSearchPager(keywords);
        // The cast requires getPageView to return a LoadingPage. showPage is called before the
        // view is attached to the frame.
        LoadingPage pagerView = (LoadingPage) guideSearchPager.getPageView();
        guideSearchPager.showPage();
        flContent.addView(pagerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void initListener() {
        super.initListener();
        tvTitle.setText(UIUtils.getString(R.string.search_result));
        ivCart.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
    }

    /**
     * Called by the back-icon listener that the injector registers.
     */
    public void closePage(){
        finish();
    }
}
