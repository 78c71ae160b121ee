/*
 * Shows the product grid for one category. loadState reads a ClassifyBean from the fragment
 * arguments, and that bean supplies both the title text and the categoryid sent with every product
 * query. initData runs loadProducts on a worker thread and posts refreshUi to the UI thread, which
 * gives the adapter the products with no banner or category lists. Unlike the main buy page, the
 * tab bar is pinned and visible from the start, the grid has a single full-width header row, and
 * the scroll threshold is position 1. onDestroyView calls ButterKnife.reset, which nulls the bound
 * views.
 */
package com.taobao.meipingmi.fragment;

import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.adapter.BuyAdapter;
import com.taobao.meipingmi.bean.ClassifyBean;
import com.taobao.meipingmi.bean.PicLogoBean;
import com.taobao.meipingmi.h5.H5Activity;
import com.taobao.meipingmi.holder.BuyOnTapClickListener;
import com.taobao.meipingmi.holder.BuyerTabHolder;
import com.taobao.meipingmi.impl.SimpleIOnitemClickListener;
import com.taobao.meipingmi.interfaces.IOnItemClickListener;
import com.taobao.meipingmi.protocol.ProductListProtocol;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.ThreadUtils;
import com.taobao.meipingmi.utils.UIUtils;
import com.taobao.meipingmi.view.recycler.MySwipeRefreshWidget;
import com.taobao.meipingmi.view.LoadingPage;
import com.umeng.analytics.MobclickAgent;

import android.content.Intent;

import java.util.List;

/**
 * 购买子分类页面
 */
public class BuyTTwoFragment extends BaseFragment  {


    /**
     * Bound by BuyTTwoFragment$$ViewInjector when createView calls ButterKnife.inject, and nulled
     * again in onDestroyView.
     */
    ImageView back;
    TextView tvTitle;
    ImageButton ivCart;
    FrameLayout flTabContent;
    FrameLayout flContentView;
    ImageView ivTop;
    /**
     * Set in loadState. Its id field is shown as the title, and its pic field is sent as the
     * categoryid query value and given to the adapter.
     */
    private ClassifyBean classifyBean;
    List productList;
    private View rootView;
    BuyAdapter adapter;
    BuyerTabHolder tabHolder;
    SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    GridLayoutManager layoutManager;


    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, under the page name "BuyTTFragment".
        MobclickAgent.onPageStart("BuyTTFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BuyTTFragment");
    }

    @Override
    public int loadState() {
        // Reads the key "childrenClassifyBean". initViews() and loadProducts() dereference
        // classifyBean, so this argument must be set.
        classifyBean = (ClassifyBean) arguments.getSerializable("childrenClassifyBean");

        // Returns success without loading products; initData fetches them separately.
        return LoadingPage.STATU_SUCCESS;
    }

    @Override
    public View createView() {
        rootView = UIUtils.inflate(R.layout.fragment_buyer_three);
        // Binding must happen before super.createView, because beforeInit and initViews use the
        // bound frames, ivTop and tvTitle.
        ButterKnife.inject(this, rootView);
        super.createView();
        // Called after super.createView because it needs the adapter and recyclerView built in
        // beforeInit.
        initTabHolder();
        return rootView;
    }


    @Override
    protected void beforeInit() {
        recyclerView = new RecyclerView(getActivity());
        swipeRefresh = new MySwipeRefreshWidget(getActivity());
        swipeRefresh.addView(recyclerView);
        swipeRefresh.setOnRefreshListener(refreshListener);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        flContentView.addView(swipeRefresh, lp);

        initRecyclerView();
        // productList is still null at this point, and unlike the main page no setData call
        // follows, so the adapter first gets the data in refreshUi.
        adapter = new BuyAdapter(getActivity(), productList);
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void initViews() {
        ivTop.setOnClickListener(this);
        // Needs classifyBean to have been set by loadState before this runs.
        tvTitle.setText(classifyBean.id);
        ivCart.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The network load runs on a worker thread, and only refreshUi is posted back to the UI
        // thread.
        ThreadUtils.runInThread(new Runnable() {
            @Override
            public void run() {
                loadProducts();
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshUi();
                    }
                });
            }
        });
    }


    final void loadProducts() {
        ProductListProtocol productListProtocol = new ProductListProtocol();
        // Puts the adapter back at its first page, matching the "currentPageNo=1" sent below.
        if (adapter != null) adapter.resetPageNo();

        // With no adapter and a pic of 12, the query is "currentPageNo=1&categoryid=12". With an
        // adapter, its filter text goes between the page number and the category part.
        productListProtocol.setQueryParams("currentPageNo=1" + (adapter == null ? "" : adapter.getFilter()) + "&categoryid=" + classifyBean.pic);
        productList = (List) productListProtocol.load();
    }

    final void refreshUi() {
        // Banner and category lists are passed as null; this page shows only products.
        adapter.setData(productList, null, null);
        // Gives the adapter the same category suffix that loadProducts used, so the adapter holds
        // the category along with its data.
        adapter.setExtraParam("&categoryid=" + classifyBean.pic);
        adapter.notifyDataSetChanged();
        swipeRefresh.setRefreshing(false);
    }


    private void initRecyclerView() {
        // Two columns, where only position 0 and the last position take the full width. For
        // example, with 8 items, positions 0 and 7 span both columns and positions 1 to 6 sit two
        // per row.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (position == 0
                        || position == layoutManager.getItemCount() - 1 //最后一个
                ) ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(UIUtils.getDimens(R.dimen.buyer_content_space_dimension)));
        recyclerView.addOnScrollListener(scrollListener);
    }

    private void initTabHolder() {
        tabHolder = (BuyerTabHolder) adapter.createTabHolder();


        // Builds a new tap listener on every call, bound to the current adapter and recyclerView.
        tabHolder.setOnTapClickListener(new BuyOnTapClickListener(adapter, recyclerView));
        View view = tabHolder.getRootView();
        flTabContent.addView(view);
        // Shown from the start; the scroll listener hides it again whenever the first visible
        // position is 0.
        flTabContent.setVisibility(View.VISIBLE);

    }

    //回到顶部以及购物车的点击
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top:  //向上滑动
                // Jumps straight to the top; the following onScrolled call hides ivTop and the
                // pinned tabs.
                recyclerView.scrollToPosition(0);
                break;
            case R.id.iv_cart:
                gotoCartOrLogin();
                break;


        }
    }


    //recyclerview滑动监听
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // With only one header row, the pinned tabs and top button appear as soon as position
            // 0 scrolls out of view. The ivTop null check skips the update once onDestroyView has
            // cleared the views.
            if (ivTop != null && layoutManager.findFirstVisibleItemPosition() >= 1) {
                ivTop.setVisibility(View.VISIBLE);
                flTabContent.setVisibility(View.VISIBLE);
                tabHolder.refreshTabState();
            } else if (ivTop != null) {
                ivTop.setVisibility(View.GONE);
                flTabContent.setVisibility(View.GONE);
                adapter.buyerTabHolder.refreshTabState();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

        }
    };

    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Shows the spinner until refreshUi, posted after the worker-thread reload, turns it
            // off.
            swipeRefresh.setRefreshing(true);
            initData();
            if (adapter != null)
                adapter.resetPageNo();

        }
    };

    /**
     * Unlike the main page, every cell, the header included, gets left and bottom space. Even
     * positions also get right space, so position 0 gets all three, position 1 gets left and
     * bottom, and position 2 gets all three.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            outRect.left = spacing;
            outRect.bottom = spacing;
            if (parent.getChildPosition(view) % 2 == 0) {
                outRect.right = spacing;
            }

        }
    }

    /**
     * Extends SimpleIOnitemClickListener and overrides only onItemClick, so this page reacts only
     * to product clicks.
     */
    IOnItemClickListener itemClickListener = new SimpleIOnitemClickListener() {
        @Override
        public void onItemClick(int position) {
            // position indexes productList directly. For id 42 the URL ends in "?type=app&id=42"
            // and opens in H5Activity.
            PicLogoBean data = (PicLogoBean) productList.get(position);
            Intent intent = new Intent(UIUtils.getContext(), H5Activity.class);
            String url = Constants.productDetailUrl + "?type=app&id=" + data.id;
            intent.putExtra(Constants.intentNameUrl, url);
            UIUtils.startActivity(intent);
        }
    };




    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs the injector's reset, nulling the bound views after the base class has finished
        // tearing down the view.
        ButterKnife.reset(this);
    }

}
