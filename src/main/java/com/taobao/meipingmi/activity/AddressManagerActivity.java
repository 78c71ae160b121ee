/*
 * Keeps the address list in a frame and rebuilds it from scratch whenever either address broadcast
 * arrives. Add and edit pages go into fl_address_root with a back-stack entry. A back-stack
 * listener hides the list content while any entry exists and shows it again once the stack is
 * empty. The receiver is registered in initData and unregistered in onDestroy, so rebuilds happen
 * only while the activity lives.
 */
package com.taobao.meipingmi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.fragment.AddressAddFragment;
import com.taobao.meipingmi.fragment.BaseFragment;
import com.taobao.meipingmi.pager.AddressManagerPager;
import com.taobao.meipingmi.utils.Constants;

/**
 * The user's addresses (AddressManagerPager) with an entry to add one. The add/edit page is shown
 * over the list through replaceFragment; the list is loaded again when addresses change.
 */
public class AddressManagerActivity extends BaseActivity {

    private View contentView;
    private FrameLayout pagerLayout;

    /**
     * Both the list-refresh and manager-refresh actions land here, and either one rebuilds the
     * whole list instead of patching it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showAddresses();
        }
    };

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_address_manager);
        contentView = findViewById(R.id.ll_address_content);
        pagerLayout = (FrameLayout) findViewById(R.id.fl_content_view);
    }

    @Override
    protected void initData() {
        super.initData();
        showAddresses();
        IntentFilter filter = new IntentFilter(Constants.broadcastRefreshAddressList);
        filter.addAction(Constants.broadcastRefreshAddressManager);
        localBroadcastManager.registerReceiver(receiver, filter);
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
        findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // a new address: no address handed over to the page
                BaseFragment.arguments.remove(Constants.toModifyAddress);
                replaceFragment(new AddressAddFragment());
            }
        });
        // the list is hidden while a page is shown over it
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                contentView.setVisibility(fragmentManager.getBackStackEntryCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    private void showAddresses() {
        // A fresh pager each time, so nothing from the previous list is reused.
        AddressManagerPager pager = new AddressManagerPager(this);
        View pageView = pager.getPageView();
        // Old page views are removed before the new one goes in; without this each refresh would
        // stack another full-size page in the frame.
        pagerLayout.removeAllViews();
        pagerLayout.addView(pageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        pager.showPage();
    }

    public void replaceFragment(BaseFragment fragment) {
        // replace swaps whatever page is in fl_address_root, and addToBackStack(null) lets Back
        // undo it, which in turn fires the listener that shows the list again.
        fragmentManager.beginTransaction().replace(R.id.fl_address_root, fragment).addToBackStack(null).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(receiver);
    }
}
