/*
 * A menu-row compound view that inflates a layout holding an icon, a label, an arrow and a
 * right-side text. The label text and icon drawable are read from the MeMenuView styleable
 * attributes in XML. In edit mode nothing is inflated and the attributes are not applied, so the
 * child fields stay null. The right side shows either the arrow or the text, switched by setTvText
 * and setIvArrow.
 */
package com.taobao.meipingmi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.meipingmi.R;

public class MeMenuView extends RelativeLayout {

    private ImageView ivIcon;
    private TextView tvMenu;
    private ImageView ivArrow;
    private TextView tvText;
    private Context context;

    public MeMenuView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MeMenuView(Context context, AttributeSet attrs) {
        // Delegates so that XML inflation reaches the constructor that reads the custom
        // attributes.
        this(context, attrs, 0);
    }

    public MeMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MeMenuView);
        String menuText = attributes.getString(R.styleable.MeMenuView_menuText);
        Drawable drawable = attributes.getDrawable(R.styleable.MeMenuView_menuDrawable);

        if (!isInEditMode()) {
            setMenuText(menuText);
            setImageDrawable(drawable);
        }

        // The TypedArray is recycled only after both values are read, because it must not be used
        // after recycling.
        attributes.recycle();

    }

    private void init() {
        if (!isInEditMode()) {
            LayoutInflater.from(context).inflate(R.layout.voice_round_menu, this, true);
            ivIcon = (ImageView) findViewById(R.id.iv_me_news);
            tvMenu = (TextView) findViewById(R.id.tv_menu);
            ivArrow = (ImageView) findViewById(R.id.iv_me_coupon);
            tvText = (TextView) findViewById(R.id.tv_text);
        }
    }

    public void setIvVisibility(int visibility) {
        // Of all the setters, only this one checks for null. The others assume init has inflated
        // the layout.
        if (ivIcon != null) {
            ivIcon.setVisibility(visibility);
        }
    }

    public void setMenuText(String menuText) {
        // A null or empty text keeps whatever label the layout already has.
        if (!TextUtils.isEmpty(menuText)) {
            tvMenu.setText(menuText);
        }
    }

    public void setImageDrawable(Drawable drawable) {
        // A missing drawable hides the icon instead of leaving an empty slot.
        if (drawable == null) {
            ivIcon.setVisibility(GONE);
        } else {
            ivIcon.setImageDrawable(drawable);
        }
    }

    public void setTvText(String text) {
        ivArrow.setVisibility(GONE);
        tvText.setVisibility(VISIBLE);
        tvText.setText(text);
    }

    public void setIvArrow() {
        ivArrow.setVisibility(VISIBLE);
        tvText.setVisibility(GONE);
    }
}
