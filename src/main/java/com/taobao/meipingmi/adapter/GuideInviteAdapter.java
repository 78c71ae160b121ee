/*
 * Pages through guide invite records in a list with one footer and no headers. loadData asks the
 * invite protocol for the current page and moves pageNo on only when that page has entries.
 */
package com.taobao.meipingmi.adapter;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.bean.GuideInviteBean;
import com.taobao.meipingmi.holder.BaseHolder;
import com.taobao.meipingmi.holder.GuideInviteHolder;
import com.taobao.meipingmi.protocol.GuideInviteProtocol;
import com.taobao.meipingmi.utils.UIUtils;

import java.util.List;

public class GuideInviteAdapter extends DefaultAdapter{
    public GuideInviteAdapter(List list) {
        super(list);
    }

    @Override
    public BaseHolder createItemHolder() {
        // Uses the same item layout as GuideSuccessAdapter, with its own holder.
        return new GuideInviteHolder(UIUtils.inflate(R.layout.invite_rv_item));
    }

    @Override
    public List loadData() {
        GuideInviteProtocol pro = new GuideInviteProtocol();
        // Example: pageNo 2 gives "&currentPageNo=2".
        pro.setQueryParams("&currentPageNo=" + pageNo);
        List<GuideInviteBean> loaded = (List<GuideInviteBean>) pro.load();
        // A null or empty result leaves pageNo unchanged, so the next load retries the same page.
        if (loaded != null && (loaded.size() != 0)) {
            pageNo++;
        }
        return loaded;
    }

    @Override
    public void setDataList(List list) {
        this.dataList = list;

    }
}
