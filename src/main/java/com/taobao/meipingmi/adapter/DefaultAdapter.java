/*
 * Base paged RecyclerView adapter. Rows are subclass headers, then the entries of dataList, then
 * one footer row as the last position. getItemViewType marks the last position as type 1 and asks
 * getCustomViewType for the rest, which gives 0 for data rows unless overridden. Binding the
 * footer calls loadMore. loadMore runs loadData on a worker thread, then on the UI thread sets the
 * footer state and appends any new entries. Subclasses supply createItemHolder and, if they page,
 * loadData, which advances pageNo.
 */
package com.taobao.meipingmi.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.holder.BaseHolder;
import com.taobao.meipingmi.holder.MoreHolder;
import com.taobao.meipingmi.interfaces.IOnItemClickListener;
import com.taobao.meipingmi.utils.ThreadUtils;

import java.util.List;

public abstract class DefaultAdapter<Data> extends RecyclerView.Adapter {

    /*数据列表*/
    public List<Data> dataList;
    /**
     * The page that the next loadData call asks for. It starts at 2, and resetPageNo puts it back
     * to 2.
     */
    public int pageNo = 2;
    //列表数据前面头部条目的数量
    int headerOffset;
    public IOnItemClickListener itemClickListener;
    /**
     * The footer holder created last. loadMore's UI callback writes the load result into it.
     */
    MoreHolder moreHolder;
    // True while a loadMore runs, so a footer bound again meanwhile starts no second load.
    boolean loading;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public DefaultAdapter(List<Data> list){
        this.dataList = list;

    }

    public void setHeaderOffset(int headerOffset){
        this.headerOffset = headerOffset;
    }

    public BaseHolder createHolder(ViewGroup parent, int viewType){
        BaseHolder holder = null;
        switch(viewType){
            case 0:
                holder = createItemHolder();
                break;
            case 1:
                // canLoadMore is read once here, when the footer holder is built. Other view types
                // give null unless a subclass handles them.
                holder = moreHolder = new MoreHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_loadmore, parent, false), DefaultAdapter.this, canLoadMore());
                break;

        }
        return holder;
    }
    public void bindItem(BaseHolder holder, final int position){
        switch(getItemViewType(position)){
            case 0:
                if(null != dataList && !dataList.isEmpty()){
                    // Converts the adapter position to a list index. Example: headerOffset 1 and
                    // position 1 give index 0.
                    holder.setPosition(position - headerOffset);
                    holder.setList(dataList);
                    holder.setData(dataList.get(position - headerOffset));
                    holder.getItemView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != itemClickListener) {
                                // Reports the list index, not the adapter position, computed from
                                // the position captured at bind time.
                                itemClickListener.onItemClick(position - headerOffset);
                            }
                        }
                    });
                }
                break;
            case 1:
                // A bind of the footer starts a load while canLoadMore is true and none is running.
                if(canLoadMore()){
                    loadMore();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public int getItemViewType(int position) {
        //最后一个条目为加载更多
        return (position == getItemCount() - 1) ? 1 : getCustomViewType(position);
    }


    protected int getCustomViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // The +1 is the footer row, so the count is at least 1 even with a null list.
        return (dataList==null?0 : dataList.size())+1;
    }
    public void loadMore() {
        // Does nothing while dataList is null, and a null list can't be appended to.
        if (null != dataList && !loading) {
            loading = true;
            ThreadUtils.runInThread(new Runnable() {
                @Override
                public void run() {
                     // Runs off the UI thread. Subclass loadData calls are expected to block on
                     // the network.
                     final List list = loadData();
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Cleared on the UI thread before the footer is updated, so the next
                            // footer bind can start a load.
                            loading = false;
                            if (null == list) {
                                // A null result, which is also the base loadData result, sets
                                // footer state 2. An empty list sets 1, and anything else sets 0
                                // and appends the entries.
                                moreHolder.setData(2);
                            } else if (list.size() == 0) {
                                moreHolder.setData(1);
                            } else {
                                moreHolder.setData(0);
                                dataList.addAll(list);
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            });
        }
    }



    /**
     * Builds the holder for data rows (type 0).
     */
    public abstract BaseHolder createItemHolder();

    public List<Data> loadData() {
        return null;
    }

    public boolean canLoadMore() {
        return true;
    }

    public void setOnItemClickListener(IOnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }


    public void resetPageNo() {
        pageNo = 2;
    }

    public void setDataList(List list){
        this.dataList = list;
    }

}
