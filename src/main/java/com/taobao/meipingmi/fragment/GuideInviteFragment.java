package com.taobao.meipingmi.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.adapter.GuideInviteAdapter;
import com.taobao.meipingmi.bean.GuideInviteBean;
import com.taobao.meipingmi.protocol.GuideInviteProtocol;
import com.taobao.meipingmi.utils.ThreadUtils;
import com.taobao.meipingmi.utils.UIUtils;
import com.taobao.meipingmi.view.recycler.MySwipeRefreshWidget;
import com.taobao.meipingmi.view.recycler.VerticalLinearlayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Shows today's invite count above a pull-to-refresh list of invites.
 */
public class GuideInviteFragment extends BaseFragment {

    FrameLayout contentLayout;
    TextView todayNumView;

    SwipeRefreshLayout refreshLayout;
    List inviteList;
    GuideInviteAdapter adapter;

    SwipeRefreshLayout.OnRefreshListener refreshListener = new GuideInviteFragment$1(this);

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("GuideInviteFragment");//统计页面
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GuideInviteFragment");

    }
    @Override
    public int loadState() {
        // Replaces inviteList with the protocol result, which may be null; 5 is returned whatever
        // was loaded.
        inviteList = (List) new GuideInviteProtocol().load();
        return 5;
    }

    @Override
    public View createView() {
        View view = UIUtils.inflate(R.layout.fragment_guide_invite);
        ButterKnife.inject(this, view);
        // The base view setup runs only while the fragment is attached to an activity.
        if (isAdded() && getActivity() != null) {
            super.createView();
        }
        // Needs the views injected above; fills the count from whatever data is loaded so far.
        bindBackButton();
        return view;
    }

    final void bindBackButton() {
        int todayNum = 0;
        // A null or empty list shows 0; the count is the resultSize of the first entry only.
        if (inviteList != null && inviteList.size() > 0) {
            todayNum = ((GuideInviteBean) inviteList.get(0)).resultSize;
        }
        if (todayNumView != null) {
            todayNumView.setText("今日邀请人数" + todayNum + "人");
        }
    }

    @Override
    protected void beforeInit() {
        RecyclerView recyclerView = new RecyclerView(UIUtils.getContext());
        recyclerView.addItemDecoration(new GuideInviteFragment$SpaceItemDecoration(this, UIUtils.getDimens(R.dimen.guide_list_top_space)));

        refreshLayout = new MySwipeRefreshWidget(UIUtils.getContext());
        refreshLayout.addView(recyclerView);
        refreshLayout.setOnRefreshListener(refreshListener);

        // contentLayout must already be injected before this runs.
        contentLayout.addView(refreshLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        recyclerView.setLayoutManager(new VerticalLinearlayoutManager(UIUtils.getContext()));
        adapter = new GuideInviteAdapter(inviteList);
        recyclerView.setAdapter(adapter);
    }

    final void refreshData() {
        // Loads off the UI thread; the posted task applies the results on the UI thread.
        ThreadUtils.runInThread(new GuideInviteFragment$2(this));
    }
}
