/*
 * Shows the saved addresses in a vertical list for managing them, with no selection step. loadData
 * fetches the list through AddressListProtocol and maps it to a page state. createView builds a
 * RecyclerView that hands that list and the context to AddressManagerAdapter.
 */
package com.taobao.meipingmi.pager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.adapter.AddressManagerAdapter;
import com.taobao.meipingmi.protocol.AddressListProtocol;
import com.taobao.meipingmi.utils.UIUtils;
import com.taobao.meipingmi.view.recycler.DefaultSpaceItemDecoration;
import com.taobao.meipingmi.view.recycler.VerticalLinearlayoutManager;

import java.util.List;

public class AddressManagerPager extends BasePager {

	private Context				context;
	private List				addresses;
	private AddressManagerAdapter	adapter;

	public AddressManagerPager(Context context) {
		this.context = context;
	}

	@Override
	public int loadData() {
		// The list is raw, so its item type is left to AddressManagerAdapter.
		addresses = (List) new AddressListProtocol().load();
		return getPageState(addresses);
	}

	@Override
	public View createView() {
		RecyclerView rvAddresses = new RecyclerView(context);
		rvAddresses.setLayoutManager(new VerticalLinearlayoutManager(UIUtils.getContext()));
		rvAddresses.addItemDecoration(new DefaultSpaceItemDecoration(UIUtils.getDimens(R.dimen.address_item_space)));
		adapter = new AddressManagerAdapter(context, addresses);
		rvAddresses.setAdapter(adapter);
		return rvAddresses;
	}
}
