/*
 * Shows a rank list with a header bean in a pull-to-refresh RecyclerView. loadState fetches a list
 * whose element 0 is the GuideRankBean and element 1 is the row list, and stores both in fields.
 * createView inflates and binds the layout before the base class builds the page. beforeInit
 * builds the refresh widget and the list and gives the adapter both values. On a pull, ReloadTask
 * reloads on a worker thread and ReloadUiTask pushes rankList and rankBean into the adapter on the
 * UI thread, then stops the spinner.
 */
package com.taobao.meipingmi.fragment;

import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.adapter.GuideRankAdapter;
import com.taobao.meipingmi.bean.GuideRankBean;
import com.taobao.meipingmi.protocol.GuideRankProtocol;
import com.taobao.meipingmi.utils.ThreadUtils;
import com.taobao.meipingmi.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class GuideRankFragment extends BaseFragment {

    FrameLayout contentLayout;

    SwipeRefreshLayout refreshLayout;
    GuideRankBean rankBean;
    List rankList;
    GuideRankAdapter adapter;
    /**
     * Protocol result kept for getListState; the code expects at least two elements when it is
     * non-empty.
     */
    private List rawData;

    SwipeRefreshLayout.OnRefreshListener refreshListener = new PullRefreshListener(this);

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("GuideRankFragment");//统计页面
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GuideRankFragment");

    }
    @Override
    public int loadState() {
        rawData = (List) new GuideRankProtocol().load();
        // When the load yields null or nothing, rankBean and rankList keep their previous values,
        // so a failed refresh leaves the old rows in place.
        if(rawData!=null&&rawData.size()!=0){
            rankBean =(GuideRankBean)rawData.get(0);
            rankList = (List)rawData.get(1);
        }
        // The state is decided from the raw result, not from the extracted list.
        return getListState(rawData);
    }

    @Override
    public View createView() {
        View view = UIUtils.inflate(R.layout.fragment_guide_rank);
        ButterKnife.inject(this, view);
        if (isAdded() && getActivity() != null) {
            super.createView();
        }

        return view;
    }

    @Override
    protected void beforeInit() {
        RecyclerView recyclerView = new RecyclerView(UIUtils.getContext());
        recyclerView.addItemDecoration(new SpaceItemDecoration(this, UIUtils.getDimens(R.dimen.guide_rank_space)));

        refreshLayout = new SwipeRefreshLayout(UIUtils.getContext());
        // Moves the spinner's end position 24dp down, converted to pixels; at density 2.0 that is
        // 48px, with the start at 0.
        refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        refreshLayout.addView(recyclerView);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);

        // contentLayout must already be injected before this runs.
        contentLayout.addView(refreshLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));


        LinearLayoutManager llManager = new LinearLayoutManager(UIUtils.getContext());
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llManager);
        adapter = new GuideRankAdapter(rankList);
        // Passes the header bean with the list so the adapter can render both.
        adapter.setData(rankList,rankBean);
        recyclerView.setAdapter(adapter);
    }

    final void refreshData() {
        ThreadUtils.runInThread(new ReloadTask(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears contentLayout through the generated injector so a destroyed view hierarchy is not
        // kept reachable.
        ButterKnife.reset(this);
    }

    static class PullRefreshListener
        implements SwipeRefreshLayout.OnRefreshListener
    {
        final GuideRankFragment fragment;

        PullRefreshListener(GuideRankFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh()
        {
            if (fragment.refreshLayout != null)
                fragment.refreshLayout.setRefreshing(true);
            fragment.refreshData();
            // The adapter is assigned in beforeInit before any pull can happen, so it is non-null
            // here.
            fragment.adapter.resetPageNo();
        }
    }

    static class ReloadTask
        implements Runnable
    {
        final GuideRankFragment fragment;

        ReloadTask(GuideRankFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void run()
        {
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
            if (loadTask.fragment.adapter != null)
            {
                // Pushes both fields, which may still hold the previous values if the reload
                // returned nothing.
                loadTask.fragment.adapter.setData(loadTask.fragment.rankList, loadTask.fragment.rankBean);
                loadTask.fragment.adapter.notifyDataSetChanged();
            }
            // Stops the spinner started in onRefresh.
            loadTask.fragment.refreshLayout.setRefreshing(false);
        }
    }

    static class SpaceItemDecoration extends RecyclerView.ItemDecoration
    {
        final GuideRankFragment fragment;
        private int spacing;

        public SpaceItemDecoration(GuideRankFragment fragment, int spacing)
        {
            this.fragment = fragment;
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
        {
            int position = parent.getChildPosition(view);
            // only the first item gets extra spacing
            switch (position)
            {
            case 0:
                outRect.bottom = this.spacing;
                // Integer division: spacing 30 gives top 20 and bottom 30; spacing 10 gives top 6,
                // because 20/3 truncates.
                outRect.top = (2 * this.spacing / 3);
            }
        }
    }
}
