/*
 * Lists addresses with holders inflated from the address list item layout and never loads more
 * pages, because canLoadMore always returns false.
 */
package com.taobao.meipingmi.adapter;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.holder.AddressListHolder;
import com.taobao.meipingmi.holder.BaseHolder;
import com.taobao.meipingmi.utils.UIUtils;

import java.util.List;

public class AddressListAdapter extends DefaultAdapter{
    @Override
    public boolean canLoadMore() {
        return false;
    }

    public AddressListAdapter(List list){
        super(list);
    }

    @Override
    public BaseHolder createItemHolder() {
        return new AddressListHolder(UIUtils.inflate(R.layout.addresslist_item));
    }


}
