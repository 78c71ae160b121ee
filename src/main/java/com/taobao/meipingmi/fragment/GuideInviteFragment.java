/*
 * Shows the invite list under a "today's invites" count, inside a pull-to-refresh list that is
 * built in code. createView inflates the layout, binds the views, hands off to the base class and
 * fills in the count, and beforeInit places a RecyclerView inside a refresh widget in
 * contentLayout. A pull gesture starts the spinner and runs ReloadTask on a worker thread. That
 * task calls loadState to replace inviteList, then posts ReloadUiTask, which updates the count and
 * adapter and stops the spinner. inviteList is written on the worker thread and read on the UI
 * thread.
 */
package com.taobao.meipingmi.fragment;

import android.graphics.Rect;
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
import com.taobao.meipingmi.view.LoadingPage;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class GuideInviteFragment extends BaseFragment {

    /**
     * Set by the generated injector in createView; null before that and whenever the binding is
     * reset.
     */
    FrameLayout contentLayout;
    TextView todayNumView;

    SwipeRefreshLayout refreshLayout;
    /**
     * Raw protocol result; element 0, when present, is a GuideInviteBean whose resultSize supplies
     * the today count.
     */
    List inviteList;
    GuideInviteAdapter adapter;

    SwipeRefreshLayout.OnRefreshListener refreshListener = new PullRefreshListener(this);

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause; both calls must use the same page name for the
        // analytics page to be closed.
        MobclickAgent.onPageStart("GuideInviteFragment");//统计页面
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GuideInviteFragment");

    }
    @Override
    public int loadState() {
        // Replaces inviteList with the protocol result, which may be null; STATU_SUCCESS is returned whatever
        // was loaded.
        inviteList = (List) new GuideInviteProtocol().load();
        return LoadingPage.STATU_SUCCESS;
    }

    @Override
    public View createView() {
        View view = UIUtils.inflate(R.layout.fragment_guide_invite);
        ButterKnife.inject(this, view);
        if (isAdded() && getActivity() != null) {
            super.createView();
        }
        // Uses whatever inviteList holds at inflation time; a null or empty list shows 0.
        showTodayCount();
        return view;
    }

    /**
     * The count comes from the first bean's resultSize, not from the list size: a first bean with
     * resultSize 5 gives "今日邀请人数5人".
     */
    final void showTodayCount() {
        int todayNum = 0;
        if (inviteList != null && inviteList.size() > 0) {
            todayNum = ((GuideInviteBean) inviteList.get(0)).resultSize;
        }
        // Guards against a call from ReloadUiTask after the view binding has been cleared.
        if (todayNumView != null) {
            todayNumView.setText("今日邀请人数" + todayNum + "人");
        }
    }

    @Override
    protected void beforeInit() {
        RecyclerView recyclerView = new RecyclerView(UIUtils.getContext());
        recyclerView.addItemDecoration(new SpaceItemDecoration(this, UIUtils.getDimens(R.dimen.guide_list_top_space)));

        refreshLayout = new MySwipeRefreshWidget(UIUtils.getContext());
        refreshLayout.addView(recyclerView);
        refreshLayout.setOnRefreshListener(refreshListener);

        // Needs contentLayout to be injected already, otherwise this dereferences null; the
        // refresh widget fills the container.
        contentLayout.addView(refreshLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        recyclerView.setLayoutManager(new VerticalLinearlayoutManager(UIUtils.getContext()));
        // The adapter starts with the list as loaded so far, which may be null; later reloads
        // replace it through setDataList.
        adapter = new GuideInviteAdapter(inviteList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns at once; the result arrives later through ReloadUiTask on the UI thread.
     */
    final void refreshData() {
        ThreadUtils.runInThread(new ReloadTask(this));
    }

    static class PullRefreshListener
        implements SwipeRefreshLayout.OnRefreshListener
    {
        final GuideInviteFragment fragment;

        PullRefreshListener(GuideInviteFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh()
        {
            if (fragment.refreshLayout != null)
                fragment.refreshLayout.setRefreshing(true);
            fragment.refreshData();
            // The adapter is assigned in beforeInit in the same UI-thread call that attaches this
            // listener, so it is set by the time a pull fires. The page reset runs right after the
            // reload is queued, not after it completes.
            fragment.adapter.resetPageNo();
        }
    }

    static class ReloadTask
        implements Runnable
    {
        final GuideInviteFragment fragment;

        ReloadTask(GuideInviteFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void run()
        {
            // The returned status is ignored here; only the side effect on inviteList matters.
            this.fragment.loadState();
            // hand the reloaded data back to the UI thread
            ThreadUtils.runOnUiThread(new ReloadUiTask(this));
        }
    }

    static class ReloadUiTask
        implements Runnable
    {
        final ReloadTask loadTask;

        ReloadUiTask(ReloadTask loadTask)
        {
            this.loadTask = loadTask;
        }

        @Override
        public void run()
        {
            // Runs on the UI thread, so touching views and the adapter is allowed here.
            loadTask.fragment.showTodayCount();
            if (loadTask.fragment.adapter != null)
            {
                loadTask.fragment.adapter.setDataList(loadTask.fragment.inviteList);
                loadTask.fragment.adapter.notifyDataSetChanged();
            }
            // Ends the spinner that onRefresh started, whether or not new data arrived.
            loadTask.fragment.refreshLayout.setRefreshing(false);
        }
    }

    static class SpaceItemDecoration extends RecyclerView.ItemDecoration
    {
        final GuideInviteFragment fragment;
        private int spacing;

        public SpaceItemDecoration(GuideInviteFragment fragment, int spacing)
        {
            this.fragment = fragment;
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
        {
            int position = parent.getChildPosition(view);
            // only the first item gets top spacing
            switch (position)
            {
            // Any other position leaves outRect at its incoming values, so later items get no
            // extra offset.
            case 0:
                outRect.top = this.spacing;
            }
        }
    }
}
