/*
 * Lists the orders with one status in a vertical RecyclerView. loadData requests the first page of
 * orders for orderStatus through MyOrderProtocol and maps the list to a page state. createView
 * gives that list, the status and a shared click listener to MyOrderAdapter. A tap opens
 * OrderDetailActivity for the tapped order's number.
 */
package com.taobao.meipingmi.pager;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.adapter.MyOrderAdapter;
import com.taobao.meipingmi.bean.OrderBean;
import com.taobao.meipingmi.activity.OrderDetailActivity;
import com.taobao.meipingmi.impl.SimpleIOnitemClickListener;
import com.taobao.meipingmi.protocol.MyOrderProtocol;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.NetWorkUtil;
import com.taobao.meipingmi.utils.UIUtils;
import com.taobao.meipingmi.view.recycler.DefaultSpaceItemDecoration;
import com.taobao.meipingmi.view.recycler.VerticalLinearlayoutManager;

import java.util.List;

public class MyOrderPager extends BasePager {

	private final int					orderStatus;
	List	orders;
	private MyOrderAdapter				adapter;
	/**
	 * The listener reads context and orders when a row is tapped, not when it is built, so both
	 * are set by then even though context is declared below.
	 */
	SimpleIOnitemClickListener	itemClickListener	= new SimpleIOnitemClickListener() {
		@Override
		public void onItemClick(int position) {
			// Without a network the tap is ignored with no message.
			if (NetWorkUtil.isNetworkAvailable()) {
				OrderBean orderBean = (OrderBean) orders.get(position);
				Intent    intent    = new Intent(context, OrderDetailActivity.class);
				intent.putExtra(Constants.intentNameOrderNum, orderBean.orderNum);
				UIUtils.startActivity(intent);
			}
		}
	};
	Context context;

	public MyOrderPager(Context context, int status) {
		orderStatus = status;
		this.context = context;
	}

	@Override
	public int loadData() {
		MyOrderProtocol protocol = new MyOrderProtocol();
		// The query suffix is given to the protocol before load. For example, status 2 gives
		// "&currentPageNo=1&orderStatus=2", so only the first page is requested.
		protocol.setQueryParams("&currentPageNo=1&orderStatus=" + orderStatus);
		orders = (List) protocol.load();
		return getPageState(orders);
	}

	@Override
	public View createView() {
		RecyclerView rvOrder = new RecyclerView(context);
		rvOrder.setLayoutManager(new VerticalLinearlayoutManager(context));
		rvOrder.addItemDecoration(new DefaultSpaceItemDecoration(UIUtils.getDimens(R.dimen.order_item_space)));
		// The adapter gets the same list the listener indexes, so positions match.
		adapter = new MyOrderAdapter(context, orders);
		adapter.setOrderStatus(orderStatus);
		adapter.setOnItemClickListener(itemClickListener);
		rvOrder.setAdapter(adapter);
		return rvOrder;
	}
}
