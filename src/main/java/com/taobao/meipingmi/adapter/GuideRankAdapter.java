/*
 * Shows the guide ranking. Position 0 is a header row of view type 2 that shows a GuideRankBean,
 * then the ranked entries, then DefaultAdapter's footer. setData stores the list and the bean and
 * sets the header offset to 1. loadData fetches the next page and returns the list found at index
 * 1 of the protocol result.
 */
package com.taobao.meipingmi.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.bean.GuideRankBean;
import com.taobao.meipingmi.holder.BaseHolder;
import com.taobao.meipingmi.holder.GuideRankHeadHolde;
import com.taobao.meipingmi.holder.GuideRankHolder;
import com.taobao.meipingmi.protocol.GuideRankProtocol;
import com.taobao.meipingmi.utils.UIUtils;

import java.util.List;

public class GuideRankAdapter extends DefaultAdapter{

    private GuideRankBean rankBean;
    /**
     * Holds the list that the last loadData call returned, or null.
     */
    List rankList = null;



    public GuideRankAdapter(List list){
        super(list);


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void bindItem(BaseHolder holder, int position) {
        switch(getItemViewType(position)){
            case 2:
                // Fills the header with the bean set in setData. The super call then finds no
                // matching case for type 2 and does nothing more.
                holder.setData(rankBean);
                break;
        }
        super.bindItem(holder,position);
    }

    @Override
    public int getItemCount() {
        // The +1 is the header row. Example: 4 entries give 4 + 1 footer + 1 header = 6, with
        // entries at positions 1 to 4 and the footer at 5.
        return super.getItemCount() + 1;
    }


    @Override
    protected int getCustomViewType(int position) {
        // The footer check in getItemViewType runs first, but the count is always at least 2, so
        // position 0 is never the footer.
        if(position == 0){
            return 2;

        }
        return super.getCustomViewType(position);
    }




    @Override
    public BaseHolder createHolder(ViewGroup parent, int viewType) {
        BaseHolder holder = null;
        switch(viewType){
            case 2:
                holder = createHeadHolder();
                break;
            default:
                holder = super.createHolder(parent, viewType);
                break;
        }
        return holder;
    }


    /**
     * 创建HeadHolder
     * @return
     */
    private BaseHolder createHeadHolder(){
      return  new GuideRankHeadHolde(UIUtils.inflate(R.layout.guide_rank_header));
    }

    @Override
    public BaseHolder createItemHolder() {
        return new GuideRankHolder(UIUtils.inflate(R.layout.guide_rank_lvitem));
    }


    public void setData(List list, GuideRankBean rankBean){
        this.rankBean = rankBean;
        this.dataList = list;
        // Fixed at 1 to match the single header row, so position p binds list index p - 1.
        setHeaderOffset(1);
    }


    @Override
    public List loadData() {
        GuideRankProtocol pro = new GuideRankProtocol();
        // Example: pageNo 2 gives "&currentPageNo=2".
        pro.setQueryParams("&currentPageNo=" + pageNo);
        List loaded = (List) pro.load();
        // A failed or empty load returns null, never the previous page's entries.
        rankList = null;
        if (loaded != null && (loaded.size() > 0)) {
            // Takes the element at index 1 of the protocol result as the page of rank entries.
            rankList =(List) loaded.get(1);
            // pageNo advances only when that inner list has entries.
            if(rankList != null &&(rankList.size() != 0)){
                pageNo++;
            }
        }
        return rankList;
    }


}
