/*
 * Shows the shopping-guide product feed as a RecyclerView. Optional banner and category rows come
 * first, then a tab row, then the products, then the footer from DefaultAdapter. setData stores
 * the lists and recounts the header rows. getCustomViewType maps positions to view type 2
 * (banner), 3 (category) or 4 (tab), and createHolder builds the matching holder. Every other
 * position falls back to type 0 for products. loadData fetches the next product page for
 * DefaultAdapter's background load, building the query from pageNo, filter and extraParam.
 */
package com.taobao.meipingmi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.bean.PicLogoBean;
import com.taobao.meipingmi.holder.BaseHolder;
import com.taobao.meipingmi.holder.BuyClassifyHolder;
import com.taobao.meipingmi.holder.BuyGoodsListHolder;
import com.taobao.meipingmi.holder.BuyLunboTuHolder;
import com.taobao.meipingmi.holder.BuyOnTapClickListener;
import com.taobao.meipingmi.holder.BuyerTabHolder;
import com.taobao.meipingmi.impl.SimpleIOnitemClickListener;
import com.taobao.meipingmi.protocol.ProductListProtocol;
import com.taobao.meipingmi.utils.UIUtils;

import java.util.List;

/*
* 导购拉单适配器*/
public class BuyAdapter<Data> extends DefaultAdapter{

    private Context context;
    private List<PicLogoBean> picLogoList;

    private List lunboList;

    private List classifyList;

    /**
     * Counts the header rows before the products. The tab row is always one of them, and one more
     * is added for each non-null banner or category list. It starts at 1, the tab row only.
     */
    private int headerCount = 1;

    /**
     * Appended raw to the query in loadData, so any separator it needs must already be part of the
     * string.
     */
    private String filter = "";

    private String extraParam = "";

    /**
     * Holds only the most recently created tab holder, because createTabHolder replaces it on
     * every call.
     */
    public BuyerTabHolder buyerTabHolder;
    /**
     * Built lazily in createTabHolder and then shared by every tab holder created after it.
     */
    private BuyOnTapClickListener onTapClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BuyAdapter(Context context, List<Data> list){
        super(list);
        this.context = context;


    }

    @Override
    public BaseHolder createHolder(ViewGroup parent, int viewType) {
        // Cases 0 (product) and 1 (footer) go to DefaultAdapter.createHolder in the default
        // branch.
        BaseHolder holder = null;
        switch(viewType){
            case 2:
                //轮播
                holder = createLunboHolder(parent);
                break;
            case 3:
                //分类
                holder = createClassifyHolder(parent);
                break;
            case 4:
                //导购选项卡
                holder = createTabHolder();
                break;

            default:
                holder = super.createHolder(parent, viewType);
                break;
        }
        return holder;

    }

    @Override
    protected int getCustomViewType(int position) {
        // DefaultAdapter.getItemViewType checks for the footer before calling this, so the last
        // position never reaches here. Example with both lists set: positions 0, 1 and 2 give 2, 3
        // and 4, and later positions fall through to type 0.
        if(lunboList != null && classifyList != null){
            //轮播和分类都有
            if(position==0){
                return 2;
            } else if(position==1){
                return 3;
            } else if(position==2){
                return 4;
            }
        } else if(lunboList==null && classifyList != null){
            //只有分类
            if(position==0){
                return 3;
            }else if(position==1){
                return 4;
            }
        } else if(lunboList != null && classifyList == null){
            //只有轮播
            if(position==0){
                return 2;
            }else if(position==1){
                return 4;
            }
        }
        // With neither list set, only position 0 is a header, the tab row.
        if(lunboList==null&&classifyList==null&&position==0){
            //轮播和分类都没有
            return 4;
        }
        return super.getCustomViewType(position);
    }

    @Override
    public int getItemCount() {
        //头尾各有一个
        return super.getItemCount() + headerCount;
    }

    @Override
    public BaseHolder createItemHolder() {
        // Each product row is a bare ImageView built with the adapter's context, not an inflated
        // layout.
        return new BuyGoodsListHolder(new ImageView(context));
    }


    /**
     * 创建轮播图holder
     * @param parent
     * @return
     */
    private BaseHolder createLunboHolder(ViewGroup parent){
        View view = LayoutInflater.from(context).inflate(R.layout.buyer_lunbo_content, parent, false);
        BuyLunboTuHolder holder = new BuyLunboTuHolder(view);
        // The banner holder gets the banner list as it stands when the holder is created.
        holder.setData(lunboList);
        return holder;
    }

    /**
     * 创建分类holder
     * @param parent
     * @return
     */
    private BaseHolder createClassifyHolder(ViewGroup parent){
        View view = LayoutInflater.from(context).inflate(R.layout.buyer_classify_content, parent, false);
        BuyClassifyHolder holder = new BuyClassifyHolder(view);
        holder.setData(classifyList);
        holder.setOnItemClickListener(new SimpleIOnitemClickListener(){
            @Override
            public void onClassifyItemClick(int pos) {
                // itemClickListener is read when the click happens, so a listener set after this
                // holder was created still gets the category clicks.
                if(itemClickListener != null){
                    itemClickListener.onClassifyItemClick(pos);
                }
            }
        });
        return holder;
    }

    /**
     * 创建选项卡
     * @return
     */
    public BaseHolder createTabHolder(){
        buyerTabHolder = new BuyerTabHolder(UIUtils.inflate(R.layout.buyer_tab_content));
        if(onTapClickListener == null){
            onTapClickListener = new BuyOnTapClickListener(this, null);
        }
        buyerTabHolder.setOnTapClickListener(onTapClickListener);
        return buyerTabHolder;
    }

    public void setData(List data, List lunboList, List classifyList){
        // Resets to 1 before counting, so repeated calls do not add up. Example: a banner list but
        // no category list gives 2.
        headerCount = 1;
        this.dataList = data;
        this.lunboList = lunboList;
        this.classifyList = classifyList;
        if(lunboList != null){
            headerCount++;
        }
        if(classifyList != null){
            headerCount++;
        }
        // headerOffset in DefaultAdapter is changed only here. After this call, product position p
        // binds dataList entry p - headerCount.
        setHeaderOffset(headerCount);




    }




    public void setFilter(String filter){
        this.filter = filter;
    }

    public String getFilter(){
        return filter;
    }

    public void setPageNo(int pageNo){
        this.pageNo = pageNo;
    }

    /**
     * Runs on a worker thread through DefaultAdapter.loadMore. Example: pageNo 2 with empty filter
     * and extraParam sends "currentPageNo=2".
     */
    @Override
    public List<Data> loadData() {
        ProductListProtocol pro = new ProductListProtocol();
        pro.setQueryParams("currentPageNo="+pageNo + filter + extraParam);

        picLogoList = (List<PicLogoBean>) pro.load();
        // pageNo advances only after a non-empty page, so a failed or empty load asks for the same
        // page next time.
        if(picLogoList != null && ((picLogoList.size() != 0))){
            pageNo++;
        }
        Log.i("yang", "BuyAdapter:load: =========="+extraParam);
        return (List<Data>) picLogoList;
    }

    public void setExtraParam(String extraParam){
        this.extraParam = extraParam;
    }


}
