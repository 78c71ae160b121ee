/*
 * Shows a WuliuBean head row above WuliuHolder item rows. Position 0 gets view type 2, which
 * createHolder turns into a WuliuHeadHolder and bindItem fills with head. getItemCount adds one
 * for that row. setData stores the head and the list together and sets a header offset of 1 on the
 * base class.
 */
package com.taobao.meipingmi.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.bean.WuliuBean;
import com.taobao.meipingmi.holder.BaseHolder;
import com.taobao.meipingmi.holder.WuliuHeadHolder;
import com.taobao.meipingmi.holder.WuliuHolder;
import com.taobao.meipingmi.utils.UIUtils;

import java.util.List;

public class WuliuAdapter extends DefaultAdapter {

    private WuliuBean head;
    public WuliuAdapter(List datas) {
        super(datas);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Routes creation through createHolder so the override below can pick the head holder.
        return createHolder(parent,viewType);
    }

    @Override
    public BaseHolder createItemHolder() {
        return new WuliuHolder(UIUtils.inflate(R.layout.item_wuliu));
    }

    @Override
    public boolean canLoadMore() {
        return false;
    }

    @Override
    protected int getCustomViewType(int position) {
        return position==0?2:super.getCustomViewType(position);
    }

    @Override
    public BaseHolder createHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case 2:
                return createHeadHolder();
            default:
                return super.createHolder(parent,viewType);

        }
    }

    @Override
    public void bindItem(BaseHolder holder, int position) {
        // The head data is set first. Every position, head included, then still goes through the
        // base binding.
        switch (getItemViewType(position)){
            case 2:
                holder.setData(head);
                break;
        }
        super.bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        // One more than the base count, for the head at position 0.
        return super.getItemCount()+1;
    }

    private BaseHolder createHeadHolder() {
        return new WuliuHeadHolder(UIUtils.inflate(R.layout.item_wuliu_head));
    }

    public void setData(List datas,WuliuBean bean){
        head=bean;
        dataList = datas;
        setHeaderOffset(1);
    }

}
