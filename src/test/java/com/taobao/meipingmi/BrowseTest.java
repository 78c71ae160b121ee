/*
 * Tests the browsing screens against a ShopServer started fresh for each test: the home list with
 * its banners, category grid, sort tabs and paging, the category pages, the web pages opened from
 * products, banners and search, and the error footer. A test launches the app through AppRun and
 * gets the home list from homeList, which also waits for the app's thread pool and main looper to
 * go quiet. It then compares the product ids loaded in the adapter with the server's catalogue.
 * scrollToEnd loads page after page until the footer shows END, and next() takes recorded activity
 * starts one at a time.
 */
package com.taobao.meipingmi;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.meipingmi.activity.CartActivity;
import com.taobao.meipingmi.activity.LoginActivity;
import com.taobao.meipingmi.activity.MainActivity;
import com.taobao.meipingmi.adapter.DefaultAdapter;
import com.taobao.meipingmi.adapter.LunboViewPager;
import com.taobao.meipingmi.bean.LunboBean;
import com.taobao.meipingmi.bean.PicLogoBean;
import com.taobao.meipingmi.fragment.BaseFragment;
import com.taobao.meipingmi.fragment.BuyTTwoFragment;
import com.taobao.meipingmi.fragment.BuyTwoFragment;
import com.taobao.meipingmi.fragment.FragmentFactory;
import com.taobao.meipingmi.h5.H5Activity;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.ThreadUtils;
import com.taobao.meipingmi.view.CyclerViewPager;
import com.taobao.meipingmi.view.webview.EasyWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.taobao.meipingmi.AppRun.find;

/** Browsing: the home list, its sort tabs, the category pages, and the web pages they open. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * The footer's text once no page is left. scrollToEnd stops on it, and tests look for it among
     * the list's visible texts.
     */
    static final String END = "没有更多了";
    ShopServer server;
    /**
     * Robolectric's Application. The tests use it for its cache directory and for the activity
     * starts it records.
     */
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppRun.newProcess();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void homeShowsBannersCategoriesTabsAndPagesUntilTheEnd() throws Exception {
        MainActivity main = AppRun.launch();
        RecyclerView list = homeList(main);
        // getFragment(4) gives the fragment whose view holds the indicator dots, iv_top, the
        // floating tab bar and the search bar.
        View home = FragmentFactory.getFragment(4).getView();
        List<Long> all = server.productIds();
        // Three indicator dots and a nested grid of 4 items at adapter position 1 are what the
        // server's home data gives. The first page holds the first 10 catalogue ids, in catalogue
        // order.
        assertEquals(3, ((ViewGroup) home.findViewById(R.id.lineLayout_indicator_container)).getChildCount());
        assertEquals(4, find(list.findViewHolderForAdapterPosition(1).itemView, RecyclerView.class).getAdapter().getItemCount());
        assertEquals(all.subList(0, 10), ids(list));

        // Comparing whole lists also rules out duplicates or gaps between pages.
        scrollToEnd(list);
        assertEquals(all, ids(list));
        assertTrue(AppRun.texts(list).contains(END));
        // Once scrolled down, the back-to-top button and the floating tab bar show and the search
        // bar hides. The click on iv_top scrolls back to position 0 and reverses all three.
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_top).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.fl_tab_content).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.search_bar).getVisibility());
        home.findViewById(R.id.iv_top).performClick();
        AppRun.waitFor("back at the top", () -> first(list) == 0);
        assertEquals(View.GONE, home.findViewById(R.id.iv_top).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.search_bar).getVisibility());

        // Pulled after the 100 s reply cache has run out: page 1 again, as the stand-in has it now.
        server.setOnSale(all.get(0), false);
        // Deleting the files in the cache directory removes the cached replies, so the pull below
        // reaches the server again.
        for (File f : app.getCacheDir().listFiles()) f.delete();
        // The refresh widget is the list's direct parent.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        AppRun.pull(swipe);
        // With the first product off sale, page 1 becomes catalogue indexes 1 to 10. For a
        // catalogue p0, p1, ..., the page is p1..p10.
        AppRun.waitFor("page 1 reloaded", () -> ids(list).equals(all.subList(1, 11)));
        assertFalse(swipe.isRefreshing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the end note hides itself
        scrollToEnd(list);
        // Paging on gives the whole catalogue except the first product, so later pages leave it
        // out as well.
        assertEquals(all.subList(1, all.size()), ids(list));

        // When logged out, the cart button opens LoginActivity. After logIn the same button opens
        // CartActivity.
        home.findViewById(R.id.ibCart).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        AppRun.logIn("13800000001", "123456");
        home.findViewById(R.id.ibCart).performClick();
        assertEquals(CartActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void sortTabsReloadPageOneInTheStandInsOrder() throws Exception {
        // Prices of 1 and 0.5 put the two new products first under price order, cheaper before
        // cheap.
        long cheap = server.addProduct(server.categoryId("T恤"), "特价T恤", 1);
        long cheaper = server.addProduct(server.categoryId("衬衫"), "特价衬衫", 0.5);
        MainActivity main = AppRun.launch();
        RecyclerView list = homeList(main);
        // Adapter position 2 holds the tab bar inside the list. The floating copy in the home
        // fragment is checked later and must show the same selection.
        View inList = list.findViewHolderForAdapterPosition(2).itemView;
        inList.findViewById(R.id.tab_price).performClick();
        AppRun.waitFor("cheapest first", () -> ids(list).get(0) == cheaper);
        assertEquals(cheap, ids(list).get(1).longValue());
        assertEquals(10, ids(list).size());
        // requests() records each call's method, path and query. The page 3 request after
        // scrolling shows that paging keeps sort=price.
        assertTrue(server.requests().contains("GET product/index?currentPageNo=1&sort=price"));
        assertTrue(inList.findViewById(R.id.tab_price).isSelected());

        scrollToEnd(list);
        assertTrue(server.requests().contains("GET product/index?currentPageNo=3&sort=price"));
        assertEquals(server.productIds().size(), ids(list).size());
        View floating = FragmentFactory.getFragment(4).getView().findViewById(R.id.fl_tab_content);
        assertTrue(floating.findViewById(R.id.tab_price).isSelected());
        floating.findViewById(R.id.tab_new).performClick();
        // Newest first puts the two products just added in the first two places, in either order,
        // and page 1 still holds 10 items.
        AppRun.waitFor("newest first", () -> ids(list).size() == 10 && ids(list).subList(0, 2).contains(cheap)
                && ids(list).subList(0, 2).contains(cheaper));
        assertTrue(floating.findViewById(R.id.tab_new).isSelected());
        assertFalse(floating.findViewById(R.id.tab_price).isSelected());
        floating.findViewById(R.id.tab_default).performClick();
        // The default tab brings back catalogue order for the first page.
        AppRun.waitFor("catalogue order", () -> ids(list).equals(server.productIds().subList(0, 10)));
    }

    @Test
    public void categoryPageListsItsProductsAndChildrenAndAChildListsItsOwn() throws Exception {
        long a = server.addProduct(server.categoryId("T恤"), "条纹T恤", 59);
        long b = server.addProduct(server.categoryId("T恤"), "印花T恤", 69);
        MainActivity main = AppRun.launch();
        RecyclerView home = homeList(main);
        // Adapter position 1 holds the category grid, and its first cell opens 女装 in a
        // BuyTwoFragment.
        find(home.findViewHolderForAdapterPosition(1).itemView, RecyclerView.class).findViewHolderForAdapterPosition(0).itemView.performClick();
        Fragment two = AppRun.waitFor("女装 opens", () -> shown(main, BuyTwoFragment.class));
        RecyclerView list = AppRun.waitFor("its products", () -> loaded(two));
        assertEquals("女装", ((TextView) two.getView().findViewById(R.id.tv_title)).getText().toString());
        // The category page asks for page 1 with the tapped category's id.
        assertTrue(server.requests().contains("GET product/index?currentPageNo=1&categoryid=" + server.categoryId("女装")));
        scrollToEnd(list);
        assertTrue(ids(list).containsAll(Arrays.asList(a, b)));
        // Every product on the 女装 page has one of its child categories in its name. The product's
        // name is the failure message.
        for (long id : ids(list)) assertTrue(server.productName(id), server.productName(id).matches(".*(连衣裙|T恤|半身裙).*"));

        // Scrolling back to 0 gets the header row bound again. Until it has a view holder, the
        // wait returns null.
        list.scrollToPosition(0);
        RecyclerView children = AppRun.waitFor("child grid", () -> list.findViewHolderForAdapterPosition(0) == null ? null
                : find(list.findViewHolderForAdapterPosition(0).itemView, RecyclerView.class));
        assertEquals(3, children.getAdapter().getItemCount());
        // Cell 1 of the three child categories is T恤, which opens a BuyTTwoFragment.
        children.findViewHolderForAdapterPosition(1).itemView.performClick();
        Fragment three = AppRun.waitFor("T恤 opens", () -> shown(main, BuyTTwoFragment.class));
        RecyclerView tees = AppRun.waitFor("its products", () -> loaded(three));
        assertEquals("T恤", ((TextView) three.getView().findViewById(R.id.tv_title)).getText().toString());
        List<Long> shown = ids(tees);
        assertTrue(shown.containsAll(Arrays.asList(a, b)));
        for (long id : shown) assertTrue(server.productName(id).contains("T恤"));

        // Adapter position 1 shows the first product, ids index 0, so the Intent carries
        // shown.get(0).
        tees.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Constants.productDetailUrl + "?type=app&id=" + shown.get(0), next().getStringExtra(Constants.intentNameUrl));
    }

    @Test
    public void categoryPageOpenedWithoutACategoryListsAllProducts() throws Exception {
        MainActivity main = AppRun.launch();
        homeList(main);
        // BaseFragment.arguments is static. Removing classifyBean makes the next BuyTwoFragment
        // start with no category, and it then loads the unfiltered first page.
        BaseFragment.arguments.remove("classifyBean");
        main.addFragment(new BuyTwoFragment());
        Fragment two = AppRun.waitFor("the page opens", () -> shown(main, BuyTwoFragment.class));
        RecyclerView list = AppRun.waitFor("its products", () -> loaded(two));
        assertEquals(server.productIds().subList(0, 10), ids(list));
    }

    @Test
    public void productsBannersAndSearchOpenTheirPagesAndGuangLoadsItsPage() throws Exception {
        MainActivity main = AppRun.launch();
        RecyclerView list = homeList(main);
        // Adapter position 4 shows ids index 1, so product rows start at position 3, after the
        // banner, category and tab rows.
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent product = next();
        assertEquals(Constants.productDetailUrl + "?type=app&id=" + ids(list).get(1), product.getStringExtra(Constants.intentNameUrl));
        EasyWebView page = find(AppRun.open(H5Activity.class, product).getWindow().getDecorView(), EasyWebView.class);
        // The shadow web view records the URL and extra headers of the last load. The page is
        // loaded with the header access-type: app.
        assertEquals(product.getStringExtra(Constants.intentNameUrl), shadowOf(page).getLastLoadedUrl());
        assertEquals("app", shadowOf(page).getLastAdditionalHttpHeaders().get("access-type"));

        // The first banner links to product 1, and the banner at pager item 2 links to product 8.
        ViewPager banners = find(list.findViewHolderForAdapterPosition(0).itemView, ViewPager.class);
        shownPage(banners).performClick();
        assertEquals(Constants.productDetailUrl + "?type=app&id=1", next().getStringExtra(Constants.intentNameUrl));
        banners.setCurrentItem(2, false);
        // A condition of constant true idles the main looper once, so the pager lays out its new
        // item before shownPage looks for it.
        AppRun.waitFor("second banner", () -> true);
        shownPage(banners).performClick();
        assertEquals(Constants.productDetailUrl + "?type=app&id=8", next().getStringExtra(Constants.intentNameUrl));

        View search = FragmentFactory.getFragment(4).getView().findViewById(R.id.et_search);
        // Focusing the search field opens the search page, and the field does not keep focus.
        search.requestFocus();
        assertEquals(Constants.productSearchUrl, next().getStringExtra(Constants.intentNameUrl));
        assertFalse(search.hasFocus());

        // rb_classification shows the fragment at factory index 3. Its web view loads
        // productHomeUrl, and the wait returns null until that fragment has a view.
        main.findViewById(R.id.rb_classification).performClick();
        EasyWebView guang = AppRun.waitFor("guang page", () -> FragmentFactory.getFragment(3).getView() == null ? null
                : find(FragmentFactory.getFragment(3).getView(), EasyWebView.class));
        assertEquals(Constants.productHomeUrl, shadowOf(guang).getLastLoadedUrl());
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) guang.getParent();
        AppRun.pull(swipe);
        // The pull reloads the page once. The spinner stays on at 40% progress and stops at 100%.
        assertEquals(1, shadowOf(guang).getReloadInvocations());
        shadowOf(guang).getWebChromeClient().onProgressChanged(guang, 40);
        assertTrue(swipe.isRefreshing());
        shadowOf(guang).getWebChromeClient().onProgressChanged(guang, 100);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void aFailedPageShowsTheErrorFooterAndKeepsTheList() throws Exception {
        MainActivity main = AppRun.launch();
        RecyclerView list = homeList(main);
        List<Long> before = ids(list);
        // With the server stopped, the next page request fails. The footer shows the error and the
        // rows already loaded stay the same.
        server.stop();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppRun.waitFor("error footer", () -> AppRun.texts(list).contains("加载失败，请稍后重试"));
        assertEquals(before, ids(list));
    }

    @Test
    public void bannerPagerStartsEmptyCountsNewBannersAndStopsOnceGone() throws Exception {
        MainActivity main = AppRun.launch();
        homeList(main);
        List<LunboBean> beans = new ArrayList<>();
        // The adapter is given a mutable list that starts empty. Beans added to it later show up
        // after notifyDataSetChanged.
        LunboViewPager banners = new LunboViewPager(main, beans);
        CyclerViewPager pager = new CyclerViewPager(main);
        main.addContentView(pager, new ViewGroup.LayoutParams(360, 180));
        pager.setAdapter(banners);                                       // no banners yet
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, pager.getAdapter().getCount());

        for (int i = 1; i <= 2; i++) {
            LunboBean b = new LunboBean();
            b.id = Constants.productDetailUrl + "?type=app&id=" + i;
            b.picUrl = "img/banner/" + i + ".png";
            beans.add(b);
        }
        banners.notifyDataSetChanged();
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Two banners give an adapter count of 4. Item 1 is set directly, without smooth
        // scrolling.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        ((ViewGroup) pager.getParent()).removeView(pager);              // the screen lets it go
        // Nine seconds detached with no change of item shows the automatic turning stops while the
        // pager is off screen. After it is attached again, five seconds move it once, from 1 to 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(1, pager.getCurrentItem());
        main.addContentView(pager, new ViewGroup.LayoutParams(360, 180));    // and shows it again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(2, pager.getCurrentItem());
    }

    // ---- helpers ----

    static RecyclerView homeList(MainActivity main) throws Exception {
        RecyclerView list = AppRun.waitFor("home list", () -> {
            RecyclerView r = find(main.findViewById(R.id.fl_content_view), RecyclerView.class);
            // The list counts as found only when its adapter has more than 5 items, so a list with
            // no products yet does not end the wait.
            return r != null && r.getAdapter() != null && r.getAdapter().getItemCount() > 5 ? r : null;
        });
        // The home page loads twice (the loading page, then initData); the second hand-over comes a moment later.
        settle();
        return list;
    }

    /** Waits until the app's background work is done and the main looper has nothing left to run. */
    static void settle() throws Exception {
        // executor is ThreadUtils' private pool and is read by reflection. Each poll that sees no
        // active task and an idle looper adds 1 to quiet[0], and any busy poll resets it to 0.
        // Five quiet polls in a row, about 100 ms apart from the 20 ms sleeps, count as settled.
        Field f = ThreadUtils.class.getDeclaredField("executor");
        f.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) f.get(null);
        int[] quiet = {0};
        AppRun.waitFor("the app settles", () -> (quiet[0] = pool.getActiveCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle() ? quiet[0] + 1 : 0) >= 5);
    }

    static List<Long> ids(RecyclerView list) {
        List<Long> ids = new ArrayList<>();
        List<?> data = ((DefaultAdapter<?>) list.getAdapter()).dataList;
        // A null dataList gives an empty list, so loaded() treats an adapter with no data as not
        // yet loaded.
        if (data != null) for (Object o : data) ids.add(((PicLogoBean) o).id);
        return ids;
    }

    static int first(RecyclerView list) {
        // Assumes the list uses a GridLayoutManager; any other layout manager throws
        // ClassCastException.
        return ((GridLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
    }

    /** Scrolls to the footer, page after page, until it says there is no more. */
    static void scrollToEnd(RecyclerView list) throws Exception {
        // At most 10 rounds. Each round scrolls to the last item and waits for more ids or for
        // END. If END has not appeared after 10 rounds the loop simply stops, and the caller's
        // later asserts fail instead.
        for (int i = 0; i < 10 && !AppRun.texts(list).contains(END); i++) {
            int before = ids(list).size();
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            AppRun.waitFor("next page or the end", () -> ids(list).size() > before || AppRun.texts(list).contains(END));
        }
    }

    Intent next() throws Exception {
        // Each call removes the Intent it returns from the Application's record, so two clicks
        // need two calls.
        return AppRun.waitFor("an activity starts", () -> shadowOf(app).getNextStartedActivity());
    }

    static Fragment shown(MainActivity main, Class<?> type) {
        // fl_main holds the main screen's current fragment. The method returns null until that
        // fragment is of the asked type and has a view, which keeps waitFor polling.
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.fl_main);
        return type.isInstance(f) && f.getView() != null ? f : null;
    }

    static RecyclerView loaded(Fragment f) {
        RecyclerView r = find(f.getView(), RecyclerView.class);
        return r != null && r.getAdapter() != null && !ids(r).isEmpty() ? r : null;
    }

    static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        throw new AssertionError("no page shown");
    }
}
