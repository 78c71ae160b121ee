/*
 * Shows category pictures in a RecyclerView. Each item is an ImageView sized to a square a quarter
 * of the screen wide, loaded through PicassoUtils. A tap reports the item's position to the
 * listener set with setOnInnerItemClickListener. setClassifyList replaces the list and redraws,
 * and a null list shows no items.
 */
package com.taobao.meipingmi.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.bean.ClassifyBean;
import com.taobao.meipingmi.holder.BaseHolder;
import com.taobao.meipingmi.utils.PicassoUtils;
import com.taobao.meipingmi.utils.UIUtils;

import java.util.List;

/**
 * 导购页分类适配器
 */
public class BuyClassifyAdapter extends RecyclerView.Adapter{

    private List<ClassifyBean> classifyList;

    public BuyClassifyAdapter(List<ClassifyBean> classifyList){
        this.classifyList = classifyList;
    }


    public void setClassifyList(List<ClassifyBean> list){
        this.classifyList = list;
        notifyDataSetChanged();
    }

    public BaseHolder createHolder(ViewGroup parent, int viewType) {
        // The parent and viewType are ignored, and every item gets a new ImageView on the app
        // context.
        return new ClassifyPicHolder(new ImageView(UIUtils.getContext()));
    }


    OnInnerItemClickListener itemClickListener;

    public void setOnInnerItemClickListener(OnInnerItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public interface OnInnerItemClickListener{
        void onItemClick(int position);
    }

    public void bindItem(BaseHolder holder, final int position) {
        // Needs a non-null list here, but getItemCount returns 0 for null, so no bind happens
        // then.
        holder.setData(classifyList.get(position));

        // The listener is replaced on every bind and captures the position it was bound with.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still receives the
                // taps.
                if(itemClickListener != null){
                    itemClickListener.onItemClick(position);
                }

            }
        });

    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return classifyList == null ? 0 : classifyList.size();
    }

    class ClassifyPicHolder extends BaseHolder<ClassifyBean>{
        public ImageView picView;

        public ClassifyPicHolder(View view){
            super(view);
            picView = (ImageView) view;
            picView.setBackgroundResource(R.drawable.button);
            picView.setScaleType(ImageView.ScaleType.FIT_XY);
            //图片每个占屏幕1/4
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtils.getScreenWidth()/4,
                    UIUtils.getScreenWidth()/4);
            picView.setLayoutParams(params);
        }

        @Override
        public void bind(ClassifyBean classifyBean) {
            // Passes the bean's parentId field to PicassoUtils as the image to load.
            PicassoUtils.loadImage(classifyBean.parentId, picView);
        }

    }

}
