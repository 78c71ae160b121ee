/*
 * Base row holder for RecyclerView adapters: the adapter hands it a position, the backing list and
 * a click listener, and setData stores the item and calls bind, which subclasses override to fill
 * their views.
 */
package com.taobao.meipingmi.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taobao.meipingmi.interfaces.IOnItemClickListener;

import java.util.List;

public abstract class BaseHolder<Data> extends RecyclerView.ViewHolder {

    /**
     * Public and set by the adapter; subclasses index list with it.
     */
    public int position;
    private Data data;
    private View itemView;

    public IOnItemClickListener listener;
    public List list;

    //保存数据并绑定到控件
    public void setData(Data data) {
        // The data is stored before bind runs; the base bind does nothing.
        this.data = data;
        bind(this.data);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void bind(Data data) {
    }


    public BaseHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    public View getItemView() {
        return itemView;
    }

    public void setOnItemClickListener(IOnItemClickListener listener) {
        this.listener = listener;
    }

    public void setList(List list) {
        this.list = list;
    }
}
