/*
 * Shows TuiMoneyRecordHolder rows, inflated from item_tui_money_record, over the list passed to
 * the constructor.
 */
package com.taobao.meipingmi.adapter;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.holder.BaseHolder;
import com.taobao.meipingmi.holder.TuiMoneyRecordHolder;
import com.taobao.meipingmi.utils.UIUtils;

import java.util.List;

public class TuiMoneyRecordAdapter extends DefaultAdapter {
    public TuiMoneyRecordAdapter(List datas) {
        super(datas);
    }

    @Override
    public BaseHolder createItemHolder() {
        return new TuiMoneyRecordHolder(UIUtils.inflate(R.layout.item_tui_money_record));
    }

    @Override
    public boolean canLoadMore() {
        return false;
    }
}
