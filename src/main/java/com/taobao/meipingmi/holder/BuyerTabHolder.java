/*
 * Keeps one tab of the bar selected at a time: a tap restyles the bar and reports that tab's
 * query, and attaching a listener copies the selection from the listener's adapter. TAB_IDS and
 * TAB_QUERIES are parallel arrays indexed by tab position.
 */
package com.taobao.meipingmi.holder;

import android.view.View;
import android.widget.TextView;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.interfaces.OnTabClickListener;

/**
 * Sort tab bar of the product lists (layout buyer_tab_content). A tap selects the tab and hands its
 * query fragment to the listener, which appends it after "currentPageNo=N" (BuyAdapter.loadData):
 * "" keeps the default order, "&sort=sales", "&sort=new" and "&sort=price" sort by sales, newest
 * and price. A list shows this bar twice, in the list and as a floating copy; both drive the same
 * adapter, so refreshTabState shows the tab of that adapter's current filter.
 */
public class BuyerTabHolder extends BaseHolder {

    /**
     * Index 0, the empty query, belongs to the default tab, so an adapter whose filter is ""
     * selects it.
     */
    private static final String[] TAB_QUERIES = {"", "&sort=sales", "&sort=new", "&sort=price"};
    private static final int[] TAB_IDS = {R.id.tab_default, R.id.tab_sales, R.id.tab_new, R.id.tab_price};
    private static final int COLOR_SELECTED = 0xFFFF5778;
    private static final int COLOR_NORMAL = 0xFF333333;

    private final View rootView;
    private final TextView[] tabs = new TextView[TAB_IDS.length];
    private OnTabClickListener onTabClickListener;

    public BuyerTabHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        for (int i = 0; i < TAB_IDS.length; i++) {
            // A final copy per pass, so each click listener keeps its own tab position.
            final int index = i;
            tabs[i] = (TextView) itemView.findViewById(TAB_IDS[i]);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bar is restyled before the callback, so it shows the tap even when no
                    // listener is set.
                    showSelected(index);
                    if (onTabClickListener != null) {
                        onTabClickListener.onTabClick(TAB_QUERIES[index]);
                    }
                }
            });
        }
        showSelected(0);
    }

    public View getRootView() {
        return rootView;
    }

    public void setOnTapClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
        // Syncing here lets a newly attached bar show the sort its adapter already uses, e.g.
        // filter "&sort=new" selects tab 2.
        refreshTabState();
    }

    /**
     * Selects the tab whose query is the filter of the adapter this bar drives.
     */
    public void refreshTabState() {
        // Any other listener type, a missing adapter or a filter that matches no query leaves the
        // current selection untouched.
        if (onTabClickListener instanceof BuyOnTapClickListener
                && ((BuyOnTapClickListener) onTabClickListener).adapter != null) {
            String filter = ((BuyOnTapClickListener) onTabClickListener).adapter.getFilter();
            for (int i = 0; i < TAB_QUERIES.length; i++) {
                if (TAB_QUERIES[i].equals(filter)) {
                    showSelected(i);
                }
            }
        }
    }

    /**
     * Every tab is restyled, which clears the previous selection in the same pass.
     */
    private void showSelected(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }
}
