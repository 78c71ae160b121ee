/*
 * Shows the shopping cart with rows inflated from the shop list item layout and no paging, because
 * canLoadMore always returns false. Each row holder gets a listener that forwards checked,
 * quantity-changed and delete-invalid events to the listener set with
 * setOnCartItemChangedListener.
 */
package com.taobao.meipingmi.adapter;

import android.content.Context;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.holder.BaseHolder;
import com.taobao.meipingmi.holder.CartHolder;
import com.taobao.meipingmi.impl.SimpleOnCartItemChangedListener;
import com.taobao.meipingmi.interfaces.OnCartItemChangedListener;
import com.taobao.meipingmi.utils.UIUtils;

import java.util.List;

/*购物车适配器*/
public class CartAdapter extends DefaultAdapter{

    private Context context;
    /**
     * Overwritten each time a row holder is created, so it refers only to the latest one.
     */
    private CartHolder cartHolder;

    public CartAdapter(Context context,List list){
        super(list);
        this.context = context;
    }

    @Override
    public boolean canLoadMore() {
        return false;
    }
    @Override
    public BaseHolder createItemHolder() {
        cartHolder = new CartHolder(context, UIUtils.inflate(R.layout.shoplist_item));
        cartHolder.setOnCartItemChangedListener(new SimpleOnCartItemChangedListener(){
            @Override
            public void onItemChecked(boolean isAllChecked) {
                // changeListener is read when the event fires, so a listener set after the rows
                // were created still receives the events, and a null one drops them.
                if (changeListener != null) {
                    changeListener.onItemChecked(isAllChecked);
                }
            }
            @Override
            public void onQuantityChanged() {
                if (changeListener != null) {
                    changeListener.onQuantityChanged();
                }

            }

            @Override
            public void onDeleteInvalid() {
                if (changeListener != null) {
                    changeListener.onDeleteInvalid();
                }
            }
        });

        return cartHolder;
    }

    @Override
    public void setDataList(List list) {
        // Only replaces the reference without notifying, so the caller refreshes the view.
        this.dataList = list;

    }

    OnCartItemChangedListener changeListener;
    public void setOnCartItemChangedListener(OnCartItemChangedListener changeListener){
        this.changeListener = changeListener;
    }





}
