/*
 * Shows the purchase page: a two-column product grid with full-width header rows, a search box
 * that opens a web search page, a cart button and a tab bar that pins to the top once the header
 * has scrolled away. createView inflates the layout, binds the views and then sets up the pinned
 * tab holder, which needs the adapter that beforeInit creates. initData calls loadState on a
 * worker thread to fetch banners, categories and the first product page, then posts refreshUi to
 * the UI thread to hand all three lists to the adapter. Pull-to-refresh repeats that same path.
 * Item clicks open a category fragment or a product detail web page, using indexes into the loaded
 * lists.
 */
package com.taobao.meipingmi.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.activity.MainActivity;
import com.taobao.meipingmi.adapter.BuyAdapter;
import com.taobao.meipingmi.bean.ClassifyBean;
import com.taobao.meipingmi.bean.PicLogoBean;
import com.taobao.meipingmi.h5.H5Activity;
import com.taobao.meipingmi.holder.BuyOnTapClickListener;
import com.taobao.meipingmi.holder.BuyerTabHolder;
import com.taobao.meipingmi.interfaces.IOnItemClickListener;
import com.taobao.meipingmi.protocol.ClassifyProtocol;
import com.taobao.meipingmi.protocol.LunboTuProtocol;
import com.taobao.meipingmi.protocol.ProductListProtocol;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.ThreadUtils;
import com.taobao.meipingmi.utils.UIUtils;
import com.taobao.meipingmi.view.MClearEditText;
import com.taobao.meipingmi.view.recycler.MySwipeRefreshWidget;
import com.taobao.meipingmi.view.LoadingPage;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 采购页面
 */
public class BuyFragment extends BaseFragment{


    /**
     * Filled when createView calls ButterKnife.inject through BuyFragment$$ViewInjector, and null
     * before that.
     */
    ImageView ivSearch;
    MClearEditText etSearch;
    LinearLayout searchBar;
    FrameLayout flTabContent;
    FrameLayout flContentView;
    ImageView ivTop;
    ImageButton ibCart;

    /**
     * Created in beforeInit; loadState and the refresh listener both check it for null because
     * they can run while it does not exist yet.
     */
    BuyAdapter adapter;
    private View rootView;


    /**
     * Raw lists written by loadState on a worker thread and read on the UI thread by refreshUi and
     * by the click listener, which indexes them by position.
     */
    List classifyList;
    List productList;
    private List bannerList;
    /**
     * Pinned copy of the tab bar placed in flTabContent; the adapter keeps its own in-list tab
     * holder, buyerTabHolder, and the scroll listener refreshes whichever one is showing.
     */
    BuyerTabHolder tabHolder;
    SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    private BuyOnTapClickListener tapClickListener;

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so analytics times the page only while it is resumed.
        MobclickAgent.onPageStart("BuyFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BuyFragment");
    }

    /**
     * Runs the three protocol loads one after another on the calling thread and keeps their
     * results in fields; it returns STATU_SUCCESS whatever the loads returned.
     */
    @Override
    public int loadState() {
        //加载数据
        bannerList = (List) new LunboTuProtocol().load();
        classifyList = (List) new ClassifyProtocol().load();
        ProductListProtocol productListProtocol = new ProductListProtocol();
        // Puts the adapter's paging back to the start, since this reload always asks for page 1.
        if (adapter != null) adapter.resetPageNo();

        // The adapter's filter text is appended unchanged: with no adapter the query is just
        // "currentPageNo=1", and with a filter F it is "currentPageNo=1" followed by F.
        productListProtocol.setQueryParams("currentPageNo=1" + (adapter == null ? "" : adapter.getFilter()));
        productList = (List) productListProtocol.load();

        return LoadingPage.STATU_SUCCESS;
    }

    @Override
    public View createView() {
        rootView = UIUtils.inflate(R.layout.frg_buyer_main);
        // Binding has to come before super.createView, because beforeInit and initViews use the
        // bound fields such as flContentView, ibCart and etSearch.
        ButterKnife.inject(this, rootView);
        super.createView();
        // Runs last because it needs the adapter and recyclerView that beforeInit builds.
        initTabHolder();
        return rootView;
    }

    @Override
    protected void beforeInit() {
        // The scrolling area is built in code: the RecyclerView sits inside the swipe-refresh
        // widget, and that widget fills flContentView.
        recyclerView = new RecyclerView(getActivity());
        swipeRefresh = new MySwipeRefreshWidget(getActivity());
        swipeRefresh.addView(recyclerView);
        swipeRefresh.setOnRefreshListener(refreshListener);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        flContentView.addView(swipeRefresh, lp);
        // The layout manager, decoration and scroll listener are attached before the adapter is
        // set.
        bindGridLayout();
        // productList may still be null here; refreshUi() supplies the loaded data later. The
        // header rows are counted now too, so a first layout never maps a header to an item.
        adapter = new BuyAdapter(getActivity(), productList);
        adapter.setData(productList, bannerList, classifyList);
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initViews() {
        // Both clicks go to this fragment's onClick, which tells them apart by view id.
        ibCart.setOnClickListener(this);
        ivTop.setOnClickListener(this);

        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus opens the search web page instead of allowing typing; clearing the
                // focus afterwards lets the next tap focus the box again and reopen the page.
                if (hasFocus) {
                    Intent intent = new Intent(getActivity(), H5Activity.class);
                    intent.putExtra(Constants.intentNameUrl, Constants.productSearchUrl);
                    getActivity().startActivity(intent);
                    etSearch.clearFocus();
                }
            }
        });
    }


    @Override
    protected void initData() {
        // The loads run off the main thread, and refreshUi is posted back to the UI thread because
        // it touches the adapter and views.
        ThreadUtils.runInThread(new Runnable() {
            @Override
            public void run() {
                loadState();
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshUi();
                    }
                });
            }
        });
    }

    //绑定gridlayout
    private void bindGridLayout() {
        // Two columns. Positions 0, 1 and 2 and the last position take both columns, and every
        // other position takes one. For example, with 10 items, positions 0, 1, 2 and 9 are full
        // width and positions 3 to 8 sit two per row.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (position == 0
                        || position == layoutManager.getItemCount() - 1 //最后一个
                        || position == 1
                        || position == 2) ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // The spacing value is read from a dimension resource and applied by SpaceItemDecoration
        // below.
        recyclerView.addItemDecoration(new SpaceItemDecoration(UIUtils.getDimens(R.dimen.buyer_content_space_dimension)));
        recyclerView.addOnScrollListener(scrollListener);
    }

    //获取数据分配数据
    final void refreshUi() {
        // Must run on the UI thread. It swaps in the latest lists, redraws everything and stops
        // the pull-to-refresh spinner.
        adapter.setData(productList, bannerList, classifyList);
        adapter.notifyDataSetChanged();
        swipeRefresh.setRefreshing(false);
    }

    private void initTabHolder() {
        // The tab listener is built only once, so a repeated call reuses the listener already
        // bound to this adapter and recyclerView.
        tabHolder = (BuyerTabHolder) adapter.createTabHolder();
        if (tapClickListener == null)
            tapClickListener = new BuyOnTapClickListener(adapter, recyclerView);
        tabHolder.setOnTapClickListener(tapClickListener);

        View tabView = tabHolder.getRootView();
        flTabContent.addView(tabView);

    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, and then the two ids this page owns are checked.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_top:  //向上滑动
                // Jumps straight to the top without animating; the resulting onScrolled call then
                // hides ivTop again.
                recyclerView.scrollToPosition(0);
                break;
            case R.id.ibCart:
                gotoCartOrLogin();
                break;

        }
    }

    final void openFragment(BaseFragment fragment) {
        // getActivity is null once the fragment is detached, so the request is dropped then; the
        // cast requires the host to be a MainActivity.
        MainActivity act = (MainActivity) getActivity();
        if (act != null)
            act.addFragment(fragment);

    }

    //recyclerview滑动监听
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Once the first visible position is 3 or more, past the three full-width header rows,
            // the top button and pinned tab bar appear and the search bar hides. Below that the
            // reverse happens and the in-list tab holder is synced instead. The ivTop null check
            // skips all of this when the views are not bound.
            if (ivTop != null && layoutManager.findFirstVisibleItemPosition() >= 3) {
                ivTop.setVisibility(View.VISIBLE);
                searchBar.setVisibility(View.GONE);
                flTabContent.setVisibility(View.VISIBLE);
                tabHolder.refreshTabState();
            } else if (ivTop != null) {
                ivTop.setVisibility(View.GONE);
                searchBar.setVisibility(View.VISIBLE);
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
            // Keeps the spinner showing while initData reloads on a worker thread; refreshUi turns
            // it off when the data arrives.
            swipeRefresh.setRefreshing(true);
            initData();
            if (adapter != null)
                adapter.resetPageNo();

        }
    };

    /**
     * Adds spacing around grid cells based on adapter position. Positions 0 and 1 get no left or
     * bottom space, and even positions other than 0 also get right space. For example, position 1
     * gets nothing, position 2 gets left, bottom and right space, and position 3 gets left and
     * bottom space.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildPosition(view) != 0  && parent.getChildPosition(view) != 1) {
                outRect.left = spacing;
                outRect.bottom = spacing;
            }
            if (parent.getChildPosition(view) != 0 && parent.getChildPosition(view) % 2 == 0) {
                outRect.right = spacing;
            }

        }
    }

    IOnItemClickListener itemClickListener = new IOnItemClickListener() {

        @Override
        public void onClassifyItemClick(int position) {
            // position is used directly as an index into classifyList. The bean is stored in the
            // shared arguments bundle under the key "classifyBean" before BuyTwoFragment is
            // opened.
            ClassifyBean classifyBean = (ClassifyBean) classifyList.get(position);
            arguments.putSerializable("classifyBean", classifyBean);
            openFragment(new BuyTwoFragment());
        }

        @Override
        public void onItemClick(int position) {
            // position indexes productList directly. For id 42 the URL is productDetailUrl
            // followed by "?type=app&id=42", and it is opened in H5Activity.
            PicLogoBean data = (PicLogoBean) productList.get(position);
            Intent intent = new Intent(UIUtils.getContext(), H5Activity.class);
            String url = Constants.productDetailUrl + "?type=app&id=" + data.id;
            intent.putExtra(Constants.intentNameUrl, url);
            UIUtils.startActivity(intent);
        }
    };


}
