/*
 * Pages orders into TransOrderHolder rows. Each fetch goes through TransOrderProtocol with a query
 * built from the inherited pageNo plus an optional status filter.
 */
package com.taobao.meipingmi.adapter;

import android.content.Context;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.bean.OrderBean;
import com.taobao.meipingmi.holder.BaseHolder;
import com.taobao.meipingmi.holder.TransOrderHolder;
import com.taobao.meipingmi.protocol.TransOrderProtocol;
import com.taobao.meipingmi.utils.UIUtils;

import java.util.List;

public class TransOrderAdapter extends DefaultAdapter {
    private Context context;
    /**
     * Empty until setOrderStatus runs, so by default no status is sent.
     */
    private String statusQuery = "";
    public TransOrderAdapter(Context context,List datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public BaseHolder createItemHolder() {
        return new TransOrderHolder(context,UIUtils.inflate(R.layout.item_guide_me_order));
    }

    @Override
    public List loadData() {
        TransOrderProtocol protocol = new TransOrderProtocol();
        // For example, pageNo 1 and status 2 give "&currentPageNo=1&orderStatus=2". With no status
        // set, only the page part is sent.
        protocol.setQueryParams("&currentPageNo="+pageNo+statusQuery);
        List<OrderBean> list= (List) protocol.load();
        // pageNo advances only on a non-empty page. A null or empty result leaves it unchanged, so
        // the next call asks for the same page.
        if (list!=null){
            if (list.size()!=0){
                pageNo++;
            }
        }
        return list;
    }

    public void setOrderStatus(int status){
        // Overwrites any earlier filter and leaves pageNo unchanged.
        statusQuery = "&orderStatus="+status;
    }

    @Override
    public void setDataList(List dataList) {
        this.dataList = dataList;
    }
}
