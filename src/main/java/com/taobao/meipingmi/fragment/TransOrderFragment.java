/*
 * Shows the transaction order screen: a header with three summary figures loaded in the
 * background, and a tab strip bound to a ViewPager with one page per order status. The
 * BaseFragment hooks drive it: createView inflates and binds the layout and picks fixed or
 * scrollable tabs by screen width, initViews sets the header, and initData starts the income load
 * and builds the pager. titles and statusCodes are parallel arrays indexed by tab position. Views
 * are unbound in onDestroyView, so code that runs after the load must check for null views.
 */
package com.taobao.meipingmi.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.bean.TransIncomBean;
import com.taobao.meipingmi.h5.H5Activity;
import com.taobao.meipingmi.pager.TransOrderPager;
import com.taobao.meipingmi.protocol.TransIncomesProtocol;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.NetWorkUtil;
import com.taobao.meipingmi.utils.ThreadUtils;
import com.taobao.meipingmi.utils.UIUtils;
import com.taobao.meipingmi.view.LoadingPage;
import com.umeng.analytics.MobclickAgent;

public class TransOrderFragment extends BaseFragment {

    /**
     * Package-private so that the view injector can assign them directly.
     */
    ImageView backIcon;
    ImageButton cartButton;
    TextView rightView;
    TextView transIncomesView;
    TextView transAmountView;
    TextView transMoneyView;

    FrameLayout contentLayout;
    TabLayout tabLayout;
    Context context;
    /**
     * Written on the worker thread in loadIncomes and read on the UI thread in updateAmounts.
     */
    TransIncomBean transIncomBean;
    /**
     * getCount uses titles.length and instantiateItem indexes statusCodes by the same position, so
     * both arrays must keep the same length and order.
     */
    String[] titles = {"全部", "待付款", "待发货", "待收货", "已完成", "退款/售后"};
    /**
     * For example, tab 2 ("待发货") maps to status 1 and tab 5 ("退款/售后") to -3.
     */
    int[] statusCodes = {-2, 0, 1, 2, 3, -3};
    TextView titleView;

    /**
     * 上报到友盟的页面名字
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TransOrderFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TransOrderFragment");
    }

    // 初始化State
    @Override
    public int loadState() {
        // Always reports success, so the page is shown at once; the header figures arrive later
        // from loadIncomes.
        return LoadingPage.STATU_SUCCESS;
    }

    /**
     * 加载到主界面的View
     *
     * @return 返回主界面的View
     */
    @Override
    public View createView() {
        View view = View.inflate(getActivity(), R.layout.fragment_trans_order, null);
        // Binding must happen before the width check below, which uses tabLayout.
        ButterKnife.inject(this, view);
        context = getActivity();
        super.createView();
        // 屏幕宽度（dp）
        int width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / Resources.getSystem().getDisplayMetrics().density);
        if (width > 370) {
            //设置tabs为不可滚动，即自动分割平分空间
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            //设置tabs为可滚动
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        return view;
    }

    @Override
    protected void initViews() {
        cartButton.setVisibility(View.GONE);
        rightView.setVisibility(View.GONE);
        titleView.setText(UIUtils.getString(R.string.myues));
    }

    @Override
    protected void initData() {
        // The load is asynchronous, so the pager below is built without waiting for it.
        loadIncomes();

        //让ViewPager和Tab绑定
        ViewPager viewPager = new ViewPager(context);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // The tab labels come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        contentLayout.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 在子线程加载收入数据，再回到主线程刷新显示
     */
    private void loadIncomes() {

        // The protocol load runs off the UI thread; only the view update is posted back to it.
        ThreadUtils.runInThread(new Runnable() {
            @Override
            public void run() {
                TransIncomesProtocol transTotalAmountProtocol = new TransIncomesProtocol();
                transIncomBean = (TransIncomBean) transTotalAmountProtocol.load();
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result leaves the header text as it is.
                        if (transIncomBean != null) {
                            updateAmounts();
                        }
                    }
                });
            }
        });
    }

    /**
     * 显示收入金额、件数和金额
     */
    final void updateAmounts() {
        // Returns early when the views have been cleared, for example when the result arrives
        // after onDestroyView.
        if (transIncomesView == null || transIncomesView == null || transAmountView == null) {
            return;
        }
        // An empty totalAmount shows as "￥0", and "12.5" shows as "￥12.5". Note that
        // transIncomesView shows totalAmount.
        transIncomesView.setText("￥" + (TextUtils.isEmpty(transIncomBean.totalAmount) ? 0 : transIncomBean.totalAmount));
        // Shows the retrans count with "件", for example 3 becomes "3件".
        transAmountView.setText(transIncomBean.retrans + "件");
        transMoneyView.setText("￥" + (TextUtils.isEmpty(transIncomBean.salesAmount) ? 0 : transIncomBean.salesAmount));
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // statusCodes[position] gives the status of the newly selected tab, for example
            // position 1 gives 0.
            TransOrderPager transPagers = new TransOrderPager(context, statusCodes[position]);
            transPagers.getPageView();
            transPagers.showPage();
        }
    };

    //ViewPager的Adapter
    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each call builds a fresh TransOrderPager for that position's status and adds its
            // root view to the container.
            TransOrderPager transPagers = new TransOrderPager(context, statusCodes[position]);
            View rootView = transPagers.getPageView();
            transPagers.showPage();
            container.addView(rootView);
            // The view itself is the page key, which isViewFromObject compares by identity.
            return rootView;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the root view returned by instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    };

    @Override
    public void onClick(View v) {
        // Without a network connection, clicks are ignored.
        if (!NetWorkUtil.isNetworkAvailable()) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.llTransIncomes: // 进入H5页面
                // Opens H5Activity with Constants.myIncomeUrl passed under the key
                // Constants.intentNameUrl.
                intent = new Intent(UIUtils.getContext(), H5Activity.class);
                intent.putExtra(Constants.intentNameUrl, Constants.myIncomeUrl);
                UIUtils.startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view hierarchy is destroyed.
        ButterKnife.reset(this);
    }
}
