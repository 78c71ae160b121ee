/*
 * Shows the tracking info and trace list for one order number, with pull to refresh. loadData
 * fetches both through WuliuProtocol into the shared fields info and traces. createView wraps a
 * RecyclerView in a SwipeRefreshLayout inside a FrameLayout and gives those fields to
 * WuliuAdapter. A pull runs refreshData, which reloads on a worker thread and then, on the UI
 * thread, passes the new data to the adapter and stops the spinner.
 */
package com.taobao.meipingmi.pager;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.adapter.WuliuAdapter;
import com.taobao.meipingmi.bean.WuliuBean;
import com.taobao.meipingmi.protocol.WuliuProtocol;
import com.taobao.meipingmi.utils.ThreadUtils;
import com.taobao.meipingmi.utils.UIUtils;

import java.util.List;

public class WuliuPager extends BasePager {

	private String orderNum = "";
	private Context				context;
	     List      traces;
	     WuliuBean info;
	private List				results;
	WuliuAdapter adapter;
	//下拉刷新布局
	SwipeRefreshLayout	        refreshLayout;
	//下拉刷新监听器
	OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh() {
			if (refreshLayout != null) {
				refreshLayout.setRefreshing(true);
			}
			refreshData();
			adapter.notifyDataSetChanged();
		}
	};

	public WuliuPager(Context context, String ordernum) {
		this.orderNum = ordernum;
		this.context = context;
	}

	final void refreshData() {
		//异步刷新数据
		ThreadUtils.runInThread(new Runnable() {
			@Override
			public void run() {
				loadData();
				//刷新界面
				ThreadUtils.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (adapter != null) {
							adapter.setData(traces, info);
							adapter.notifyDataSetChanged();
						}
						refreshLayout.setRefreshing(false);
					}
				});
			}
		});
	}

	@Override
	public int loadData() {
		WuliuProtocol protocol = new WuliuProtocol();
		protocol.setQueryParams("&ordernum=" + orderNum);
		results = (List) protocol.load();
		// results is expected to hold the WuliuBean at index 0 and the trace list at index 1; on a
		// null or empty result both fields keep their earlier values.
		if (results != null && results.size() != 0) {
			info = (WuliuBean) results.get(0);
			traces = (List) results.get(1);
		}
		return getPageState(results);
	}

	@Override
	public View createView() {
		// The context from the constructor is replaced by the one UIUtils gives for every view
		// built here.
		context = UIUtils.getContext();
		FrameLayout layout = new FrameLayout(context);
		RecyclerView rvWuliu = new RecyclerView(context);
		//refresh layout
		refreshLayout = new SwipeRefreshLayout(context);
		// The spinner starts at 0 and ends 24dp down, converted to pixels for the display; at
		// density 2 that is 48px.
		refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				24, UIUtils.getResources().getDisplayMetrics()));
		refreshLayout.addView(rvWuliu);
		//set listener
		refreshLayout.setOnRefreshListener(refreshListener);
		refreshLayout.setColorSchemeResources(R.color.colorPrimary);
		layout.addView(refreshLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout
				.LayoutParams.MATCH_PARENT));
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		rvWuliu.setLayoutManager(layoutManager);
		adapter = new WuliuAdapter(traces);
		adapter.setData(traces, info);
		rvWuliu.setAdapter(adapter);
		return layout;
	}
}
