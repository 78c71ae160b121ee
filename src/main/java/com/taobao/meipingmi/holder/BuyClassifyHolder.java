/*
 * Shows a classify row as a nested four-column vertical grid. bind takes the row data as a
 * List<ClassifyBean> and hands it to a BuyClassifyAdapter, whose inner item clicks are forwarded
 * to the holder's listener as onClassifyItemClick.
 */
package com.taobao.meipingmi.holder;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.adapter.BuyClassifyAdapter;
import com.taobao.meipingmi.bean.ClassifyBean;
import com.taobao.meipingmi.utils.UIUtils;

import java.util.List;

public class BuyClassifyHolder extends BaseHolder {

    private final RecyclerView recyclerView;
    private BuyClassifyAdapter adapter;
    private GridLayoutManager layoutManager;

    @Override
    public void bind(Object data) {
        // The holder extends raw BaseHolder, so data arrives as Object and is cast here.
        setClassifies((List<ClassifyBean>) data);
    }

    private void initLayoutManager() {
        layoutManager = new GridLayoutManager(UIUtils.getContext(), 4);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    public BuyClassifyHolder(View itemView) {
        super(itemView);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
        initLayoutManager();
        // The adapter starts with no list until bind supplies one.
        adapter = new BuyClassifyAdapter(null);
        // itemClickListener is a field initializer, which Java runs right after super(itemView)
        // and before this body, so it is already set here.
        adapter.setOnInnerItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
    }

    public void setClassifies(List<ClassifyBean> classifies) {
        super.bind(classifies);
        adapter.setClassifyList(classifies);
    }

    BuyClassifyAdapter.OnInnerItemClickListener itemClickListener = new BuyClassifyAdapter.OnInnerItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Read at click time, so the outer listener may be attached after construction; with
            // none, clicks are dropped.
            if (listener!=null){
                listener.onClassifyItemClick(position);
            }
        }
    };
}
