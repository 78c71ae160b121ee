/*
 * Pages orders into MyOrderHolder rows. Each fetch goes through MyOrderProtocol with a query made
 * from the inherited pageNo and an optional status filter.
 */
package com.taobao.meipingmi.adapter;

import android.content.Context;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.bean.OrderBean;
import com.taobao.meipingmi.holder.BaseHolder;
import com.taobao.meipingmi.holder.MyOrderHolder;
import com.taobao.meipingmi.protocol.MyOrderProtocol;
import com.taobao.meipingmi.utils.UIUtils;

import java.util.List;

public class MyOrderAdapter extends DefaultAdapter {
    private Context context;
    /**
     * Empty means no status filter is added to the query.
     */
    private String statusQuery = "";
    public MyOrderAdapter(Context context,List datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public BaseHolder createItemHolder() {
        return new MyOrderHolder(context,UIUtils.inflate(R.layout.item_guide_me_order));
    }

    @Override
    public List loadData() {
        MyOrderProtocol protocol = new MyOrderProtocol();
        // For example, pageNo 2 and status 3 give "&currentPageNo=2&orderStatus=3". With no status
        // set, only the page part is sent.
        protocol.setQueryParams("&currentPageNo="+pageNo+statusQuery);
        List<OrderBean> list= (List) protocol.load();
        // pageNo moves on only after a non-empty page, so a null or empty result asks for the same
        // page next time.
        if (list!=null){
            if (list.size()!=0){
                pageNo++;
            }
        }
        return list;
    }

    public void setOrderStatus(int status){
        // Replaces any earlier filter and leaves pageNo as it is.
        statusQuery = "&orderStatus="+status;
    }

    @Override
    public void setDataList(List dataList) {
        this.dataList = dataList;
    }
}
