/*
 * Shows the refund records for one return request in a vertical list. loadState reads the return
 * id from the arguments, loads the records through TuiMoneyRecordProtocol and lets getListState
 * turn the result into a page state. beforeInit then hands that same list to the adapter, so
 * loadState must run first. initViews hides the cart and right-hand header items and sets the
 * title.
 */
package com.taobao.meipingmi.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.adapter.TuiMoneyRecordAdapter;
import com.taobao.meipingmi.protocol.TuiMoneyRecordProtocol;
import com.taobao.meipingmi.utils.UIUtils;
import com.taobao.meipingmi.view.recycler.VerticalLinearlayoutManager;

import java.util.List;

/**
 * 退款记录页面
 */
public class TuiMoneyRecordFragment extends BaseFragment {

    RecyclerView recordList;
    ImageView backIcon;
    TextView titleView;
    ImageButton cartButton;
    TextView rightView;
    //所有的退款记录的数据集合
    private List records;
    //退货申请记录标识
    private String returnId;

    // 初始化State
    @Override
    public int loadState() {

        Bundle arguments = getArguments();
        if (arguments != null) {

            // Without arguments, returnId stays null and the query becomes "returnid=null".
            returnId = arguments.getString("returnid");
        }

        TuiMoneyRecordProtocol protocol = new TuiMoneyRecordProtocol();
        protocol.setQueryParams("returnid=" + returnId);
        records = (List) protocol.load();
        // The page state depends on the loaded list.
        return getListState(records);
    }

    /**
     * 加载到主界面的View
     *
     * @return 返回主界面的View
     */
    @Override
    public View createView() {
        View view = UIUtils.inflate(R.layout.fragment_tui_money_record);
        ButterKnife.inject(this, view);
        super.createView();
        return view;
    }

    @Override
    protected void beforeInit() {
        super.beforeInit();
        recordList.setLayoutManager(new VerticalLinearlayoutManager(UIUtils.getContext()));
        // The adapter gets the list loaded in loadState.
        recordList.setAdapter(new TuiMoneyRecordAdapter(records));
    }

    @Override
    protected void initViews() {
        super.initViews();
        rightView.setVisibility(View.GONE);
        cartButton.setVisibility(View.GONE);
        titleView.setText(UIUtils.getString(R.string.applylog));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view hierarchy is destroyed.
        ButterKnife.reset(this);
    }
}
