/*
 * Builds a bottom-anchored action sheet whose items are supplied one at a time. The call order is
 * fixed: construct, call build() to inflate the view and create the dialog, optionally set the
 * cancel flags, add items, then call show(), which renders the items. Each item's click listener
 * gets the item's 1-based position, and the dialog is then dismissed. In mode 0 the sheet also
 * holds a ValueCallback<Uri>. Cancelling through the cancel button, the back key or an outside
 * touch answers that callback with null and clears it, so it is answered at most once.
 */
package com.taobao.meipingmi.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taobao.meipingmi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出框
 */

public class ActionSheetDialog {
    /**
     * Created only in build(). Until then setCancelable, setCanceledOnTouchOutside and show would
     * dereference null.
     */
    Dialog dialog;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 显示器
     */
    private Display display;
    /**
     * 是否有取消按钮的样式
     */
    private boolean hasCancelStyle = false;

    /**
     * Created lazily by the first addSheetItem call. If it is still null at show time, the sheet
     * shows no items.
     */
    private List<SheetItem> sheetItems;

    private LinearLayout contentLayout;
    private ScrollView scrollView;
    private TextView titleView;
    private TextView cancelView;

    /**
     * 0: 带文件选择回调, 取消时回传null
     */
    int mode = 0;

    /**
     * Answered with null on cancel, but only while mode is 0. It is then set to null so that a
     * second cancel path does not answer it again.
     */
    ValueCallback<Uri> callback;

    /**
     * Sets mode to 1, so neither cancel path ever touches callback.
     */
    public ActionSheetDialog(Context context) {
        this.context = context;
        // 获取窗口管理器
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // 获取默认显示器
        display = windowManager.getDefaultDisplay();
        mode = 1;
    }

    /**
     * Leaves mode at 0, so cancelling reports null to the given callback.
     */
    public ActionSheetDialog(Context context, ValueCallback<Uri> callback) {
        this.context = context;
        // 获取窗口管理器
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // 获取默认显示器
        display = windowManager.getDefaultDisplay();
        setCallback(callback);
    }

    public ActionSheetDialog build() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // 获取自定义对话框视图
        View view = inflater.inflate(R.layout.view_actionsheet, null);
        // 设置自定义对话框界面样式
        view.setMinimumWidth(display.getWidth());

        // 获取自定义Dialog布局中的控件titleView、cancelView和content布局
        scrollView = (ScrollView) view.findViewById(R.id.sLayout_content);
        contentLayout = (LinearLayout) view.findViewById(R.id.lLayout_content);
        titleView = (TextView) view.findViewById(R.id.txt_title);
        cancelView = (TextView) view.findViewById(R.id.txt_cancel);
        // 取消按钮被拖击的处理事件
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button tells the file-choice caller that nothing was chosen. It then
                // dismisses the dialog, and dismiss does not fire the OnCancelListener below.
                if (mode == 0){
                    callback.onReceiveValue(null);
                    callback = null;
                }
                dialog.dismiss();
            }
        });

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        // 返回键或点击外部取消时同样回传null
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                // Runs on back key or outside touch. The null check covers a callback that has
                // already been answered and cleared.
                if (mode == 0 && callback != null){
                    callback.onReceiveValue(null);
                    callback = null;
                }
            }
        });
        Window dialogWindow = dialog.getWindow();
        // LEFT|BOTTOM gravity with x = y = 0 pins the window to the bottom-left corner.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);

        return this;
    }

    /**
     * Delegates to the dialog, so it must be called after build().
     */
    public ActionSheetDialog setCancelable(boolean cancel){
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel){
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Items are only stored here and turned into views at show time. Duplicates are kept, and the
     * order of calls is the display order.
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener){
        if (sheetItems == null){
            sheetItems = new ArrayList<>();
        }
        sheetItems.add(new SheetItem(this, strItem, color, listener));
        return this;
    }

    /**
     * Rebuilds all rows on every show. removeAllViews keeps a second show from appending the rows
     * again.
     */
    private void addItemViews(){
        contentLayout.removeAllViews();
        if (sheetItems != null && sheetItems.size()>0){
            int size = sheetItems.size();

        // Seven or more items cap the scroll area at half the display height, so a 1920 px tall
        // display gives 960 px. Fewer items keep the layout's own height.
        if (size >= 7) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
            params.height = display.getHeight() / 2;
            scrollView.setLayoutParams(params);
        }
        // i runs from 1, and the same value is later handed to the listener. The first row reports
        // position 1, not 0.
        for (int i = 1; i <= size; i++) {
            SheetItem sheetItem = sheetItems.get(i - 1);
            String strItem = sheetItem.text;
            SheetItemColor color = sheetItem.color;
            final OnSheetItemClickListener listener = sheetItem.listener;

            TextView textView = new TextView(context);
            textView.setText(strItem);
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);

            // 背景图片
            if (size == 1) {
                // A lone row takes the bottom shape when hasCancelStyle is set, and the single
                // (all-round) shape otherwise.
                if (hasCancelStyle) {
                    textView.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
                } else {
                    textView.setBackgroundResource(R.drawable.actionsheet_single_selector);
                }
            } else {
                // With the cancel style, every row but the last gets the middle shape and the last
                // row gets the bottom shape.
                if (hasCancelStyle) { // 有取消按钮的样式
                    if (i >= 1 && i < size) {
                        textView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
                    } else {
                        textView.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
                    }

                } else { // 无取消按钮的样式
                    // Without the cancel style, three rows come out as top, middle and bottom.
                    // With two rows there is no middle row.
                    if (i == 1) {
                        textView.setBackgroundResource(R.drawable.actionsheet_top_selector);
                    } else if (i < size) {
                        textView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
                    } else {
                        textView.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
                    }
                }
            }

            // 字体颜色
            if (color == null) {
                // A null color falls back to Blue.
                textView.setTextColor(Color.parseColor(SheetItemColor.Blue.getHex()));
            } else {
                textView.setTextColor(Color.parseColor(color.getHex()));
            }

            // 高度
            float scale = context.getResources().getDisplayMetrics().density;
            // Converts 45 dp to pixels, rounding to nearest. Density 1.5 gives 67.5 + 0.5 = 68 px,
            // and density 3.0 gives 135 px.
            int height = (int) (45 * scale + 0.5f);

            textView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, height));
            final int position = i;
            // 点击事件
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(position);
                    // The listener runs first, then the dialog is dismissed. Dismiss does not
                    // trigger the OnCancelListener, so an item click leaves callback untouched.
                    dialog.dismiss();
                }
            });

            contentLayout.addView(textView);
        }
        }
    }

    /**
     * Rows are built only here, so items added after build() but before show() are still
     * displayed.
     */
    public void show(){
        addItemViews();
        dialog.show();
    }

    /**
     * Holds one row's text, color and listener until show() turns it into a TextView.
     */
    public static class SheetItem {
        String text;
        OnSheetItemClickListener listener;
        SheetItemColor color;
        final ActionSheetDialog owner;

        public SheetItem(ActionSheetDialog owner, String text, SheetItemColor color, OnSheetItemClickListener listener){
            this.owner = owner;
            this.text = text;
            this.color = color;
            this.listener = listener;
        }
    }

    /**
     * 设置字体颜色
     */
    public enum SheetItemColor {
        /**
         * Each hex string is parsed with Color.parseColor when a row is drawn.
         */
        Blue("#037BFF"), Red("#FD4A2E");

        private String hex;

        SheetItemColor(String hex) {
            this.hex = hex;
        }

        public String getHex() {
            return hex;
        }
    }


    /**
     * ActionSheetDialog Item条目点击监听
     *
     */
    public interface OnSheetItemClickListener {
        /**
         * which is the 1-based row position.
         */
        void onClick(int which);
    }

    /**
     * Replaces the callback without changing mode. With the one-argument constructor, mode stays
     * 1, and a callback set here is never answered on cancel.
     */
    public void setCallback(ValueCallback callback) {
        this.callback = callback;
    }
}
