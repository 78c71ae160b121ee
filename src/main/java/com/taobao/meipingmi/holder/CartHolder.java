/*
 * Binds one shopping-cart row to a CartBean and turns taps on it into cart changes. bind fills the
 * views from the bean and from the global Constants.isEditMode flag. That flag decides whether the
 * quantity shows as a bare number with plus and minus buttons, or as an "x"-prefixed count. Every
 * quantity change, from the row buttons or from a quantity dialog's confirm button, goes through
 * sendQuantityUpdate. Its success callback writes the sent value into the row and the bean, then
 * tells the OnCartItemChangedListener. Tapping the details area either loads SKU choices on a
 * worker thread and shows them in a popup, or opens the product page in H5Activity.
 */
package com.taobao.meipingmi.holder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.taobao.meipingmi.R;
import com.taobao.meipingmi.activity.CartActivity;
import com.taobao.meipingmi.bean.CartBean;
import com.taobao.meipingmi.h5.H5Activity;
import com.taobao.meipingmi.interfaces.OnCartItemChangedListener;
import com.taobao.meipingmi.interfaces.OnSkuChangedListener;
import com.taobao.meipingmi.protocol.SkuProtocol;
import com.taobao.meipingmi.protocol.SubmitPostProtocol;
import com.taobao.meipingmi.utils.AppUtils;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.NetWorkUtil;
import com.taobao.meipingmi.utils.PicassoUtils;
import com.taobao.meipingmi.utils.ThreadUtils;
import com.taobao.meipingmi.utils.ToastUtils;
import com.taobao.meipingmi.utils.UIUtils;
import com.taobao.meipingmi.view.popwindow.SkuProductPopWindow;

import java.util.List;

public class CartHolder extends BaseHolder<CartBean> implements View.OnClickListener {
    private final CheckBox shopCheckBox;
    private final CheckBox selectCheckBox;
    final ImageButton minusButton;
    final ImageButton plusButton;
    final EditText quantityInput;
    final TextView specText;
    /**
     * The bean bound last; every listener and request callback here reads and writes this one, so
     * bind must set it before any of them can fire.
     */
    CartBean cartBean;
    /**
     * Used to build the dialog and the SKU popup; the dialog's confirm button casts it to
     * CartActivity, so the holder must be created with that activity.
     */
    Context context;
    OnCartItemChangedListener cartItemListener;
    /**
     * Copies the checkbox state into the bound bean before telling the listener, so the listener
     * can read the new selection from the bean.
     */
    CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            cartBean.isSelected = b;
            // The listener is optional; without one only the bean changes.
            if (cartItemListener != null) {
                cartItemListener.onItemChecked(b);
            }
        }
    };
    /**
     * Takes the color and size picked in the SKU popup, stores them in the bean and rewrites the
     * spec line in the same format bind uses; this holder sends no request for it.
     */
    OnSkuChangedListener skuChangeListener = new OnSkuChangedListener() {
        @Override
        public void onSkuChanged(String color, String size) {
            cartBean.color = color;
            cartBean.size = size;
            specText.setText("颜色：" + color + "  尺码：" + size);
        }
    };
    private LinearLayout selectLayout;
    private final TextView titleText;
    private final TextView priceText;
    private final ImageView productImage;
    private final ImageView arrowView;
    View rowView;
    private LinearLayout skuLayout;
    private LinearLayout detailLayout;
    private final TextView soldOutText;
    private final Button skuButton;
    /**
     * 1 for a minus tap, 2 for a plus tap; onClick passes it straight on as the mode of
     * sendQuantityUpdate.
     */
    private int pendingAction;
    /**
     * The row's count as parsed from quantityInput at the start of the latest sendQuantityUpdate.
     */
    private int currentQuantity;
    /**
     * Set by the dialog steps and by sendQuantityUpdate. The success callback writes the value
     * that request sent into the input and the bean, whatever this holds by then.
     */
    int newQuantity;
    /**
     * The last quantity dialog built; the success callback dismisses it only if it is still
     * showing, and a failure leaves it open for another try.
     */
    Dialog editDialog;

    public CartHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;

        rowView = itemView;

        selectLayout = (LinearLayout) itemView.findViewById(R.id.select_layout);
        shopCheckBox = (CheckBox) itemView.findViewById(R.id.shop_checkbox);

        selectCheckBox = (CheckBox) itemView.findViewById(R.id.select_cb);
        productImage = (ImageView) itemView.findViewById(R.id.product_image);
        titleText = (TextView) itemView.findViewById(R.id.title_text);
        specText = (TextView) itemView.findViewById(R.id.spec_text);
        priceText = (TextView) itemView.findViewById(R.id.price_text);
        minusButton = (ImageButton) itemView.findViewById(R.id.minus_buttom);
        quantityInput = (EditText) itemView.findViewById(R.id.quantity_input);
        plusButton = (ImageButton) itemView.findViewById(R.id.plus_button);
        arrowView = (ImageView) itemView.findViewById(R.id.arrow_image);
        skuLayout = (LinearLayout) itemView.findViewById(R.id.sku_layout);
        detailLayout = (LinearLayout) itemView.findViewById(R.id.detail_linearlayout);
        soldOutText = (TextView) itemView.findViewById(R.id.sold_out_text);
        skuButton = (Button) itemView.findViewById(R.id.sku_button);

        // Listeners are attached once here; bind only changes content and visibility, so binding
        // again never adds listeners.
        setListeners();
    }

    private void setListeners() {
        quantityInput.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        detailLayout.setOnClickListener(this);

        // Fires whenever the check state changes, including from the setChecked call at the end of
        // bind.
        selectCheckBox.setOnCheckedChangeListener(checkChangeListener);

        skuButton.setOnClickListener(this);
    }

    @Override
    public void bind(CartBean cartBean) {
        // TYPE_NULL keeps the row's quantity field from taking typed text; a tap on it opens the
        // quantity dialog instead.
        quantityInput.setInputType(InputType.TYPE_NULL);
        // Stored before the setChecked call below, so a check change fired during bind is written
        // into this bean and not into one bound earlier.
        this.cartBean = cartBean;
        // An item that cannot be sold hides its checkbox, SKU controls and arrow, and shows the
        // sold-out label in place of color and size.
        if (!cartBean.isMarketable) {
            selectCheckBox.setVisibility(View.GONE);
            soldOutText.setVisibility(View.VISIBLE);

            skuLayout.setVisibility(View.GONE);
            arrowView.setVisibility(View.GONE);

            specText.setText("对不起，宝贝已经卖光了。。");
        } else {
            selectCheckBox.setVisibility(View.VISIBLE);
            soldOutText.setVisibility(View.GONE);

            skuLayout.setVisibility(View.VISIBLE);
            // The arrow only appears in edit mode, which is also when a tap on the details area
            // opens the SKU popup.
            arrowView.setVisibility(Constants.isEditMode ? View.VISIBLE : View.GONE);

            specText.setText("颜色：" + cartBean.color + "  尺码：" + cartBean.size);
        }

        skuButton.setVisibility(cartBean.isEditable ? View.VISIBLE : View.GONE);
        minusButton.setVisibility(Constants.isEditMode ? View.VISIBLE : View.GONE);
        plusButton.setVisibility(Constants.isEditMode ? View.VISIBLE : View.GONE);
        quantityInput.setEnabled(Constants.isEditMode ? true : false);
        // Edit mode shows the bare count, e.g. 3, which sendQuantityUpdate parses; otherwise the
        // field shows x3, and the hidden buttons and disabled field keep that text from reaching
        // the parse.
        quantityInput.setText(Constants.isEditMode ? String.valueOf(cartBean.quantity) : "x" + String.valueOf(cartBean.quantity));
        // The shop header with its checkbox shows only on the row at position 0; position comes
        // from the base holder.
        selectLayout.setVisibility(position != 0 ? View.GONE : View.VISIBLE);

        shopCheckBox.setText(cartBean.businessName);

        priceText.setText("" + cartBean.price);
        titleText.setText(cartBean.name);
        priceText.setText("￥" + cartBean.price);
        PicassoUtils.loadImage(cartBean.picLogo, productImage);

        // Runs last, after cartBean is set; if the state differs from the view's,
        // checkChangeListener writes the same value back and calls onItemChecked.
        selectCheckBox.setChecked(cartBean.isSelected);
    }

    @Override
    public void onClick(View v) {
        // Without a network every tap on this row is ignored, including the ones that need no
        // request, such as opening the dialog or the product page.
        if (NetWorkUtil.isNetworkAvailable()) {
            switch (v.getId()) {
                case R.id.minus_buttom:
                    pendingAction = 1;
                    // The pressed button stays unclickable until the request answers, or until
                    // sendQuantityUpdate refuses to go below 1, so a second tap cannot start a
                    // second change first.
                    minusButton.setClickable(false);
                    sendQuantityUpdate(pendingAction);
                    break;
                case R.id.quantity_input:
                    showEditDialog();
                    break;
                case R.id.plus_button:
                    pendingAction = 2;
                    plusButton.setClickable(false);
                    sendQuantityUpdate(pendingAction);
                    break;
                // Only calls the listener's onDeleteInvalid; bind shows this button just for
                // editable beans.
                case R.id.sku_button:
                    if (cartItemListener != null) {
                        cartItemListener.onDeleteInvalid();
                    }
                    break;
                case R.id.detail_linearlayout:
                    // Sold-out items ignore taps on the details area.
                    if (cartBean.isMarketable) {
                        if (Constants.isEditMode) {
                            //加载sku列表信息
                            loadSkuList();
                        } else {
                            Intent intent = new Intent(UIUtils.getContext(), H5Activity.class);
                            // For productId 42 the page URL is productDetailUrl followed by
                            // ?type=app&id=42.
                            intent.putExtra(Constants.intentNameUrl, Constants.productDetailUrl + "?type=app&id=" + cartBean.productId);
                            UIUtils.startActivity(intent);
                        }
                    }
                    break;
            }
        }
    }

    private void loadSkuList() {
        // The SKU list is fetched off the UI thread, with the cart id as the query; the popup is
        // then built back on the UI thread.
        ThreadUtils.runInThread(new Runnable() {
            @Override
            public void run() {
                SkuProtocol protocol = new SkuProtocol();
                protocol.setQueryParams("shopcartid=" + cartBean.shopCartId);

                final List skuList = (List) protocol.load();
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty result shows nothing and gives no message.
                        if (skuList != null && !skuList.isEmpty()) {
                            SkuProductPopWindow window = new SkuProductPopWindow(context, skuList, cartBean);
                            window.showAtLocation(rowView.getRootView(), Gravity.BOTTOM, 0, 0);
                            // Attached after showing; picks made in the popup reach the bean and
                            // the spec text through skuChangeListener.
                            window.setOnSkuChangedListener(skuChangeListener);
                        }
                    }
                });

            }
        });
    }

    private void showEditDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = View.inflate(context, R.layout.dialog_quantity, null);
        EditText dialogQuantityInput = (EditText) dialogView.findViewById(R.id.quantity_input);
        ImageButton dialogPlusButton = (ImageButton) dialogView.findViewById(R.id.plus_button);
        ImageButton dialogMinusButtom = (ImageButton) dialogView.findViewById(R.id.minus_buttom);
        Button dialogConfirmButton = (Button) dialogView.findViewById(R.id.confirm_button);
        builder.setView(dialogView);
        // Not cancelable, so back or an outside tap cannot close it; only the success callback of
        // a sent change dismisses it.
        builder.setCancelable(false);
        editDialog = builder.create();
        // The dialog starts from the row's current text.
        dialogQuantityInput.setText(quantityInput.getText().toString().trim());
        dialogPlusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus and minus in the dialog only change its text and newQuantity; nothing is
                // sent until confirm.
                increaseQuantity(dialogQuantityInput);
            }
        });
        dialogMinusButtom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decreaseQuantity(dialogQuantityInput);
            }
        });
        dialogConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm sends the typed value and hides the keyboard at once, while the dialog
                // stays open until the success callback closes it.
                applyTypedQuantity(dialogQuantityInput);
                AppUtils.hideSoftInput((CartActivity) context, editDialog);
            }
        });
        editDialog.show();
    }

    private void applyTypedQuantity(EditText dialogQuantityInput) {
        try {
            String newQuantityStr = dialogQuantityInput.getText().toString();
            // Empty input sends nothing: the dialog text is reset to 1 and the user has to confirm
            // again.
            if (TextUtils.isEmpty(newQuantityStr)) {
                ToastUtils.showToast("输入不能能为空");
                dialogQuantityInput.setText(String.valueOf(1));
            } else {
                newQuantity = Integer.parseInt(newQuantityStr);
                // Zero or a negative number is raised to 1, so typing 0 sends num=1; text that is
                // not an int, such as a number past Integer.MAX_VALUE, throws and is only logged,
                // so nothing is sent.
                if (newQuantity <= 0) {
                    newQuantity = 1;
                }
                // Mode 3 makes sendQuantityUpdate send newQuantity exactly as set just above.
                sendQuantityUpdate(3);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void decreaseQuantity(EditText dialogQuantityInput) {
        try {
            String quantityStr = dialogQuantityInput.getText().toString();
            if (!TextUtils.isEmpty(quantityStr)) {
                int quantity = Integer.parseInt(quantityStr);
                // The dialog cannot go below 1: at 1 it shows a toast and keeps the text.
                if (quantity > 1) {
                    newQuantity = quantity - 1;
                    dialogQuantityInput.setText(String.valueOf(newQuantity));
                } else {
                    ToastUtils.showToast("不能再少了。。");
                }
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    final void increaseQuantity(EditText dialogQuantityInput) {
        try {
            String quantityStr = dialogQuantityInput.getText().toString();
            if (!TextUtils.isEmpty(quantityStr)) {
                int quantity = Integer.parseInt(quantityStr);
                // The cap keeps quantity + 1 well inside int range; at 999999999 the text stays
                // and a toast appears.
                if (quantity < 999999999) {
                    newQuantity = quantity + 1;
                    dialogQuantityInput.setText(String.valueOf(newQuantity));
                } else {
                    ToastUtils.showToast("不能再加了。。");
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    // 1：减少，2：增加，3：使用已输入的数量
    private void sendQuantityUpdate(int mode) {
        // The current count comes from the row's field, not from the bean, so that field must hold
        // a bare number, which only edit mode shows.
        String quantityStr = quantityInput.getText().toString();
        try {
            currentQuantity = Integer.parseInt(quantityStr);
            // Minus at 1 sends nothing and makes the minus button that onClick disabled clickable
            // again.
            if ((currentQuantity == 1 && mode == 1)) {
                ToastUtils.showToast("不能再少了。。");
                minusButton.setClickable(true);
            } else {
                // Modes 1 and 2 derive the target from the row, e.g. 5 becomes 4 or 6; mode 3
                // keeps newQuantity as the dialog set it.
                if (mode == 1) {
                    newQuantity = currentQuantity - 1;
                }
                if (mode == 2) {
                    newQuantity = currentQuantity + 1;
                }

                // The anonymous callbacks can only capture a final local, hence the copy taken
                // before the form body is built.
                final int sentQuantity = newQuantity;
                RequestBody requestBody = new FormEncodingBuilder()
                        .add("shopcartid", cartBean.shopCartId)
                        .add("num", String.valueOf(sentQuantity))
                        .build();
                new SubmitPostProtocol(Constants.cartChangePath, requestBody) {
                    @Override
                    public void onSuccessCallBack(String message) {
                        ToastUtils.showToast(message);

                        int quantity = sentQuantity;
                        // A sent value of 0 or less is shown and stored as 1.
                        if (quantity <= 0) {
                            quantity = 1;
                        }
                        // The row text and the bean get the same number before the listener runs,
                        // so onQuantityChanged sees the new count.
                        quantityInput.setText(String.valueOf(quantity));
                        cartBean.quantity = quantity;
                        if (cartItemListener != null) {
                            cartItemListener.onQuantityChanged();
                        }
                        // Both buttons are made clickable again, whichever one was pressed.
                        minusButton.setClickable(true);
                        plusButton.setClickable(true);
                        // Only a showing dialog is dismissed; editDialog stays null until the
                        // first dialog is built.
                        if (editDialog != null && editDialog.isShowing()) {
                            editDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailureCallBack(String message) {
                        // A failure shows the message and re-enables the buttons, but keeps the
                        // old count and leaves any dialog open.
                        ToastUtils.showToast(message);
                        minusButton.setClickable(true);
                        plusButton.setClickable(true);
                    }
                };
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void setOnCartItemChangedListener(OnCartItemChangedListener cartItemListener) {
        this.cartItemListener = cartItemListener;
    }
}
