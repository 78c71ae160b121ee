/*
 * The label of the right action follows the shared Constants.isEditMode flag. It is set from the
 * flag when the view is built, and after each tap it is read again once toggleEditMode has run.
 * The fragment is placed into fl_content once, in initData, and that same instance is kept for the
 * toggle.
 */
package com.taobao.meipingmi.activity;

import android.view.View;
import android.widget.TextView;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.fragment.CartFragment;
import com.taobao.meipingmi.utils.Constants;

/**
 * Shopping cart: hosts CartFragment under a title bar whose right action toggles the cart's edit
 * mode (quantity, colour/size, delete) and reads "完成" while editing, "编辑" otherwise.
 */
public class CartActivity extends BaseActivity {

    private CartFragment cartFragment;
    private TextView tvRight;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_cart);
        ((TextView) findViewById(R.id.tv_title)).setText("购物车");
        findViewById(R.id.iv_cart).setVisibility(View.GONE);
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setVisibility(View.VISIBLE);
        showEditAction();
    }

    @Override
    protected void initData() {
        super.initData();
        cartFragment = new CartFragment();
        fragmentManager.beginTransaction().replace(R.id.fl_content, cartFragment).commit();
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart's list and bottom bar exist only once the cart has loaded with items.
                if (findViewById(R.id.btn_delete) != null) {
                    // Order matters: toggling first means showEditAction reads the mode as it
                    // stands after the toggle, not before it.
                    cartFragment.toggleEditMode();
                    showEditAction();
                }
            }
        });
    }

    private void showEditAction() {
        tvRight.setText(Constants.isEditMode ? "完成" : "编辑");
    }
}
