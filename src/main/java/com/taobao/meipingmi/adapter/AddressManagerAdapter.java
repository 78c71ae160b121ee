/*
 * Lists addresses for management. Each row holder gets the context, this adapter and an inflated
 * row, and the list never loads further pages.
 */
package com.taobao.meipingmi.adapter;

import android.content.Context;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.holder.AddressManagerHolder;
import com.taobao.meipingmi.holder.BaseHolder;
import com.taobao.meipingmi.utils.UIUtils;

import java.util.List;

public class AddressManagerAdapter extends DefaultAdapter{
    private Context context;

    public AddressManagerAdapter(Context context, List list){
        super(list);
        this.context = context;
    }

    @Override
    public void setDataList(List dataList) {
        // Only swaps the list reference. It does not notify the view, so the caller must trigger a
        // refresh.
        this.dataList = dataList;
    }

    @Override
    public BaseHolder createItemHolder() {
        // Passes this adapter into each holder, so rows can reach the shared adapter and its data.
        return new AddressManagerHolder(context, this ,UIUtils.inflate(R.layout.addressmanager_item));
    }

    @Override
    public boolean canLoadMore() {
        return false;
    }
}
