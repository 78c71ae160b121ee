/*
 * Robolectric tests that drive the promotion screens reached from the centre tab: invited users,
 * results, invite ranking and transfer orders. Each test seeds a fresh ShopServer with users,
 * invitations and orders, then opens the page the way a person would. It waits on the list through
 * the AppRun helpers and checks rows, counts, colours, dialogs and started activities. setUp must
 * run first so that the server exists and ME is logged in. Most tests then add data and pull to
 * refresh, to show the page fetches it again.
 */
package com.taobao.meipingmi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.meipingmi.activity.MainActivity;
import com.taobao.meipingmi.activity.OrderDetailActivity;
import com.taobao.meipingmi.activity.WuliuActivity;
import com.taobao.meipingmi.h5.H5Activity;
import com.taobao.meipingmi.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.taobao.meipingmi.AppRun.find;

/**
 * The tall screen lets findViewByPosition reach rows far down without scrolling; the paging test
 * overrides it with a short screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class PromoTest {
    /**
     * The logged-in user; the rank page shows this account under the name 小美.
     */
    static final String ME = "13800000001";
    /**
     * A new server per test, stopped in tearDown, so no data leaks between tests.
     */
    ShopServer server;

    @Before
    public void setUp() throws Exception {
        // The process starts before the login, since logIn talks to this server.
        server = AppRun.newProcess();
        AppRun.logIn(ME, "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Zeroes every field below the day on a Calendar for now, giving the start of today in local
     * time.
     */
    private static long midnight() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** A new user, invited by the inviter at the time; returns its phone. */
    private String invited(String inviter, String phone, String name, long time) {
        // Every seeded user shares one password; only the invite time decides which day and month
        // the user counts in.
        server.addUser(phone, "pw123456", name);
        server.invite(inviter, phone, time);
        return phone;
    }

    /** The centre's entry, as a person taps it: the page MainActivity.addFragment shows. */
    private static View openFromCentre(int entry) throws Exception {
        return openFromCentre(AppRun.launch(), entry);
    }

    /**
     * The click on rb_center comes first because the entry views only show once the centre page is
     * up. The result is the fragment view in fl_main, and only once it holds a RecyclerView.
     */
    private static View openFromCentre(MainActivity main, int entry) throws Exception {
        main.findViewById(R.id.rb_center).performClick();
        AppRun.<View>waitFor("centre", () -> {
            View v = main.findViewById(entry);
            return v != null && v.isShown() ? v : null;
        }).performClick();
        return AppRun.waitFor("page", () -> {
            Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.fl_main);
            return f != null && f.getView() != null && find(f.getView(), RecyclerView.class) != null ? f.getView() : null;
        });
    }

    /** The list once it holds the rows (plus its footer). */
    private static RecyclerView list(View page, int items) throws Exception {
        // Matching the exact adapter count, footer included, and needing at least one laid-out
        // child means callers read rows only after the expected page has been bound.
        return AppRun.waitFor(items + " items", () -> {
            RecyclerView r = find(page, RecyclerView.class);
            return r != null && r.getAdapter() != null && r.getAdapter().getItemCount() == items && r.getChildCount() > 0 ? r : null;
        });
    }

    /**
     * Only a row the layout manager has laid out can be read; one off screen makes
     * findViewByPosition return null.
     */
    private static List<String> row(RecyclerView rv, int position) {
        return AppRun.texts(rv.getLayoutManager().findViewByPosition(position));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int color(View row, int id) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    /**
     * Resolves a colour resource to the int compared against getCurrentTextColor.
     */
    private static int res(int colorId) {
        return RuntimeEnvironment.getApplication().getResources().getColor(colorId);
    }

    /**
     * A finger pulls the list down from its top and lets go; the spinner then tells its listener, which
     * it does when its animation ends on screen (not drawn here).
     */
    private static void pull(View page) throws Exception {
        // Walks up from the list to the nearest SwipeRefreshLayout ancestor; this loops forever if
        // none exists.
        View v = find(page, RecyclerView.class);
        while (!(v instanceof SwipeRefreshLayout)) v = (View) v.getParent();
        SwipeRefreshLayout srl = (SwipeRefreshLayout) v;
        long t = SystemClock.uptimeMillis();
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        // Ten moves of 80 px, 16 ms apart, drag from y=20 to y=820, far enough to start the
        // refresh.
        for (int i = 1; i <= 10; i++)
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 100, 20 + i * 80, 0));
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 820, 0));
        // The spinner must be refreshing right after the release, or the gesture did not count as
        // a pull.
        assertTrue("pulled", srl.isRefreshing());
        // AppRun.pull stands in for the animation end that would notify the listener; the wait
        // then lasts until the reload finishes.
        AppRun.pull(srl);
        AppRun.waitFor("refreshed", () -> !srl.isRefreshing());
    }

    @Test
    public void invitedUsersWithTodaysCountPagedAndRefreshed() throws Exception {
        // One timestamp is reused, so the expected HH:mm of row 0 matches what the server stored.
        long now = System.currentTimeMillis();
        invited(ME, "13900000003", "小红", midnight());
        invited(ME, "13900000004", "小刚", now);
        // midnight() minus one hour is 23:00 yesterday, so 小明 is left out of today's count of 2.
        invited(ME, "13900000005", "小明", midnight() - 3600000);
        // These eight fall at 22:00, 21:59 … 21:53 yesterday, listed newest first, so 路人7 ends up
        // at position 10.
        for (int i = 0; i < 8; i++) invited(ME, "1370000000" + i, "路人" + i, midnight() - 7200000 - i * 60000);
        invited("13800000002", "13900000006", "小丽", now);      // someone else's
        View page = openFromCentre(R.id.tv_me_invite);
        // 3 + 8 of this user's invites give 11 rows plus a footer; 小丽 belongs to another inviter
        // and is excluded.
        RecyclerView rv = list(page, 11 + 1);                   // page 1 and, as the list's end shows, page 2
        assertEquals("今日邀请人数2人", text(page, R.id.tv_today_num));
        assertEquals(Arrays.asList("1", "小刚", "13900000004", new SimpleDateFormat("HH:mm").format(new Date(now))), row(rv, 0));
        assertEquals(Arrays.asList("2", "小红", "13900000003", "00:00"), row(rv, 1));
        assertEquals(Arrays.asList("3", "小明", "13900000005", "23:00"), row(rv, 2));
        rv.scrollToPosition(11);
        assertEquals(Arrays.asList("没有更多了"), AppRun.waitFor("end", () -> rv.getLayoutManager().findViewByPosition(11) != null
                && !row(rv, 11).isEmpty() ? row(rv, 11) : null));
        // Row 10 is the last data row, right above the footer at 11.
        assertEquals("路人7", row(rv, 10).get(1));

        invited(ME, "13900000007", "小强", System.currentTimeMillis());
        rv.scrollToPosition(0);
        pull(page);
        // 小强, invited now, makes 12 rows; today's count rises to 3 and he sorts first.
        list(page, 12 + 1);
        assertEquals("今日邀请人数3人", text(page, R.id.tv_today_num));
        assertEquals("小强", row(rv, 0).get(1));
    }

    @Test
    public void resultsShowMonthAndTodayThenBuyersByAmount() throws Exception {
        // A 25-priced sku keeps the expected money plain: each item adds ￥25.
        long sku25 = server.addSku(server.productIds().get(0), "红色", "M", 25, 100);
        String[] buyers = {"小红", "小明", "小刚", "小丽"};
        int[] items = {4, 3, 2, 1};
        for (int i = 0; i < buyers.length; i++) {
            String b = invited(ME, "1390000000" + i, buyers[i], System.currentTimeMillis());
            // Statuses cycle 1, 2, 3, 1 across the buyers; all of them count, while the unpaid 0
            // below does not.
            server.addOrder(b, 1 + i % 3, sku25, items[i]);
        }
        String lili = "13900000003";
        // 小丽 is the fourth buyer (index 3), so her unpaid order must not change her row or the
        // totals.
        server.addOrder(lili, 0, sku25, 5);                                               // unpaid
        server.addOrder(invited("13800000002", "13900000009", "别人", 0), 1, sku25, 6);   // not mine
        View page = openFromCentre(R.id.tv_me_invite_result);
        RecyclerView rv = list(page, 4 + 1);
        // 4+3+2+1 = 10 items at 25 is ￥250, all from today, so month and today agree.
        assertEquals("10", text(page, R.id.tv_month_num));
        assertEquals("￥250", text(page, R.id.tv_month_money));
        assertEquals("今日业绩￥250", text(page, R.id.tv_today_money));
        for (int i = 0; i < 4; i++) {
            assertEquals(Arrays.asList("" + (i + 1), "件数：" + items[i], buyers[i], "￥" + items[i] * 25), row(rv, i));
            View amount = rv.getLayoutManager().findViewByPosition(i);
            // Only the first three ranks use text_red; the rest use text_9.
            assertEquals(res(i < 3 ? R.color.text_red : R.color.text_9), color(amount, R.id.ranking_time_text));
        }

        server.addOrder(lili, 1, sku25, 10);
        pull(page);
        assertEquals("20", text(page, R.id.tv_month_num));
        assertEquals("今日业绩￥500", text(page, R.id.tv_today_money));
        // 小丽 now has 1+10 = 11 items, 11 × 25 = ￥275, and moves to the top; the totals become 20
        // items and ￥500.
        assertEquals(Arrays.asList("1", "件数：11", "小丽", "￥275"), row(rv, 0));
    }

    @Test
    public void rankShowsOwnCardOverThisMonthsRanking() throws Exception {
        long now = System.currentTimeMillis();
        Calendar lastMonth = Calendar.getInstance();
        // Setting day 1 then going back a day gives the last day of last month at the current
        // time, so those two invites count in total but not this month.
        lastMonth.set(Calendar.DAY_OF_MONTH, 1);
        lastMonth.add(Calendar.DAY_OF_MONTH, -1);
        for (int i = 0; i < 3; i++) invited("13800000002", "1390000000" + i, "阿品的" + i, now);
        for (int i = 3; i < 5; i++) invited(ME, "1390000000" + i, "小美的" + i, now);
        for (int i = 5; i < 7; i++) invited(ME, "1390000000" + i, "小美的" + i, lastMonth.getTimeInMillis());
        invited("13900000000", "13900000007", "小A的", now);
        invited("13900000001", "13900000008", "小B的", now);
        View page = openFromCentre(R.id.tv_me_invite_rank);
        RecyclerView rv = list(page, 1 + 4 + 1);
        // Row 0 is this user's own card: 2 invites this month rank second, and 4 is the total
        // including last month's two.
        assertEquals(Arrays.asList("小美", "2", "我的排名", "2", "我的邀请人数", "总排名1/11", "总邀请人数4"), row(rv, 0));
        // Only users who invited someone this month are ranked, by count: 3, 2, then two with 1
        // each.
        String[][] ranking = {{"阿品", "3"}, {"小美", "2"}, {"阿品的0", "1"}, {"阿品的1", "1"}};
        for (int i = 0; i < 4; i++) {
            assertEquals(Arrays.asList("" + (i + 1), ranking[i][0], ranking[i][1]), row(rv, i + 1));
            assertEquals(res(i < 3 ? R.color.text_red : R.color.text_9), color(rv.getLayoutManager().findViewByPosition(i + 1), R.id.invite_count_text));
        }

        invited(ME, "13900000009", "小美的9", now);
        pull(page);
        // One more invite gives 3 this month, a tie with 阿品, and the own card shows rank 1. The
        // total becomes 5, and the other figure goes from 11 to 12 with the new account.
        assertEquals(Arrays.asList("小美", "1", "我的排名", "3", "我的邀请人数", "总排名1/12", "总邀请人数5"), row(rv, 0));
        assertEquals(Arrays.asList("1", "小美", "3"), row(rv, 1));
    }

    /** On the results and the rank: a page that fails after one that came shows the failure and adds no row twice. */
    @Test
    @Config(qualifiers = "w400dp-h480dp")
    public void laterPageFailingAfterOneThatCameAddsNothing() throws Exception {
        // Each of the 20 buyers orders once and invites one friend, so both the results and the
        // rank lists have 20 entries over two pages of ten.
        long sku25 = server.addSku(server.productIds().get(0), "红色", "M", 25, 100);
        for (int i = 10; i < 30; i++) {       // 20 buyers, each inviting a friend: two full pages on both
            String b = invited(ME, "139000000" + i, "买家" + i, System.currentTimeMillis());
            server.addOrder(b, 1, sku25, 1);
            invited(b, "137000000" + i, "朋友" + i, System.currentTimeMillis());
        }
        MainActivity main = AppRun.launch();
        String[] paths = {Constants.orderInviteResultPath, Constants.orderInviteRankPath};
        int[] entries = {R.id.tv_me_invite_result, R.id.tv_me_invite_rank};
        for (int k = 0; k < 2; k++) {
            final int head = k;                   // the rank has its own card on top
            View page = openFromCentre(main, entries[head]);
            RecyclerView rv = list(page, head + 10 + 1);
            rv.scrollToPosition(head + 10);
            list(page, head + 20 + 1);
            // Only the next request to this path gets a failure body, so pages 1 and 2 loaded
            // normally beforehand.
            server.answerOnce(paths[head], "{\"resultStatus\":0,\"resultMsg\":\"服务器忙\"}");
            rv.scrollToPosition(head + 20);
            // The wait ends on either outcome, a change in count or the failure text, so a
            // duplicated page would be caught by the assertion below instead of timing out here.
            AppRun.waitFor("page 3 answered", () -> rv.getAdapter().getItemCount() != head + 21
                    || AppRun.texts(rv).contains("加载失败，请稍后重试"));
            // Head card + 20 rows + footer: the failed third page added nothing.
            assertEquals(head + 21, rv.getAdapter().getItemCount());
            // Back pops the page off MainActivity, so the next loop opens the other entry from the
            // centre again.
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
    }

    @Test
    public void promotionPagesWithNothingYet() throws Exception {
        MainActivity main = AppRun.launch();
        View invites = openFromCentre(main, R.id.tv_me_invite);
        assertEquals("今日邀请人数0人", text(invites, R.id.tv_today_num));
        // An empty list still holds its footer, which reads the end-of-list text.
        AppRun.waitFor("list end", () -> row(list(invites, 1), 0).contains("没有更多了"));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        View results = openFromCentre(main, R.id.tv_me_invite_result);
        AppRun.waitFor("list end", () -> row(list(results, 1), 0).contains("没有更多了"));
        assertEquals(Arrays.asList("0", "本月件数", "￥0", "本月业绩", "今日业绩￥0"), AppRun.texts(results).subList(0, 5));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        View rank = openFromCentre(main, R.id.tv_me_invite_rank);
        RecyclerView rv = list(rank, 1 + 1);
        // The own card shows 0 invites and rank 1 of 2, and its footer is the only other row.
        assertEquals(Arrays.asList("小美", "1", "我的排名", "0", "我的邀请人数", "总排名1/2", "总邀请人数0"), row(rv, 0));
    }

    /** The shown tab's page of the transfer orders. */
    private static View tabPage(View page) throws Exception {
        ViewPager vp = find(page, ViewPager.class);
        // ViewPager lays its pages side by side, so the shown one is the child whose left edge
        // equals current item × width. The width check waits for the first layout, since before it
        // every left is 0.
        return AppRun.waitFor("tab page " + vp.getCurrentItem(), () -> {
            for (int i = 0; i < vp.getChildCount(); i++) {
                View c = vp.getChildAt(i);
                if (vp.getWidth() > 0 && c.getLeft() == vp.getCurrentItem() * vp.getWidth()) return c;
            }
            return null;
        });
    }

    /**
     * TabLayout's first child is the strip that holds one view per tab; clicking that view selects
     * the tab.
     */
    private static void selectTab(View page, int index) {
        ((ViewGroup) find(page, TabLayout.class).getChildAt(0)).getChildAt(index).performClick();
    }

    private static Intent started() throws Exception {
        // Polls the shadow application until an activity start has been recorded, then returns its
        // Intent.
        return AppRun.waitFor("started", () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Set by transferOrders so that tests can refer to the buyer and to each order's number.
     */
    String buyer;
    String waiting, unpaid, shipped;

    private void transferOrders() {
        long sku25 = server.addSku(server.productIds().get(0), "红色", "M", 25, 100);
        buyer = invited(ME, "13900000003", "小红", System.currentTimeMillis());
        waiting = server.addOrder(buyer, 1, sku25, 2);
        unpaid = server.addOrder(buyer, 0, sku25, 1);
        shipped = server.addOrder(buyer, 2, sku25, 1);
        server.addOrder(invited("13800000002", "13900000004", "别人", 0), 1, sku25, 3);   // not mine
    }

    @Test
    public void transferOrdersIncomeStripAndStatusTabs() throws Exception {
        transferOrders();
        View page = openFromCentre(R.id.tv_me_trans_orders);
        // Of this user's orders, 2 + 1 items (the 0-status order left out) make 3 items and ￥75;
        // the income shown is ￥7.5.
        AppRun.waitFor("income", () -> text(page, R.id.tvTransIncomes).equals("￥7.5"));
        assertEquals("3件", text(page, R.id.tvTransAmount));
        assertEquals("￥75", text(page, R.id.tvTransMoney));
        TabLayout tabs = find(page, TabLayout.class);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
        assertEquals(Arrays.asList("全部", "待付款", "待发货", "待收货", "已完成", "退款/售后"), titles);

        RecyclerView all = list(tabPage(page), 3 + 1);
        // The list runs newest first, so the three orders appear in reverse of their creation.
        assertEquals(Arrays.asList("待收货", "待支付", "待发货"), Arrays.asList(row(all, 0).get(0), row(all, 1).get(0), row(all, 2).get(0)));
        // Row 2 is the 2-item order: ￥25.0 × 2 with free freight comes to ￥50.0.
        assertEquals(Arrays.asList("待发货", "简约连衣裙 1号", "颜色：红色；尺码：M", "￥25.0", "x2", "运费：￥0.0合计：￥50.0", "联系卖家"), row(all, 2));
        selectTab(page, 1);
        RecyclerView toPay = list(tabPage(page), 1 + 1);
        assertEquals("待支付", row(toPay, 0).get(0));
        selectTab(page, 4);
        // The fifth tab has no orders and shows the empty text.
        AppRun.waitFor("nothing done yet", () -> AppRun.texts(tabPage(page)).contains("暂无数据"));

        // Tapping the income strip opens H5Activity with myIncomeUrl.
        page.findViewById(R.id.llTransIncomes).performClick();
        Intent web = started();
        assertEquals(H5Activity.class.getName(), web.getComponent().getClassName());
        assertEquals(Constants.myIncomeUrl, web.getStringExtra(Constants.intentNameUrl));
    }

    @Test
    public void transferOrderCardsCancelShowLogisticsAndOpenDetail() throws Exception {
        transferOrders();
        // Created last, this order sorts to position 0, pushing the earlier three down to
        // positions 1–3.
        String another = server.addOrder(buyer, 5, server.skuIds(server.productIds().get(0)).get(0), 1);
        View page = openFromCentre(R.id.tv_me_trans_orders);
        RecyclerView all = list(tabPage(page), 4 + 1);
        // Both card views are kept; the later checks read them again after server replies rebind
        // them.
        View placed = all.getLayoutManager().findViewByPosition(0);
        View toPay = all.getLayoutManager().findViewByPosition(2);
        assertEquals("已下单", text(placed, R.id.order_status));

        placed.findViewById(R.id.cancelOrderButton).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("不是您的订单。。要取消吗？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitFor("cancelled", () -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        AppRun.waitFor("card", () -> text(placed, R.id.order_status).equals("已取消"));
        assertEquals(View.GONE, placed.findViewById(R.id.order_bottom_layout).getVisibility());
        // The server records the cancelled order as -1.
        assertEquals(-1, server.orderStatus(another));

        // Paying the order on the server before confirming makes the app's cancel fail. The card
        // keeps its old status and the server keeps 1.
        server.payOrder(unpaid);                    // paid meanwhile: the server refuses
        toPay.findViewById(R.id.cancelOrderButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitFor("refused", () -> "该订单不能取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("待支付", text(toPay, R.id.order_status));
        assertEquals(1, server.orderStatus(unpaid));

        // Position 1 is the shipped order, and its logistics button passes that order number to
        // WuliuActivity. Tapping position 3 opens the detail of the 2-item order.
        all.getLayoutManager().findViewByPosition(1).findViewById(R.id.checkLogisticsButton).performClick();
        Intent logistics = started();
        assertEquals(WuliuActivity.class.getName(), logistics.getComponent().getClassName());
        assertEquals(shipped, logistics.getStringExtra(Constants.intentNameOrderNum));
        all.getLayoutManager().findViewByPosition(3).performClick();
        Intent detail = started();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(waiting, detail.getStringExtra(Constants.intentNameOrderNum));
    }
}
