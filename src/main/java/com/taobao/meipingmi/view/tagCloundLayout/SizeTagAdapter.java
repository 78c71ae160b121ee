/*
 * Labels each tag button with the SkuBean size, using the same enable rule as the color tags. Each
 * row reuses one inflated tag_tv layout through ViewHolder. A button is enabled when stock is
 * above zero or the sku is selected; otherwise it gets a grey background and is disabled and
 * unselected. refreshData replaces the list without notifying, so notifyDataSetChanged must follow
 * before the grid shows it.
 */
package com.taobao.meipingmi.view.tagCloundLayout;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.bean.SkuBean;
import com.taobao.meipingmi.utils.UIUtils;

import java.util.List;

/**
 * @Description: 商品尺码标签适配器
 */
public class SizeTagAdapter extends BaseAdapter {

    private List<SkuBean> mList;

    private Context mContext;

    public SizeTagAdapter(Context ctx, List<SkuBean> l) {
        mContext = ctx;
        mList = l;

    }

    @Override
    public int getCount() {
        // The list must be non-null before the adapter is attached, because the count reads it
        // directly.
        return mList.size();
    }

    @Override
    public SkuBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tag_tv, null);

            holder = new ViewHolder();
            holder.tagBtn = (Button) convertView.findViewById(R.id.tag_btn);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SkuBean skuBean = getItem(position);
        holder.tagBtn.setText(skuBean.size);

        // Example: a size with stock 3 is enabled with the item_color drawable. Stock 0 that is
        // not selected falls into the grey branch, which also clears any selected state left on a
        // recycled button.
        if (skuBean.stock > 0 || skuBean.selected) {
            holder.tagBtn.setEnabled(true);
            holder.tagBtn.setBackground(UIUtils.getDrawable(R.drawable.item_color));
        } else {
            holder.tagBtn.setEnabled(false);
            holder.tagBtn.setBackgroundColor(UIUtils.getColor(R.color.top_tip_bg_grep));
            holder.tagBtn.setSelected(false);
        }

        return convertView;
    }

    public void refreshData(List list) {
        this.mList = list;
    }

    static class ViewHolder {
        Button tagBtn;
    }
}
