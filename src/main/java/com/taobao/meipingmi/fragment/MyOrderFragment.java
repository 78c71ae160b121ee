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
import com.taobao.meipingmi.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Order list with one tab per entry in statusTitles, each page backed by a MyOrderPager.
 */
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
        return 5;
    }


    @Override
    public View createView() {
        View view = View.inflate(getActivity(), R.layout.fragment_myorder, null);
        ButterKnife.inject(this, view);
        super.createView();

        // Width in dp is pixels divided by density, truncated; 1080 px at density 3.0 gives 360,
        // which takes the else branch.
        int widthDp = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / Resources.getSystem().getDisplayMetrics().density);  // 得到屏幕宽度

        // Screens wider than 370 dp get the first tab setup, narrower ones the second.
        if (widthDp > 370) {
            tabLayout.setTabGravity(0);
            tabLayout.setTabMode(1);
        } else {
            tabLayout.setTabMode(0);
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
        ViewPager viewPager = new ViewPager(UIUtils.getContext());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // The adapter is set first; setupWithViewPager takes the tab titles from it.
        tabLayout.setupWithViewPager(viewPager);

        // The pager is built in code and fills flContentView.
        flContentView.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }


    /**
     * Field initializers run at construction, so both objects exist before initData() uses them.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new MyOrderFragment$1(this);

    PagerAdapter pagerAdapter = new MyOrderFragment$2(this);

    /**
     * Paired with statusTypes by index; both arrays must keep the same length and order, since
     * getCount() uses this length and pages index statusTypes.
     */
    String[] statusTitles = new String[] {"全部", "待付款", "待发货", "待收货", "已完成", "退款/售后"};

    int[] statusTypes = new int[] {-2, 0, 1, 2, 3, -3};

}
