/*
 * Lists orders of one status in a vertical RecyclerView, with a gap above each row. loadData
 * requests the first page through TransOrderProtocol and maps the list to a page state. createView
 * passes that list, the status and the click listener to TransOrderAdapter. A tap opens
 * OrderDetailActivity with the tapped order's number, but only when the network is available.
 */
package com.taobao.meipingmi.pager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.activity.OrderDetailActivity;
import com.taobao.meipingmi.adapter.TransOrderAdapter;
import com.taobao.meipingmi.bean.OrderBean;
import com.taobao.meipingmi.impl.SimpleIOnitemClickListener;
import com.taobao.meipingmi.protocol.TransOrderProtocol;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.NetWorkUtil;
import com.taobao.meipingmi.utils.UIUtils;

import java.util.List;

public class TransOrderPager extends BasePager {

	private final int					orderStatus;
	List	orders;
	private TransOrderAdapter			adapter;
	/**
	 * Reads context and orders at tap time, after the constructor and loadData have set them;
	 * position indexes the list the adapter shows.
	 */
	SimpleIOnitemClickListener	itemClickListener	= new SimpleIOnitemClickListener() {
		@Override
		public void onItemClick(int position) {
			if (NetWorkUtil.isNetworkAvailable()) {
				OrderBean orderBean = (OrderBean) orders.get(position);
				Intent    intent    = new Intent(context, OrderDetailActivity.class);
				intent.putExtra(Constants.intentNameOrderNum, orderBean.orderNum);
				UIUtils.startActivity(intent);
			}
		}
	};
	Context context;

	public TransOrderPager(Context context, int status) {
		orderStatus = status;
		this.context = context;
	}

	@Override
	public int loadData() {
		TransOrderProtocol protocol = new TransOrderProtocol();
		// For example, status 1 sends "&currentPageNo=1&orderStatus=1", so only page one is
		// fetched.
		protocol.setQueryParams("&currentPageNo=1&orderStatus=" + orderStatus);
		orders = (List) protocol.load();
		return getPageState(orders);
	}

	@Override
	public View createView() {
		RecyclerView         rvOrder       = new RecyclerView(context);
		LinearLayoutManager  layoutManager = new LinearLayoutManager(context);
		// VERTICAL is already the default orientation of LinearLayoutManager; the call just makes
		// it explicit.
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		rvOrder.setLayoutManager(layoutManager);
		rvOrder.addItemDecoration(new SpaceItemDecoration(UIUtils.getDimens(R.dimen.order_item_space)));
		adapter = new TransOrderAdapter(context, orders);
		adapter.setOrderStatus(orderStatus);
		adapter.setOnItemClickListener(itemClickListener);
		rvOrder.setAdapter(adapter);
		return rvOrder;
	}

	/**
	 * Adds topSpace pixels above every item, the first included, and leaves the other sides as the
	 * RecyclerView passes them.
	 */
	class SpaceItemDecoration extends RecyclerView.ItemDecoration {
		private int topSpace;

		public SpaceItemDecoration(int topSpace) {
			this.topSpace = topSpace;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			outRect.top = topSpace;
		}
	}
}
