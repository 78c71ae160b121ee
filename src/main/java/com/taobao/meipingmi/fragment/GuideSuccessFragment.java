/*
 * Shows an earnings summary (month count, month amount, today amount) above a list of records in a
 * pull-to-refresh RecyclerView. loadState fetches a list whose element 0 is a GuideSuccessBean
 * with the summary strings and element 1 is the row list. createView binds the views, lets the
 * base class build the page, and then fills the summary. beforeInit wires the refresh widget and
 * the adapter into contentLayout. On a pull, ReloadTask reloads on a worker thread and
 * ReloadUiTask redraws the summary and rows on the UI thread and then stops the spinner.
 */
package com.taobao.meipingmi.fragment;

import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.adapter.GuideSuccessAdapter;
import com.taobao.meipingmi.bean.GuideSuccessBean;
import com.taobao.meipingmi.protocol.GuideSuccessProtocol;
import com.taobao.meipingmi.utils.ThreadUtils;
import com.taobao.meipingmi.utils.UIUtils;
import com.taobao.meipingmi.view.recycler.MySwipeRefreshWidget;
import com.taobao.meipingmi.view.recycler.VerticalLinearlayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class GuideSuccessFragment extends BaseFragment {

    FrameLayout contentLayout;
    TextView monthNumView;
    TextView monthMoneyView;
    TextView todayMoneyView;


    SwipeRefreshLayout refreshLayout;
    /**
     * Summary values as strings; showSummary reads it without a null check, so it must be loaded
     * before the views are filled.
     */
    private GuideSuccessBean successBean;
    List successList;
    GuideSuccessAdapter adapter;
    private List rawData;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("GuideSuccessFragment");//统计页面
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GuideSuccessFragment");

    }
    /**
     * Field initializers run at construction in declaration order, so this listener exists before
     * beforeInit attaches it.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new PullRefreshListener(this);

    @Override
    public int loadState() {
        rawData = (List) new GuideSuccessProtocol().load();
        // A null or empty result leaves successBean and successList unchanged; a non-empty result
        // is expected to hold at least two elements.
        if(rawData!=null&&rawData.size()>0){
            successBean = (GuideSuccessBean) rawData.get(0);
            successList = (List)rawData.get(1);
        }
        return getListState(rawData);
    }

    @Override
    public View createView() {
        View view = UIUtils.inflate(R.layout.fragment_guide_success);
        ButterKnife.inject(this, view);
        if (isAdded() && getActivity() != null) {
            super.createView();
        }
        // Runs right after binding, so the summary reflects the data loaded before the view was
        // created.
        showSummary();
        return view;
    }

    @Override
    protected void beforeInit() {
        RecyclerView recyclerView = new RecyclerView(UIUtils.getContext());
        recyclerView.addItemDecoration(new SpaceItemDecoration(this, UIUtils.getDimens(R.dimen.guide_list_top_space)));

        refreshLayout = new MySwipeRefreshWidget(UIUtils.getContext());
        refreshLayout.addView(recyclerView);
        refreshLayout.setOnRefreshListener(refreshListener);

        contentLayout.addView(refreshLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new VerticalLinearlayoutManager(UIUtils.getContext()));
        // The adapter starts with the current list, possibly null; refreshes replace it through
        // setDataList.
        adapter = new GuideSuccessAdapter(successList);
        recyclerView.setAdapter(adapter);
    }

    final void showSummary() {
        // All three views must be bound; after the binding is reset this becomes a no-op.
        if (monthNumView != null && monthMoneyView != null && todayMoneyView != null) {
            // TextUtils.isEmpty treats null and "" alike, so a missing value shows 0; monthNum
            // "12" shows "12".
            monthNumView.setText("" + (TextUtils.isEmpty(successBean.monthNum) ? 0 : successBean.monthNum));
            monthMoneyView.setText("￥" + (TextUtils.isEmpty(successBean.monthPrice) ? 0 : successBean.monthPrice));

            // Wraps the amount in a colored font tag: dayPrice "35" becomes the HTML for "￥35" in
            // that color, and an empty value gives "￥0".
            String todayMoney = String.format("<font color='#fc5a7a'>%s</font>", "￥" + (TextUtils.isEmpty(successBean.dayPrice) ? 0 : successBean.dayPrice));
            todayMoneyView.setMovementMethod(LinkMovementMethod.getInstance());
            // Html.fromHtml turns the tag into styled text, so only the amount, not the label, is
            // colored.
            todayMoneyView.setText(Html.fromHtml("今日业绩" + todayMoney));
        }
    }

    final void refreshData() {
        ThreadUtils.runInThread(new ReloadTask(this));
    }

    static class PullRefreshListener
        implements SwipeRefreshLayout.OnRefreshListener
    {
        final GuideSuccessFragment fragment;

        PullRefreshListener(GuideSuccessFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh()
        {
            if (fragment.refreshLayout != null)
                fragment.refreshLayout.setRefreshing(true);
            fragment.refreshData();
            // The adapter is assigned in beforeInit before a pull can happen, so it is non-null
            // here.
            fragment.adapter.resetPageNo();
        }
    }

    static class ReloadTask
        implements Runnable
    {
        final GuideSuccessFragment fragment;

        ReloadTask(GuideSuccessFragment fragment)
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
            // Redraws the summary from the freshly loaded bean before the rows are updated.
            loadTask.fragment.showSummary();
            if (loadTask.fragment.adapter != null)
            {
                loadTask.fragment.adapter.setDataList(loadTask.fragment.successList);
                loadTask.fragment.adapter.notifyDataSetChanged();
            }
            // Stops the spinner started in onRefresh.
            loadTask.fragment.refreshLayout.setRefreshing(false);
        }
    }

    static class SpaceItemDecoration extends RecyclerView.ItemDecoration
    {
        final GuideSuccessFragment fragment;
        private int spacing;

        public SpaceItemDecoration(GuideSuccessFragment fragment, int spacing)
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
            // Other positions leave outRect as received, so only the first row is pushed down.
            case 0:
                outRect.top = this.spacing;
            }
        }
    }
}
