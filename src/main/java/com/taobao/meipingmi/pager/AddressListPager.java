/*
 * Shows the saved addresses as a vertical list and lets the user pick one. loadData fetches the
 * list through AddressListProtocol and turns it into a page state. createView builds the
 * RecyclerView around that same list. A tap sends the chosen AddressBean back in a result Intent
 * and closes the hosting activity.
 */
package com.taobao.meipingmi.pager;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.activity.AddressListActivity;
import com.taobao.meipingmi.activity.OrderConfirmActivity;
import com.taobao.meipingmi.adapter.AddressListAdapter;
import com.taobao.meipingmi.bean.AddressBean;
import com.taobao.meipingmi.impl.SimpleIOnitemClickListener;
import com.taobao.meipingmi.protocol.AddressListProtocol;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.UIUtils;
import com.taobao.meipingmi.view.recycler.DefaultSpaceItemDecoration;
import com.taobao.meipingmi.view.recycler.VerticalLinearlayoutManager;

import java.util.List;

public class AddressListPager extends BasePager {

	Context					context;
	List<AddressBean>		addresses;
	private AddressListAdapter	adapter;

	public AddressListPager(Context context) {
		this.context = context;
	}

	@Override
	public int loadData() {
		addresses = (List<AddressBean>) new AddressListProtocol().load();
		return getPageState(addresses);
	}

	@Override
	public View createView() {
		RecyclerView rvAddresses = new RecyclerView(context);
		rvAddresses.setLayoutManager(new VerticalLinearlayoutManager(UIUtils.getContext()));
		rvAddresses.addItemDecoration(new DefaultSpaceItemDecoration(UIUtils.getDimens(R.dimen.address_item_space)));
		// The adapter and the click handler share the addresses list, so a tapped position indexes
		// the same item the row shows.
		adapter = new AddressListAdapter(addresses);
		adapter.setOnItemClickListener(new SimpleIOnitemClickListener() {
			@Override
			public void onItemClick(int position) {
				super.onItemClick(position);
				//返回数据
				AddressBean addressBean = addresses.get(position);
				// The context must be an AddressListActivity, or the casts below throw; the caller
				// gets result code 2 with the address stored under Constants.intentNameAddress.
				Intent intent = new Intent(UIUtils.getContext(), OrderConfirmActivity.class);
				intent.putExtra(Constants.intentNameAddress, addressBean);
				((AddressListActivity) context).setResult(2, intent);
				((AddressListActivity) context).finish();
			}
		});
		rvAddresses.setAdapter(adapter);
		return rvAddresses;
	}
}
