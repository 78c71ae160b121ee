/*
 * Shows the user's orders in tabs, one per order status. createView binds the layout and picks
 * fixed or scrollable tabs from the screen width in dp. initData builds a ViewPager in code, links
 * it to the TabLayout and adds it to flContentView. OrderPagerAdapter creates a MyOrderPager per
 * position, using the parallel arrays statusTitles and statusTypes. onResume and onPause report
 * the page to Umeng analytics.
 */
package com.taobao.meipingmi.fragment;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.pager.MyOrderPager;
import com.taobao.meipingmi.utils.UIUtils;
import com.taobao.meipingmi.view.LoadingPage;
import com.umeng.analytics.MobclickAgent;

public class MyOrderFragment extends BaseFragment {
    ImageView back;
    TextView tvTitle;
    ImageButton ivCart;
    TextView tvRight;

    FrameLayout flContentView;

    TabLayout tabLayout;



    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyOrderFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyOrderFragment");
    }


    @Override
    public int loadState() {
        return LoadingPage.STATU_SUCCESS;
    }


    @Override
    public View createView() {
        View view = View.inflate(getActivity(), R.layout.fragment_myorder, null);
        ButterKnife.inject(this, view);
        super.createView();

        // Converts the pixel width to dp. For example, 1080 px at density 3.0 gives 360 dp, which
        // is scrollable, while 1440 px at 3.5 gives 411 dp, which is fixed.
        int widthDp = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / Resources.getSystem().getDisplayMetrics().density);  // 得到屏幕宽度

        // Above 370 dp the tabs fit the width, so they are fixed and share the space equally. On
        // narrower screens they scroll sideways.
        if (widthDp > 370) {
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        return view;
    }

    @Override
    protected void initViews() {
        ivCart.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);

        tvTitle.setText(UIUtils.getString(R.string.my_order));
    }


    @Override
    protected void initData() {
        // The ViewPager is built in code rather than from the layout, and it fills flContentView.
        // setupWithViewPager creates one tab per adapter page, using getPageTitle for the labels.
        ViewPager viewPager = new ViewPager(UIUtils.getContext());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        tabLayout.setupWithViewPager(viewPager);

        flContentView.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }


    /**
     * Field initializers run when the fragment is constructed, so the listener and adapter already
     * exist when initData uses them.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new OrderPageChangeListener(this);

    PagerAdapter pagerAdapter = new OrderPagerAdapter(this);

    /**
     * Parallel to statusTypes: position i shows title i and loads orders of type statusTypes[i].
     * The arrays must stay the same length because getCount uses only this one.
     */
    String[] statusTitles = new String[] {"全部", "待付款", "待发货", "待收货", "已完成", "退款/售后"};

    int[] statusTypes = new int[] {-2, 0, 1, 2, 3, -3};

    static class OrderPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        final MyOrderFragment fragment;

        OrderPageChangeListener(MyOrderFragment fragment) {
            this.fragment = fragment;
        }

        @Override public void onPageSelected(int position) {
            MyOrderPager pager = new MyOrderPager(fragment.getActivity(), fragment.statusTypes[position]);
            pager.getPageView();
            pager.showPage();
        }


    }

    static class OrderPagerAdapter extends PagerAdapter {
        final MyOrderFragment fragment;

        OrderPagerAdapter(MyOrderFragment fragment) {
            this.fragment = fragment;
        }

        @Override public Object instantiateItem(ViewGroup container, int position) {
            // Each call builds a new pager and shows it at once. Since destroyItem drops views
            // that the ViewPager releases, returning to a distant tab builds and loads that page
            // again.
            MyOrderPager pager = new MyOrderPager(fragment.getActivity(), fragment.statusTypes[position]);
            View contentView = pager.getPageView();
            pager.showPage();

            container.addView(contentView);
            return contentView;
        }

        @Override public int getCount() {
            return fragment.statusTitles.length;
        }

        @Override public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override public CharSequence getPageTitle(int position) {
            return fragment.statusTitles[position];
        }
    }
}
