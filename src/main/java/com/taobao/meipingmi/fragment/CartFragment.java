/*
 * Loads the cart list, shows it in a pull-to-refresh RecyclerView placed inside flContentView, and
 * keeps a bottom bar of select-all box, total, pay and delete buttons in step with the beans.
 * Adapter callbacks, the select-all box and leaving edit mode recompute the shared fields
 * totalPrice, selectedIds, selectedBeans, invalidItems and allSelected from cartList, then redraw
 * the bar with updateBottomBar. Reloads and deletes run their requests on a background thread
 * through ThreadUtils and change the shared fields on the UI thread afterwards. Paying passes
 * selectedBeans to OrderConfirmActivity, and deleting sends the selected cart ids after a
 * confirmation dialog.
 */
package com.taobao.meipingmi.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.activity.OrderConfirmActivity;
import com.taobao.meipingmi.adapter.CartAdapter;
import com.taobao.meipingmi.bean.CartBean;
import com.taobao.meipingmi.h5.H5Activity;
import com.taobao.meipingmi.impl.SimpleIOnitemClickListener;
import com.taobao.meipingmi.impl.SimpleOnCartItemChangedListener;
import com.taobao.meipingmi.interfaces.OnCartItemChangedListener;
import com.taobao.meipingmi.protocol.CartDeletePotocol;
import com.taobao.meipingmi.protocol.CartProtocol;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.NetWorkUtil;
import com.taobao.meipingmi.utils.ThreadUtils;
import com.taobao.meipingmi.utils.ToastUtils;
import com.taobao.meipingmi.utils.UIUtils;
import com.taobao.meipingmi.view.recycler.MySwipeRefreshWidget;
import com.taobao.meipingmi.view.recycler.VerticalLinearlayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shopping-cart screen. It keeps the selected ids, beans and total in step with each CartBean's
 * isSelected flag, and shows either the total or the delete button depending on the shared
 * Constants.isEditMode.
 */
public class CartFragment extends BaseFragment {

    /**
     * Fields without private are written directly by CartFragment$$ViewInjector in the same
     * package, so they must keep their names and package visibility.
     */
    FrameLayout flContentView;

    CheckBox checkboxSelectAll;

    TextView tvTotall;

    Button btnPay;

    Button btnDelete;

    RelativeLayout rl_loading;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View cartView;

    CartAdapter adapter;

    /**
     * Raw list of CartBean, replaced by each loadState call and read by the adapter and by the
     * selection and delete loops.
     */
    List cartList;
    /**
     * Sum of price × quantity over the selected beans, rebuilt from zero on each scan rather than
     * adjusted step by step.
     */
    long totalPrice;

    @Override
    public int loadState() {
        // The request runs on the calling thread; refreshData calls this from a background thread.
        cartList = (List) new CartProtocol().load();
        return getListState(cartList);
    }

    @Override
    public View createView() {
        cartView = UIUtils.inflate(R.layout.fragment_cart);
        // ButterKnife fills the view fields from cartView before the base class's createView runs,
        // and beforeInit relies on flContentView and checkboxSelectAll being set.
        ButterKnife.inject(this, cartView);
        super.createView();
        return cartView;
    }

    @Override
    protected void beforeInit() {
        super.beforeInit();
        // The adapter receives whatever cartList holds now; refreshView later hands it a reloaded
        // list through setDataList.
        adapter = new CartAdapter(getActivity(), cartList);
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnCartItemChangedListener(cartItemChangedListener);
        recyclerView = new RecyclerView(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new VerticalLinearlayoutManager(getActivity()));
        refreshLayout = new MySwipeRefreshWidget(getActivity());
        refreshLayout.addView(recyclerView);
        refreshLayout.setOnRefreshListener(refreshListener);
        flContentView.addView(refreshLayout);
        checkboxSelectAll.setOnCheckedChangeListener(checkedChangeListener);
        updateBottomBar();
    }

    /**
     * True when every marketable bean is selected; updateBottomBar mirrors it onto the select-all
     * box.
     */
    private boolean allSelected = false;
    List selectedIds = new ArrayList();
    /**
     * Non-marketable beans found by the last scan; selectAll(false) compares against its size, and
     * collectInvalidItems passes it to requestDelete as the list to remove.
     */
    private List invalidItems = new ArrayList();
    ArrayList selectedBeans = new ArrayList();
    /**
     * Loop cursor shared by the scanning methods; its value only matters inside a loop.
     */
    private CartBean currentBean;
    /**
     * onQuantityChanged recomputes the total and redraws the bar, so the new total shows at once.
     */
    OnCartItemChangedListener cartItemChangedListener = new SimpleOnCartItemChangedListener() {
        @Override
        public void onItemChecked(boolean changeAll) {
            // changeAll is not read; the selection is rebuilt from each bean's isSelected flag
            // instead.
            updateSelection();
            updateBottomBar();
        }

        @Override
        public void onQuantityChanged() {
            updateSelection();
            updateBottomBar();
        }

        @Override
        public void onDeleteInvalid() {
            // The overlay is hidden again by requestDelete's UI-thread callback, whether or not
            // the delete succeeds.
            rl_loading.setVisibility(View.VISIBLE);
            collectInvalidItems();
        }
    };

    public void onClick(View v) {
        // With no network the tap is ignored without any message.
        if (NetWorkUtil.isNetworkAvailable()) {
            switch (v.getId()) {
                case R.id.btn_pay:
                    // selectedIds and selectedBeans are filled together, so an empty id list also
                    // means no beans to pass.
                    if (!selectedIds.isEmpty()) {
                        Intent intent = new Intent(UIUtils.getContext(), OrderConfirmActivity.class);
                        intent.putExtra(Constants.KEY_ORDER_DATA, selectedBeans);
                        intent.putExtra("type", 1);
                        UIUtils.startActivity(intent);
                    } else {
                        ToastUtils.showToast("请选中要购买的商品。。");
                    }
                    break;
                case R.id.btn_delete:
                    if (!selectedIds.isEmpty()) {
                        showDeleteDialog();
                    } else {
                        ToastUtils.showToast("请选中要删除的宝贝。。");
                    }
                    break;
            }
        }
    }

    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            selectAll(isChecked);
            updateBottomBar();
        }
    };

    SimpleIOnitemClickListener itemClickListener = new SimpleIOnitemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Taps do nothing in edit mode, and non-marketable beans never open a page; the detail
            // URL gets the bean's productId as its id parameter.
            if (!Constants.isEditMode) {
                CartBean cartBean = (CartBean) cartList.get(position);
                if (cartBean.isMarketable) {
                    Intent intent = new Intent(UIUtils.getContext(), H5Activity.class);
                    intent.putExtra(Constants.intentNameUrl, Constants.productDetailUrl + "?type=app&id=" + cartBean.productId);
                    UIUtils.startActivity(intent);
                }
            }
        }
    };

    public void toggleEditMode() {
        // The flag is static, so the change is seen by any code that reads Constants.isEditMode.
        Constants.isEditMode = !Constants.isEditMode;
        // RecyclerView rejects data-change notifications while it is computing a layout, so the
        // redraw is skipped then.
        if (!recyclerView.isComputingLayout()) {
            adapter.notifyDataSetChanged();
        }
        // Leaving edit mode rebuilds the total and selection from the beans before the total is
        // shown again.
        if (!Constants.isEditMode) {
            updateSelection();
        }
        updateBottomBar();
    }


    final void refreshView() {
        // The null checks let a reload finish before beforeInit has built the adapter and refresh
        // layout.
        if (adapter != null) {
            adapter.setDataList(cartList);
            adapter.notifyDataSetChanged();
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        updateBottomBar();
    }

    private void showDeleteDialog() {
        new AlertDialog.Builder(getActivity()).setTitle("确认删除吗？")
                .setMessage("从购物车中移除选中商品")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The live selectedIds and selectedBeans lists are passed, so
                        // requestDelete's later clear and removeAll act on this fragment's own
                        // state.
                        requestDelete(selectedIds, selectedBeans, 1);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    // type 1 deletes the given cart ids, type 2 removes the unavailable items
    final void requestDelete(final List shopIds, final List beans, final int type) {
        ThreadUtils.runInThread(new Runnable() {
            @Override
            public void run() {
                CartDeletePotocol potocol = new CartDeletePotocol();
                // Type 2 sends no ids, and beans is used only for removing items locally.
                if (type == 2) {
                    potocol.setQueryParams("&type=" + type);
                } else if (type == 1) {
                    // shopIds is appended through its toString, so for an ArrayList of ids 12 and
                    // 15 the parameters read shopcartids=[12, 15]&type=1.
                    potocol.setQueryParams("shopcartids=" + shopIds + "&type=" + type);
                }

                // load blocks this background thread; the result is held in a final local so the
                // UI-thread runnable can read it.
                final Object ret = potocol.load();
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only an Integer equal to 1 counts as success; any other result, null
                        // included, leaves the cart as it was.
                        if (Integer.valueOf(1).equals(ret)) {
                            selectedIds.clear();
                            // removeAll runs before updateSelection, which matters for type 2:
                            // beans is then invalidItems itself, and updateSelection clears that
                            // list.
                            cartList.removeAll(beans);
                            // The selection and total are taken again from what is left.
                            updateSelection();
                            adapter.notifyDataSetChanged();
                            updateBottomBar();
                        }
                        rl_loading.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    final void updateBottomBar() {
        // The null checks cover calls made before injection or after
        // CartFragment$$ViewInjector.reset has cleared the views.
        if (btnDelete != null) {
            btnDelete.setVisibility(Constants.isEditMode ? View.VISIBLE : View.GONE);
        }
        if (tvTotall != null) {
            tvTotall.setVisibility(Constants.isEditMode ? View.GONE : View.VISIBLE);
            // totalPrice is a long, so a total of 75 is shown as 75 with no decimal places, inside
            // a coloured font tag.
            tvTotall.setText(Html.fromHtml("合计：￥" + String.format("<font color='#FF5778'>%s</font>",
                    totalPrice + "")));
        }
        if (checkboxSelectAll != null) {
            // setChecked fires checkedChangeListener when the state actually changes, which calls
            // selectAll; the guard there keeps this from wiping a partial selection.
            checkboxSelectAll.setChecked(allSelected);
        }

    }

    final void collectInvalidItems() {
        // The list is rebuilt from cartList right before the request, so it matches the current
        // list rather than an earlier scan.
        invalidItems.clear();
        for (int i = 0; i < cartList.size(); i++) {
            currentBean = (CartBean) cartList.get(i);
            if (!currentBean.isMarketable) {
                invalidItems.add(currentBean);
            }
        }
        requestDelete(null, invalidItems, 2);
    }

    final void updateSelection() {
        totalPrice = 0;
        selectedIds.clear();
        selectedBeans.clear();
        invalidItems.clear();
        // Example: selected beans at price 30 × 2 and 15 × 1 give totalPrice 75.
        for (int i = 0; i < cartList.size(); i++) {
            currentBean = (CartBean) cartList.get(i);
            if (currentBean.isSelected) {
                totalPrice += (currentBean.price * currentBean.quantity);
                selectedBeans.add(currentBean);
                selectedIds.add(currentBean.shopCartId);
            }
            if (!currentBean.isMarketable) {
                invalidItems.add(currentBean);
            }
            // all selected when every available item is selected
            allSelected = selectedBeans.size() == (cartList.size() - invalidItems.size());
        }
    }

    private void selectAll(boolean isChecked) {
        allSelected = isChecked;
        // Checking selects only marketable beans; non-marketable ones keep their flag and go to
        // invalidItems instead.
        if (isChecked) {
            totalPrice = 0;
            selectedIds.clear();
            selectedBeans.clear();
            invalidItems.clear();
            for (int i = 0; i < cartList.size(); i++) {
                currentBean = (CartBean) cartList.get(i);
                if (currentBean.isMarketable) {
                    currentBean.isSelected = true;
                    totalPrice += (currentBean.price * currentBean.quantity);
                    selectedBeans.add(currentBean);
                    selectedIds.add(currentBean.shopCartId);
                } else {
                    invalidItems.add(currentBean);
                }
            }
        } else {
            // Unchecking clears everything only when every available item was selected, which is
            // the case when the user turns the box off. When one item is unchecked instead,
            // updateSelection leaves, say, 3 of 4 available items selected, updateBottomBar's
            // setChecked(false) lands here, 3 ≠ 4, and the other selections survive.
            if (selectedBeans.size() == (cartList.size() - invalidItems.size())) {
                for (int i = 0; i < cartList.size(); i++) {
                    currentBean = (CartBean) cartList.get(i);
                    currentBean.isSelected = false;
                }
                totalPrice = 0;
                selectedIds.clear();
                selectedBeans.clear();
            }
        }

        if (!recyclerView.isComputingLayout()) {
            adapter.notifyDataSetChanged();
        }
    }


    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshData();
        }
    };

    public void refreshData() {
        if (refreshLayout != null) {
            // The spinner is turned on for calls that do not come from a swipe; refreshView turns
            // it off.
            refreshLayout.setRefreshing(true);
        }
        ThreadUtils.runInThread(new Runnable() {
            @Override
            public void run() {
                // cartList is assigned on this background thread, and the adapter only receives
                // the new list in refreshView on the UI thread.
                loadState();
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The selection is reset rather than recomputed, so the bar shows a zero
                        // total and an unchecked box until the next selection change.
                        totalPrice = 0;
                        if (selectedIds != null) {
                            selectedIds.clear();
                        }
                        selectedBeans.clear();
                        allSelected = false;
                        refreshView();
                    }
                });
            }
        });
    }
}
