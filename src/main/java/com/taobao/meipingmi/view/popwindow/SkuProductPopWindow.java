/*
 * Shows a full-screen popup over the cart screen in which the user picks a new size and color for
 * one cart line, then posts the chosen option to the server. The constructor expects a list with
 * the base SkuBean at index 0, the size beans at 1 and the color beans at 2. init inflates and
 * binds the layout, dims the activity, and preselects the line's current size and color. The two
 * tag groups narrow each other: picking a size refills the color tags with that size's colors, and
 * picking a color does the reverse. The shared selection state is the chosen names, their tag
 * positions, pattId and currentTotalStock.
 */
package com.taobao.meipingmi.view.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.taobao.meipingmi.R;
import com.taobao.meipingmi.activity.CartActivity;
import com.taobao.meipingmi.bean.CartBean;
import com.taobao.meipingmi.bean.SkuBean;
import com.taobao.meipingmi.interfaces.OnSkuChangedListener;
import com.taobao.meipingmi.protocol.SubmitPostProtocol;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.PicassoUtils;
import com.taobao.meipingmi.utils.ToastUtils;
import com.taobao.meipingmi.utils.UIUtils;
import com.taobao.meipingmi.view.tagCloundLayout.ColorTagAdapter;
import com.taobao.meipingmi.view.tagCloundLayout.SizeTagAdapter;
import com.taobao.meipingmi.view.tagCloundLayout.TagCloudLayout;

import java.util.List;

public class SkuProductPopWindow extends PopupWindow implements View.OnClickListener {


    private static final String TAG = "SkuPopWindow";
    TextView tvPrice;
    TextView tvColor;
    TextView tvSize;
    TextView tvNum;
    TextView tvStock;
    ImageView ivProductPic;
    ImageButton imageBtnClose;
    TagCloudLayout tagCloudLayoutSize;
    TagCloudLayout tagCloudLayoutColor;
    Button btnConfirm;
    RelativeLayout rlLoading;

    Context context;
    private View view;
    CartBean cartBean;
    final SkuBean initSkuBean;
    List sizeList;
    List colorList;

    /**
     * A value of -1 means nothing in that group is selected; otherwise it is a child index in the
     * tag group as it is currently shown, and that changes whenever the other group narrows the
     * list.
     */
    int selectPositionSize = -1;
    int selectPositionColor = -1;
    /**
     * Holds the chosen tag's stock once both a size and a color are selected, or
     * initSkuBean.totalStock after a deselection.
     */
    int currentTotalStock;

    /**
     * An empty string means nothing is chosen in that group, which is the test checkInfo uses
     * before it sends a request.
     */
    String selectSize = "";
    String seleceColor = "";
    /**
     * Takes the pattId of whichever tag was selected most recently, from either group, and is the
     * value requestModifySku posts.
     */
    String pattId = "";

    /**
     * The casts need the list to hold exactly this order: a SkuBean first, then the size list,
     * then the color list.
     */
    public SkuProductPopWindow(Context context, List list, CartBean cartbean) {
        this.cartBean = cartbean;
        this.context = context;
        initSkuBean = (SkuBean) list.get(0);
        this.sizeList = (List) list.get(1);
        this.colorList = (List) list.get(2);
        init();
        Log.i(TAG, "requestModifySku: " + "shopcartid:" + cartbean.shopCartId + "pattrId:" + pattId);
    }

    /**
     * The context is cast to CartActivity, so the window must be created from that activity. The
     * dim is applied here, before the popup is shown, and the dismiss listener is what restores
     * full opacity.
     */
    private void init() {
        view = UIUtils.inflate(R.layout.layout_goods_options);
        ButterKnife.inject(this, view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(false);
        setFocusable(true);
        setContentView(view);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        backgroundAlpha((CartActivity) context, 0.5f);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha((CartActivity) context, 1f);
            }
        });
        initData();

    }

    /**
     * popwindow打开时背景是灰的
     */
    public void backgroundAlpha(Activity activity, float bgAlpha) {
        // lp.alpha applies to the whole activity window, so 0.5 draws the screen behind the popup
        // at half opacity and 1 restores it.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * getChildAt(i) expects the tag group to hold one child for each index of the list it walks.
     */
    private void initData() {
        sizeAdapter = new SizeTagAdapter(UIUtils.getContext(), sizeList);
        tagCloudLayoutSize.setAdapter(sizeAdapter);
        tagCloudLayoutSize.setItemClickListener(mSizeListener);

        colorAdapter = new ColorTagAdapter(UIUtils.getContext(), colorList);
        tagCloudLayoutColor.setAdapter(colorAdapter);
        tagCloudLayoutColor.setItemClickListener(mColorListener);
        tvColor.setText(cartBean.color);
        tvSize.setText(cartBean.size);
        // If sizes are S and M and the cart line has M, the loop reaches i = 1, narrows the color
        // tags to M's colors, selects child 1 and sets selectPositionSize = 1.
        for (int i = 0; i < sizeList.size(); i++) {
            SkuBean sizeBean = (SkuBean) sizeList.get(i);
            if (sizeBean.size.equals(cartBean.size)) {
                selectSize = sizeBean.size;
                colorAdapter.refreshData(sizeBean.colors);
                colorAdapter.notifyDataSetChanged();
                tagCloudLayoutSize.getChildAt(i).setSelected(true);
                selectPositionSize = i;
            } else {
                tagCloudLayoutSize.getChildAt(i).setSelected(false);
            }
        }
        // The color tags now show the chosen size's colors, so they are walked in that order.
        // Refreshing the size tags with this color's sizes rebuilds the size children, so the
        // size chosen above is found again in the new list and selected.
        for (int i = 0; i < colorAdapter.getCount(); i++) {
            // The adapter's item is mapped back to the full bean in colorList by its color name,
            // and that bean's sizes list is what narrows the size tags.
            SkuBean colorBean = (SkuBean) colorList.get(indexOf(colorList, colorAdapter.getItem(i).color));
            if (colorBean.color.equals(cartBean.color)) {
                seleceColor = colorBean.color;
                sizeAdapter.refreshData(colorBean.sizes);
                sizeAdapter.notifyDataSetChanged();
                if (selectPositionSize != -1) {
                    selectPositionSize = indexOf(colorBean.sizes, selectSize);
                    tagCloudLayoutSize.getChildAt(selectPositionSize).setSelected(true);
                }
                tagCloudLayoutColor.getChildAt(i).setSelected(true);
                selectPositionColor = i;
            } else {
                tagCloudLayoutColor.getChildAt(i).setSelected(false);
            }
        }
        // The quantity is shown unchanged, because only size and color can be edited here.
        tvNum.setText(cartBean.quantity + "件");
        tvStock.setText(initSkuBean.stock + "件");
        PicassoUtils.loadImage(cartBean.picLogo, ivProductPic);
        tvPrice.setText("￥" + cartBean.price);
    }


    @Override
    public void onClick(View v) {
        // One handler serves all three clickable views bound in the injector; it dispatches by
        // their ids.
        switch (v.getId()) {
            case R.id.btn_confirm:
                checkInfo();
                break;
            case R.id.image_btn_close:
                dismiss();
                break;
            case R.id.iv_product_pic:
                fullPic();
                break;
        }

    }

    private void fullPic() {
    }

    /**
     * Index of the bean named name (by its size or its color) in list, or -1. The tags of one group
     * can show another group's narrowed list, so a tag's position is matched to a list by name.
     */
    private static int indexOf(List list, String name) {
        // It compares the name against both size and color, so the same lookup serves either tag
        // group.
        for (int i = 0; i < list.size(); i++) {
            SkuBean bean = (SkuBean) list.get(i);
            if (name.equals(bean.size) || name.equals(bean.color)) return i;
        }
        return -1;
    }


    /**
     * There are three outcomes: unchanged selection, complete new selection, or incomplete
     * selection.
     */
    private void checkInfo() {
        Log.i(TAG, "checkInfo: " + "color:" + cartBean.color + seleceColor + "size:" + cartBean.size + selectSize);
        // For example, if the cart line is red/M and the selection is still red/M, the popup just
        // closes and no request is sent.
        if (cartBean.color.equals(seleceColor) && cartBean.size.equals(selectSize)) {//未更改sku的confirm操作
            dismiss();
        } else if (!TextUtils.isEmpty(seleceColor) && !TextUtils.isEmpty(selectSize)) {//网络连接，更改sku数据
            // The loading overlay stays up until one of the request's callbacks hides it again.
            setLoading(true);
            Log.i(TAG, "requestModifySku: " + "shopcartid:" + cartBean.shopCartId + "pattrId:" + pattId);
            requestModifySku();
        } else {
            ToastUtils.showToast("请选择颜色和尺码");
        }
    }

    private void requestModifySku() {
        // The body carries the cart line id and the pattId of the last selected tag.
        RequestBody body = new FormEncodingBuilder()
                .add("shopcartid", cartBean.shopCartId)
                .add("pattrId", pattId)
                .build();
        // Constructing the anonymous SubmitPostProtocol issues the request, and its result arrives
        // through the two callbacks below.
        new SubmitPostProtocol(Constants.cartSkuChangePath, body) {
            @Override
            public void onSuccessCallBack(String result) {
                ToastUtils.showToast("修改成功");
                // Dismissing runs the dismiss listener, which restores the activity's full opacity
                // before the listener is told about the new color and size.
                SkuProductPopWindow.this.dismiss();
                setLoading(false);
                if (onSkuChangedListener != null)
                    onSkuChangedListener.onSkuChanged(seleceColor, selectSize);
            }

            @Override
            public void onFailureCallBack(String error) {
                ToastUtils.showToast(error);
                setLoading(false);
            }
        };
    }

    /**
     * Clicking a tag toggles it. A second click on the selected size deselects it and brings back
     * the full color list.
     */
    TagCloudLayout.TagItemClickListener mSizeListener = new TagCloudLayout.TagItemClickListener() {
        @Override
        public void itemClick(int position) {
            // The position indexes the adapter's current list, which a chosen color may have
            // narrowed, so the full size bean is found again by name.
            SkuBean sizeBean = (SkuBean) sizeList.get(indexOf(sizeList, sizeAdapter.getItem(position).size));
            // The colors are narrowed before the toggle is known; the deselect branch below
            // restores colorList.
            colorAdapter.refreshData(sizeBean.colors);
            colorAdapter.notifyDataSetChanged();
            View flowView = tagCloudLayoutSize.getChildAt(position);
            flowView.setSelected(!flowView.isSelected());
            // Only one size can be selected at a time.
            for (int i = 0; i < tagCloudLayoutSize.getChildCount(); i++) {
                if (position != i) {//重置其他的
                    tagCloudLayoutSize.getChildAt(i).setSelected(false);
                }
            }
            SkuBean skubean = sizeAdapter.getItem(position);
            if (flowView.isSelected()) {
                selectPositionSize = position;
                selectSize = skubean.size;
                pattId = skubean.pattId;
                tvSize.setVisibility(View.VISIBLE);
                // For example, with a color already chosen, clicking a size whose stock is 5 sets
                // currentTotalStock to 5.
                if (selectPositionColor != -1) {
                    currentTotalStock = skubean.stock;//如果之前颜色选中了，再选size才出现最终的stock
                }
            } else {
                pattId = "";
                selectSize = "";
                colorAdapter.refreshData(colorList);
                colorAdapter.notifyDataSetChanged();
                selectPositionSize = -1;
                tvSize.setVisibility(View.GONE);
                currentTotalStock = initSkuBean.totalStock;//取消选中后stock仍为totalstock
            }
            tvSize.setText(selectSize);
            tvNum.setText(cartBean.quantity + "件");
            // A tag with negative stock shows 0 instead of currentTotalStock.
            tvStock.setText((skubean.stock >= 0 ? currentTotalStock : 0) + "件");
            if (selectPositionColor != -1) {
                // The color tags were rebuilt above, so the chosen color is found again by name.
                selectPositionColor = indexOf(flowView.isSelected() ? sizeBean.colors : colorList, seleceColor);
                tagCloudLayoutColor.getChildAt(selectPositionColor).setSelected(true);//依赖记录的颜色选项，防止展示位置丢失
            }
        }
    };

    /**
     * This mirrors mSizeListener, with the roles of color and size swapped.
     */
    TagCloudLayout.TagItemClickListener mColorListener = new TagCloudLayout.TagItemClickListener() {
        @Override
        public void itemClick(int position) {
            // The position indexes the color tags as currently shown, so the full bean is found in
            // colorList by its color name.
            SkuBean colorBean = (SkuBean) colorList.get(indexOf(colorList, colorAdapter.getItem(position).color));
            sizeAdapter.refreshData(colorBean.sizes);
            sizeAdapter.notifyDataSetChanged();
            View flowView = tagCloudLayoutColor.getChildAt(position);
            // The toggle follows the same rule as for sizes: a second click on the selected color
            // clears it.
            flowView.setSelected(!flowView.isSelected());
            for (int i = 0; i < tagCloudLayoutColor.getChildCount(); i++) {
                if (position != i) {
                    tagCloudLayoutColor.getChildAt(i).setSelected(false);
                }
            }
            final SkuBean skubean = colorAdapter.getItem(position);
            if (flowView.isSelected()) {
                seleceColor = skubean.color;
                selectPositionColor = position;
                pattId = skubean.pattId;
                tvColor.setVisibility(View.VISIBLE);
                if (selectPositionSize != -1) {
                    currentTotalStock = skubean.stock;//如果之前尺码也被选中了，就有了最终的stock
                }
            } else {
                pattId = "";
                seleceColor = "";
                // Deselecting a color restores the full size list that the click above had
                // narrowed.
                sizeAdapter.refreshData(sizeList);
                sizeAdapter.notifyDataSetChanged();
                selectPositionColor = -1;
                tvColor.setVisibility(View.GONE);
                currentTotalStock = initSkuBean.totalStock;//取消选中后stock仍为totalstock
            }
            tvColor.setText(seleceColor);
            tvNum.setText(cartBean.quantity + "件");
            // A tag with negative stock shows 0, the same rule the size listener uses.
            tvStock.setText((skubean.stock >= 0 ? currentTotalStock : 0) + "件");
            if (selectPositionSize != -1) {
                // The size tags were rebuilt above, so the chosen size is found again by name in
                // whichever list they now show.
                selectPositionSize = indexOf(flowView.isSelected() ? colorBean.sizes : sizeList, selectSize);
                tagCloudLayoutSize.getChildAt(selectPositionSize).setSelected(true);//依赖记录的尺码选项，防止展示位置丢失
            }
        }
    };

    /**
     * These are assigned in initData; the listeners above read them only when a tag is clicked,
     * which is after init has run.
     */
    ColorTagAdapter colorAdapter;
    SizeTagAdapter sizeAdapter;
    /**
     * The listener is called only after a successful change, with the new color and size; it may
     * be null.
     */
    public OnSkuChangedListener onSkuChangedListener;

    public void setOnSkuChangedListener(OnSkuChangedListener onSkuChangedListener) {
        this.onSkuChangedListener = onSkuChangedListener;
    }

    /**
     * Shows or hides the overlay that covers the popup while the change request is pending.
     */
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            rlLoading.setVisibility(View.VISIBLE);
        } else {
            rlLoading.setVisibility(View.GONE);
        }
    }
}
