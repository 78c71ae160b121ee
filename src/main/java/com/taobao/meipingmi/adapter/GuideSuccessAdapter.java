/*
 * Pages through guide success records in a list with one footer and no headers. Rows use the
 * invite item layout with a GuideSuccessHolder. loadData takes the page's records from index 1 of
 * the protocol result and moves pageNo on only when that list has entries.
 */
package com.taobao.meipingmi.adapter;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.holder.BaseHolder;
import com.taobao.meipingmi.holder.GuideSuccessHolder;
import com.taobao.meipingmi.protocol.GuideSuccessProtocol;
import com.taobao.meipingmi.utils.UIUtils;

import java.util.List;

public class GuideSuccessAdapter extends DefaultAdapter {

    /**
     * Holds the list the last loadData call returned, or null.
     */
    private List successList = null;

    public GuideSuccessAdapter(List list) {
        super(list);


    }


    @Override
    public BaseHolder createItemHolder() {
        return new GuideSuccessHolder(UIUtils.inflate(R.layout.invite_rv_item));
    }

    @Override
    public List loadData() {
        GuideSuccessProtocol pro = new GuideSuccessProtocol();
        // Example: pageNo 2 gives "&currentPageNo=2".
        pro.setQueryParams("&currentPageNo=" + pageNo);
        List loaded = (List) pro.load();
        // A failed or empty load returns null, never the previous page's entries.
        successList = null;
        if (loaded != null && (loaded.size() > 0)) {
            // Index 1 of the protocol result holds the page's records.
            successList= (List) loaded.get(1);
            if(successList != null &&(successList.size() != 0)){
                pageNo++;
            }

        }
        return successList;
    }

    @Override
    public void setDataList(List list) {
        // Replaces the reference without notifying, so the caller refreshes the view.
        this.dataList = list;

    }
}
