/*
 * Shows the product grid for one category, read from the shared arguments bundle, with a header of
 * subcategories and a sticky tab bar. createView inflates the layout and injects the views.
 * beforeInit wraps a RecyclerView in a swipe-refresh layout and attaches a two-column grid and a
 * BuyAdapter. initData fetches page one on a worker thread, then hands the list to the adapter on
 * the UI thread; a pull to refresh repeats this. Scrolling past the first two items reveals a
 * floating tab bar and a back-to-top button. Taps open a subcategory fragment or a product page.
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
import android.widget.TextView;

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
import com.taobao.meipingmi.protocol.ProductListProtocol;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.ThreadUtils;
import com.taobao.meipingmi.utils.UIUtils;
import com.taobao.meipingmi.view.recycler.MySwipeRefreshWidget;
import com.taobao.meipingmi.view.LoadingPage;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BuyTwoFragment extends BaseFragment {
    ImageView back;
    TextView tvTitle;
    ImageButton ivCart;
    FrameLayout flTabContent;
    FrameLayout flContentView;
    ImageView ivTop;
    /**
     * Subcategories of the current category; position in onClassifyItemClick indexes this list.
     */
    List<ClassifyBean> childrenBeans;
    private ClassifyBean classifyBean;
    GridLayoutManager layoutManager;//布局管理器，1竖放
    /**
     * Raw list of PicLogoBean returned by the product protocol; it is replaced wholesale on each
     * load.
     */
    List picLogoBeans;
    SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private View rootView;
    BuyAdapter adapter;
    /**
     * Both callbacks receive adapter positions and index straight into childrenBeans or
     * picLogoBeans, so those lists must match what the adapter currently shows.
     */
    IOnItemClickListener itemClickListener = new IOnItemClickListener() {
        @Override
        public void onClassifyItemClick(int position) {
            //这里的数据是第二级分类的，但是展示的数据是第二级再往下分的子分类
            ClassifyBean classifyBean = childrenBeans.get(position);
            // The child category travels through the static shared arguments bundle under
            // "childrenClassifyBean", where the opened fragment can read it.
            BaseFragment.arguments.putSerializable("childrenClassifyBean", classifyBean);
            openFragment(new BuyTTwoFragment());
        }

        @Override
        public void onItemClick(int position) {
            PicLogoBean picLogoBean = (PicLogoBean) picLogoBeans.get(position);
            Intent intent = new Intent(UIUtils.getContext(), H5Activity.class);
            // Example: a picture with id 42 opens Constants.productDetailUrl + "?type=app&id=42".
            String urlPath = Constants.productDetailUrl + "?type=app&id=" + picLogoBean.id;
            intent.putExtra(Constants.intentNameUrl, urlPath);
            UIUtils.startActivity(intent);
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // onPageStart and onPageEnd are paired across onResume and onPause, so Umeng times each
        // visible period under the "BuyTFragment" page name.
        MobclickAgent.onPageStart("BuyTFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BuyTFragment");
    }

    @Override
    public int loadState() {
        // The category comes from the shared arguments. When it is absent, childrenBeans stays
        // unset, the title is empty and no categoryid is sent. Success is returned at once because
        // the real fetch happens later in initData.
        classifyBean = (ClassifyBean) arguments.getSerializable("classifyBean");
        if (classifyBean != null) {
            childrenBeans = classifyBean.children;
        }

        return LoadingPage.STATU_SUCCESS;
    }

    @Override
    public View createView() {

        rootView = UIUtils.inflate(R.layout.frag_again_titlebar);
        // Injection must follow the inflate, because it looks the views up inside rootView.
        ButterKnife.inject(this, rootView);
        super.createView();
        // setupTabHolder dereferences adapter, which only beforeInit assigns, so beforeInit must
        // already have run by this point.
        setupTabHolder();

        return rootView;
    }

    @Override
    protected void beforeInit() {
        recyclerView = new RecyclerView(UIUtils.getContext());
        swipeRefreshLayout = new MySwipeRefreshWidget(UIUtils.getContext());
        swipeRefreshLayout.addView(recyclerView);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        // flContentView must already be injected here, since the refresh layout is attached to it
        // and set to fill it.
        flContentView.addView(swipeRefreshLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        bindGridLayout();

        adapter = new BuyAdapter(UIUtils.getContext(), picLogoBeans);
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initViews() {
        ivTop.setOnClickListener(this);
        // The title shows the category's id field, or an empty string when no category was passed.
        tvTitle.setText(classifyBean == null ? "" : classifyBean.id);
        ivCart.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The fetch runs off the UI thread. refreshAdapter is posted back because it touches the
        // adapter and the refresh spinner, which must only be changed on the UI thread.
        ThreadUtils.runInThread(new Runnable() {
            @Override
            public void run() {
                loadProducts();
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshAdapter();
                    }
                });
            }
        });
    }

    final void loadProducts() {
        ProductListProtocol protocol = new ProductListProtocol();
        if (adapter != null) {
            // The adapter's page counter is reset first, so that later paging continues from the
            // page 1 requested here.
            adapter.resetPageNo();
        }
        // Example: with an empty adapter filter and a category whose pic is "12", the query
        // becomes "currentPageNo=1&categoryid=12".
        protocol.setQueryParams("currentPageNo=1" + (adapter == null ? "" : adapter.getFilter()) + (classifyBean == null ? "" : "&categoryid=" + classifyBean.pic));
        picLogoBeans = (List) protocol.load();
    }

    final void refreshAdapter() {
        // The adapter receives the products, null for the second argument, and the subcategories
        // in one call.
        adapter.setData(picLogoBeans, null, childrenBeans);
        // This gives the adapter the same categoryid suffix used in the first-page query, so its
        // own requests stay in this category.
        adapter.setExtraParam(classifyBean == null ? "" : "&categoryid=" + classifyBean.pic);
        adapter.notifyDataSetChanged();
        // This ends the spinner whether the load came from initData or from a pull to refresh.
        swipeRefreshLayout.setRefreshing(false);
    }


    public void bindGridLayout() {
        layoutManager = new GridLayoutManager(UIUtils.getContext(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        //前两项与最后一项占满整行
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example with 6 items: positions 0, 1 and 5 fill whole rows. Positions 2 and 3
                // share a row, and 4 sits alone because the full-width 5 cannot fit beside it.
                if (position == 0 || position == layoutManager.getItemCount() - 1 || position == 1) {
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(UIUtils.getDimens(R.dimen.dimen_5)));
        recyclerView.addOnScrollListener(scrollListener);


    }

    /**
     * Adds spacing between grid cells: item 0 gets none, every later item gets left and bottom
     * space, and odd positions also get right space.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // 左、下、右间距
            if (parent.getChildPosition(view) != 0) {
                outRect.left = space;
                outRect.bottom = space;
            }
            // Example: position 1 gets left, bottom and right space, while position 2 gets only
            // left and bottom.
            if (parent.getChildPosition(view) != 0 && parent.getChildPosition(view) % 2 != 0) {
                outRect.right = space;
            }
        }
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Position 2 is the first item after the two full-width header rows. Once it is at the
            // top, the floating tab bar takes over from the in-list one, and the tab holder being
            // shown is refreshed. The ivTop check covers calls after reset has nulled the views.
            if (ivTop != null && layoutManager.findFirstVisibleItemPosition() >= 2) {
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
            // The page counter is reset after initData starts, and loadProducts also resets it
            // before building its query.
            swipeRefreshLayout.setRefreshing(true);
            initData();
            if (adapter != null) {
                adapter.resetPageNo();
            }
        }
    };
    BuyerTabHolder tabHolder;

    private void setupTabHolder() {
        // This creates a second tab holder from the adapter, which floats in flTabContent. Its tap
        // listener gets the adapter and recyclerView so it can act on the list.
        tabHolder = (BuyerTabHolder) adapter.createTabHolder();
        tabHolder.setOnTapClickListener(new BuyOnTapClickListener(adapter, recyclerView));
        flTabContent.addView(tabHolder.getRootView());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top:
                // Scrolling to 0 brings the header back, so the scroll listener then hides this
                // button and the floating tabs.
                recyclerView.scrollToPosition(0);
                break;
            case R.id.iv_cart:
                gotoCartOrLogin();
                break;
        }
    }

    final void openFragment(BaseFragment fragment) {
        // getActivity returns null once the fragment is detached, and then nothing opens. The cast
        // assumes the host is MainActivity.
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            activity.addFragment(fragment);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After reset the view fields are null, which is why the scroll listener checks ivTop.
        ButterKnife.reset(this);
    }
}
