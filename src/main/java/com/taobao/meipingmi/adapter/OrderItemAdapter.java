/*
 * Binds a list of order items to OrderItemHolder rows in a RecyclerView. Every holder is created
 * from the item_order layout with the adapter's current expanded flag and type. Taps on a row go
 * to an optional IOnItemClickListener with that row's position.
 */
package com.taobao.meipingmi.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.holder.BaseHolder;
import com.taobao.meipingmi.holder.OrderItemHolder;
import com.taobao.meipingmi.interfaces.IOnItemClickListener;
import com.taobao.meipingmi.utils.UIUtils;

import java.util.List;

public class OrderItemAdapter extends RecyclerView.Adapter {

    public IOnItemClickListener onItemClickListener;
    private List items;
    private boolean expanded = false;
    private int type;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same holder kind.
        return createHolder(parent,viewType);
    }

    /**
     * This form keeps expanded false and type 0.
     */
    public OrderItemAdapter(List items){
        this.items = items;
    }

    public OrderItemAdapter(List items,boolean expanded,int type){
        this.expanded = expanded;
        this.items = items;
        this.type = type;
    }

    public BaseHolder createHolder(ViewGroup parent, int viewType){
        // expanded and type are read when the holder is made, so setItems changes them only for
        // holders created later.
        return new OrderItemHolder(UIUtils.inflate(R.layout.item_order),expanded,type);
    }

    public void bindHolder(BaseHolder holder, final int position){
        holder.setData(items.get(position));
        // The listener field is looked up at tap time, so it may be set or changed after binding.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(IOnItemClickListener listener){
        onItemClickListener = listener;
    }


    public void setItems(List items,boolean expanded, int type) {
        this.items = items;
        this.expanded = expanded;
        this.type = type;
    }
}
