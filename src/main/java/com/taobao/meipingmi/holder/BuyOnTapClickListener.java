package com.taobao.meipingmi.holder;

import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.taobao.meipingmi.adapter.BuyAdapter;
import com.taobao.meipingmi.interfaces.OnTabClickListener;
import com.taobao.meipingmi.utils.ThreadUtils;

import java.util.List;

/**
 * On a tab click, reloads the list from page 1 using the tab's query as the filter.
 */
public class BuyOnTapClickListener implements OnTabClickListener {

    /**
     * Both references come from the constructor; a null adapter makes each tab click do nothing,
     * and a null recyclerView only skips the scroll.
     */
    BuyAdapter adapter;
    RecyclerView recyclerView;

    public BuyOnTapClickListener(BuyAdapter adapter, RecyclerView recyclerView) {
        this.recyclerView=recyclerView;
        this.adapter = adapter;
    }

    @Override
    public void onTabClick(final String query) {

        if (adapter != null) {
            Log.i("yang", "BuyOnTapClickListener=====onTabClick: " + query);
            // The page reset and the filter are set before loadData, which runs on a worker
            // thread; the view updates are posted back to the UI thread afterwards.
            ThreadUtils.runInThread(new Runnable() {
                @Override
                public void run() {
                    adapter.setPageNo(1);
                    adapter.setFilter(query);
                    final List list = adapter.loadData();
                    // A null result leaves the shown data untouched.
                    if (list != null) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                                if (adapter.dataList != null) {
                                    // The adapter's existing dataList object is cleared and
                                    // refilled in place rather than replaced, then redrawn;
                                    // nothing changes if dataList is null.
                                    adapter.dataList.clear();
                                    adapter.dataList.addAll(list);
                                    adapter.notifyDataSetChanged();
                                    if (recyclerView != null) {
                                        recyclerView.scrollToPosition(3);
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
    }
}
