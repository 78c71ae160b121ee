/*
 * Shows the saved addresses inside this activity's frame. The pager builds its view, the view is
 * added to fl_content_view filling it, and only then is showPage called. The back arrow closes the
 * screen without setting a result.
 */
package com.taobao.meipingmi.activity;

import android.view.View;
import android.widget.FrameLayout;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.pager.AddressListPager;

/**
 * Lets the user choose one of the saved addresses; AddressListPager returns the chosen one as the
 * result and finishes.
 */
public class AddressListActivity extends BaseActivity {

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_address_list);
    }

    @Override
    protected void initData() {
        super.initData();
        AddressListPager pager = new AddressListPager(this);
        View pageView = pager.getPageView();
        ((FrameLayout) findViewById(R.id.fl_content_view)).addView(pageView,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // showPage follows addView, so the page fills a view that is already attached to the
        // frame.
        pager.showPage();
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.iv_back_fragment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
