/*
 * Tests the buyer's order pages against a fresh ShopServer: the my-orders tabs and paging,
 * cancelling from a card, the order detail with its status-dependent buttons, paying again,
 * confirming receipt, logistics, and the push that opens an order. setUp gives every test a
 * default address, a logged-in buyer and the first sku of the first product, priced 39, so totals
 * are 39 times the count plus carriage 8. The helpers find the my-orders fragment, pick the shown
 * ViewPager page by its position, and wait for a list to reach a card count. Server state is then
 * checked by order number and by the recorded request lines.
 */
package com.taobao.meipingmi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taobao.meipingmi.activity.MainActivity;
import com.taobao.meipingmi.activity.OrderDetailActivity;
import com.taobao.meipingmi.activity.WuliuActivity;
import com.taobao.meipingmi.fragment.MyOrderFragment;
import com.taobao.meipingmi.receiver.JpuchReceiver;
import com.taobao.meipingmi.utils.Constants;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.taobao.meipingmi.AppRun.find;

/** My orders, cancel, order detail, paying again, confirm receipt, logistics and the push. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OrderTest {
    static final String ME = "13800000001";
    ShopServer server;
    /**
     * The sku every order in these tests is made of.
     */
    long sku;

    @Before
    public void setUp() throws Exception {
        server = AppRun.newProcess();
        // A default address, so orders have a receiver and detail pages show one.
        server.addAddress(ME, "小美", "13800000001", "上海市", "上海市", "徐汇区", "漕溪路1号", true);
        sku = server.skuIds(server.productIds().get(0)).get(0);
        AppRun.logIn(ME, "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void myOrdersListsEachStatusTab() throws Exception {
        // One order for each status from 0 to 3, added oldest first.
        server.addOrder(ME, 0, sku, 1);
        server.addOrder(ME, 1, sku, 1);
        server.addOrder(ME, 2, sku, 2);
        server.addOrder(ME, 3, sku, 1);
        MainActivity main = AppRun.launch();
        View page = openMyOrders(main);
        TabLayout tabs = (TabLayout) page.findViewById(R.id.tabLayout);
        // Six tabs; index 5 is refunds and after-sale.
        assertEquals(6, tabs.getTabCount());
        assertEquals("退款/售后", tabs.getTabAt(5).getText().toString());
        RecyclerView all = list(page, 4);
        // Newest first, so the status 3 order leads and the unpaid order is last.
        assertEquals(Arrays.asList("已完成", "待收货", "待发货", "待支付"), labels(all));
        List<String> shipped = AppRun.texts(all.getChildAt(1));
        // The shipped order has two items: 39 x 2 = 78, plus carriage 8, gives 86. It offers
        // logistics but no cancel; only the unpaid card at position 3 has cancel.
        assertTrue(shipped.containsAll(Arrays.asList("x2", "运费：￥8.0合计：￥86.0", "联系卖家", "查看物流")));
        assertFalse(shipped.contains("取消订单"));
        assertTrue(AppRun.texts(all.getChildAt(3)).containsAll(Arrays.asList("联系卖家", "取消订单")));

        // Tab 3 lists orders waiting for receipt, one here.
        tabs.getTabAt(3).select();
        RecyclerView toReceive = list(page, 1);
        assertEquals(Arrays.asList("待收货"), labels(toReceive));
        tabs.getTabAt(5).select();
        AppRun.waitFor("empty refunds page", () -> pageOf(page, 5) != null && AppRun.texts(pageOf(page, 5)).contains("暂无数据"));
        // The refunds tab queries status -3.
        assertTrue(server.requests().contains("GET order/apporderlist?&currentPageNo=1&orderStatus=-3"));
    }

    @Test
    public void listPagesByTheFooter() throws Exception {
        // Twelve orders: the first page shows 10 cards plus the footer.
        for (int i = 0; i < 12; i++) server.addOrder(ME, 0, sku, 1);
        View page = openMyOrders(AppRun.launch());
        RecyclerView all = list(page, 10);
        all.scrollToPosition(10);
        // Scrolling to the footer loads page 2, giving 12 cards + footer = 13 items.
        AppRun.waitFor("second page", () -> all.getAdapter().getItemCount() == 13);
        all.scrollToPosition(12);
        AppRun.waitFor("no more", () -> AppRun.texts(all).contains("没有更多了"));
        // The next scroll asks for page 3, gets nothing and shows the no-more footer; the all tab
        // queries status -2.
        assertTrue(server.requests().contains("GET order/apporderlist?&currentPageNo=3&orderStatus=-2"));
    }

    @Test
    public void cancelAnUnpaidOrder() throws Exception {
        String first = server.addOrder(ME, 0, sku, 1);
        String second = server.addOrder(ME, 0, sku, 1);
        View page = openMyOrders(AppRun.launch());
        ((TabLayout) page.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Tab 1 holds the unpaid orders.
        RecyclerView unpaid = list(page, 2);
        // newest first: the second order is on top; the seller takes its money meanwhile
        server.payOrder(second);
        // The card still reads unpaid, so the cancel dialog is offered; the server refuses because
        // the order is now paid, and the card keeps its label.
        unpaid.getChildAt(0).findViewById(R.id.cancelOrderButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确定取消订单？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitFor("refused", () -> "该订单不能取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("待支付", label(unpaid.getChildAt(0)));
        assertEquals(1, server.orderStatus(second));

        // The negative button only closes the dialog; the single cancel request counted at the end
        // shows that it sent nothing.
        unpaid.getChildAt(1).findViewById(R.id.cancelOrderButton).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.waitFor("dialog closed", () -> !ShadowAlertDialog.getLatestDialog().isShowing());
        unpaid.getChildAt(1).findViewById(R.id.cancelOrderButton).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitFor("cancelled", () -> "已取消".equals(label(unpaid.getChildAt(1))));
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        // A cancelled card hides its bottom buttons.
        assertEquals(View.GONE, unpaid.getChildAt(1).findViewById(R.id.order_bottom_layout).getVisibility());
        assertEquals(-1, server.orderStatus(first));
        assertEquals(1, server.requests().stream().filter(r -> r.equals("GET order/cancel?&ordernum=" + first)).count());
    }

    /** The card shows another order before a confirmed cancel is answered: only the confirmed one is cancelled. */
    @Test
    public void cancelKeepsToItsOrderWhenTheCardIsReused() throws Exception {
        // Two unpaid orders; the newer one, second, is card 0.
        String first = server.addOrder(ME, 0, sku, 1);
        String second = server.addOrder(ME, 0, sku, 1);
        View page = openMyOrders(AppRun.launch());
        ((TabLayout) page.findViewById(R.id.tabLayout)).getTabAt(1).select();
        RecyclerView unpaid = list(page, 2);
        unpaid.getChildAt(0).findViewById(R.id.cancelOrderButton).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Confirming cancels second, the order card 0 showed when the dialog opened.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        while (ask.isShowing()) shadowOf(Looper.getMainLooper()).runOneTask();   // the tap passed on, then the close
        for (int i = 0; i < 500 && server.orderStatus(second) != -1; i++) Thread.sleep(20);   // answer not yet handled
        // Rebinding the same holder to position 1 makes it show first while the cancel answer is
        // still pending, as a scroll recycling the card would.
        RecyclerView.ViewHolder card = unpaid.getChildViewHolder(unpaid.getChildAt(0));
        unpaid.getAdapter().bindViewHolder(card, 1);                   // scrolled: the card shows the first order
        AppRun.waitFor("cancelled", () -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        // After the answer, position 1 still shows first as unpaid, on screen and on the server,
        // and position 0 shows second cancelled. The answer was applied to the order, not to the
        // card.
        unpaid.getAdapter().bindViewHolder(card, 1);
        assertEquals("待支付", label(card.itemView));
        assertEquals(0, server.orderStatus(first));
        unpaid.getAdapter().bindViewHolder(card, 0);
        assertEquals("已取消", label(card.itemView));
    }

    @Test
    public void aCancelRetriedAfterAFailureReachesTheServer() throws Exception {
        String num = server.addOrder(ME, 0, sku, 1);
        View page = openMyOrders(AppRun.launch());
        ((TabLayout) page.findViewById(R.id.tabLayout)).getTabAt(1).select();
        RecyclerView unpaid = list(page, 1);
        // The first cancel call gets a failure answer; the server answers normally after that.
        server.answerOnce(Constants.orderCancelPath, "{\"status\":0,\"message\":\"系统繁忙\"}");
        // Same card and dialog twice: the failure toast first, then success, so a failed attempt
        // leaves the card able to retry.
        for (String toast : new String[]{"系统繁忙", "订单已取消"}) {
            unpaid.getChildAt(0).findViewById(R.id.cancelOrderButton).performClick();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppRun.waitFor(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals(-1, server.orderStatus(num));
    }

    @Test
    public void orderDetailFromACard() throws Exception {
        // A shipped order of two, so 78 + 8 = 86.
        String num = server.addOrder(ME, 2, sku, 2);
        View page = openMyOrders(AppRun.launch());
        RecyclerView all = list(page, 1);
        RecyclerView lines = find(all.getChildAt(0).findViewById(R.id.order_item_container), RecyclerView.class);
        // Clicking a line inside the card opens that order's detail.
        lines.getChildAt(0).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        OrderDetailActivity detail = openDetail(intent);
        List<String> texts = AppRun.texts(detail.findViewById(R.id.fl_content));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("卖家已发货", "15天后订单自动确认收货",
                "收货人姓名：小美", "13800000001", "上海市上海市徐汇区漕溪路1号", "订单编号：" + num, "x2",
                "￥78.0", "￥8.0", "￥86.0", "确认收货", "查看物流")));
        // The shipping time begins with a four-digit year starting 20.
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("发货时间：20")));
        // The refund button on a line shows because the order is paid.
        assertTrue(texts.contains("退款"));
        // The header icon for a shipped order is order_ic_2.
        assertEquals(R.drawable.order_ic_2, shadowOf(((ImageView) detail.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());
        detail.findViewById(R.id.btn_wuliu).performClick();
        Intent wuliu = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WuliuActivity.class.getName(), wuliu.getComponent().getClassName());
        assertEquals(num, wuliu.getStringExtra(Constants.intentNameOrderNum));
    }

    @Test
    public void detailStatusViewFollowsTheOrder() throws Exception {
        // Each case gives the status, the headline it shows, and the bottom button text, or null
        // when there is none.
        String[][] cases = {{"-1", "订单关闭", "超时未支付关闭"}, {"0", "等待买家支付", "继续付款"}, {"1", "买家已付款", null},
                {"3", "交易成功", "查看物流"}};
        for (String[] c : cases) {
            String num = server.addOrder(ME, Integer.parseInt(c[0]), sku, 1);
            List<String> texts = AppRun.texts(openDetail(detailIntent(num)).findViewById(R.id.fl_content));
            assertTrue(texts.toString(), texts.contains(c[1]));
            if (c[2] != null) assertTrue(texts.contains(c[2]));
            // the refund button of a line shows only on a paid order
            assertEquals(c[0].equals("1") || c[0].equals("3"), texts.contains("退款"));
            // The bottom bar is hidden when a case has no button, and also for status -1 even
            // though its c[2] text is listed.
            assertEquals(c[2] == null || c[0].equals("-1") ? View.GONE : View.VISIBLE,
                    lastDetail.findViewById(R.id.ll_bottom).getVisibility());
        }
        // An order number the server doesn't know loads an empty page.
        OrderDetailActivity unknown = AppRun.open(OrderDetailActivity.class, detailIntent("MP0"));
        AppRun.waitFor("empty page", () -> AppRun.texts(unknown.findViewById(R.id.fl_content)).contains("暂无数据"));
    }

    @Test
    public void continuePayingFromTheDetail() throws Exception {
        // Unpaid, three items.
        String num = server.addOrder(ME, 0, sku, 3);
        OrderDetailActivity detail = openDetail(detailIntent(num));
        detail.findViewById(R.id.btn_confirm).performClick();
        // Continue paying shows the same pay popup, priced at the server's order total.
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pay.isShowing());
        assertEquals("使用第三方平台支付￥" + server.orderTotal(num),
                ((TextView) pay.getContentView().findViewById(R.id.tv_pay_price)).getText().toString());
        server.clearRequests();
        // Requests are cleared first, so the save and the single reload after Alipay can be
        // counted.
        pay.getContentView().findViewById(R.id.rl_ali_pay).performClick();
        assertFalse(pay.isShowing());
        AppRun.waitFor("alipay answers", () -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        // Alipay saves the order again, then the detail is reloaded exactly once, and the order
        // stays unpaid.
        assertTrue(server.requests().contains("POST order/detailsave"));
        AppRun.waitFor("detail reloaded", () -> server.requests().stream().filter(r -> r.startsWith("GET order/appdetail")).count() == 1);
        assertEquals(0, server.orderStatus(num));

        detail.findViewById(R.id.btn_confirm).performClick();
        PopupWindow again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Paying again by WeChat from the same order sends a PayReq and records the order number
        // for the callback.
        again.getContentView().findViewById(R.id.rl_wx_pay).performClick();
        PayReq req = AppRun.waitFor("wechat asked", () -> (PayReq) WXAPIFactory.getLastRequest());
        assertTrue(req.prepayId.startsWith("wx"));
        assertEquals(num, Constants.lastOrderNum);
        assertEquals(0, server.orderStatus(num));
    }

    @Test
    public void confirmReceiptOfAShippedOrder() throws Exception {
        // Two shipped orders: num is confirmed normally, and other is moved to done on the server
        // after its page has loaded.
        String num = server.addOrder(ME, 2, sku, 1);
        String other = server.addOrder(ME, 2, sku, 1);
        OrderDetailActivity detail = openDetail(detailIntent(num));
        // Confirming a shipped order moves it to status 3, updates the headline and hides the
        // button.
        detail.findViewById(R.id.btn_confirm).performClick();
        AppRun.waitFor("confirmed", () -> "交易成功".equals(text(detail, R.id.tv_order_status)));
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_confirm).getVisibility());
        assertEquals(3, server.orderStatus(num));

        OrderDetailActivity second = openDetail(detailIntent(other));
        // The order is done on the server before the tap, so the confirm is refused; the page
        // keeps its old headline and hides the loading cover.
        server.setOrderStatus(other, 3);
        second.findViewById(R.id.btn_confirm).performClick();
        AppRun.waitFor("refused", () -> "该订单不能确认收货".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("卖家已发货", text(second, R.id.tv_order_status));
        assertEquals(View.GONE, second.findViewById(R.id.rl_loading).getVisibility());
    }

    @Test
    public void logisticsFromACardNewestStepFirst() throws Exception {
        String num = server.addOrder(ME, 2, sku, 1);
        // One step added after shipping; the steps are listed newest first.
        server.addLogisticsStep(num, "快件正在派送中");
        View page = openMyOrders(AppRun.launch());
        list(page, 1).getChildAt(0).findViewById(R.id.checkLogisticsButton).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WuliuActivity.class.getName(), intent.getComponent().getClassName());
        WuliuActivity wuliu = AppRun.open(WuliuActivity.class, intent);
        RecyclerView steps = AppRun.waitFor("steps", () -> {
            RecyclerView r = find(wuliu.findViewById(R.id.fl_content_view), RecyclerView.class);
            return r != null && r.getChildCount() >= 4 ? r : null;
        });
        List<String> head = AppRun.texts(steps.getChildAt(0));
        // Card 0 is the header: status, carrier and a waybill number beginning SF. The added step
        // follows at 1, and the shipped step is at 3.
        assertEquals(Arrays.asList("运输中", "承运来源：顺丰速运"), head.subList(0, 2));
        assertTrue(head.get(2).startsWith("运单编号：SF"));
        assertEquals("快件正在派送中", AppRun.texts(steps.getChildAt(1)).get(0));
        assertEquals("卖家已发货，顺丰速运已揽件", AppRun.texts(steps.getChildAt(3)).get(0));
    }

    @Test
    public void pushNotificationOpensTheOrder() throws Exception {
        String num = server.addOrder(ME, 1, sku, 1);
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        // The extra is JSON naming the target page and the order number.
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"jumpTo\":\"orderdetail\",\"ordernum\":\"" + num + "\"}");
        // The receiver is called directly with the opened-notification action and starts the
        // detail itself.
        new JpuchReceiver().onReceive(RuntimeEnvironment.getApplication(), push);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        OrderDetailActivity detail = openDetail(intent);
        assertEquals("订单编号：" + num, text(detail, R.id.tv_order_numder));
        assertEquals("买家已付款", text(detail, R.id.tv_order_status));
    }

    // ---- helpers ----

    OrderDetailActivity lastDetail;

    static Intent detailIntent(String num) {
        // The detail page takes the order number as an extra under Constants.intentNameOrderNum.
        return new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra(Constants.intentNameOrderNum, num);
    }

    OrderDetailActivity openDetail(Intent intent) throws Exception {
        OrderDetailActivity detail = AppRun.open(OrderDetailActivity.class, intent);
        // The status headline is filled only after loading, and null instead of false keeps
        // waitFor trying. The page is kept in lastDetail for tests that check it afterwards.
        AppRun.waitFor("detail", () -> text(detail, R.id.tv_order_status).length() > 0 ? true : null);
        lastDetail = detail;
        return detail;
    }

    static String text(android.app.Activity a, int id) {
        View v = a.findViewById(id);
        // An empty string for a missing view lets the waits treat a page that isn't built yet as
        // not ready.
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    static View openMyOrders(MainActivity main) throws Exception {
        // Centre tab, then the orders entry; the fragment counts as open only once its view has a
        // ViewPager.
        main.findViewById(R.id.rb_center).performClick();
        AppRun.waitFor("centre", () -> (View) main.findViewById(R.id.tv_me_orders)).performClick();
        return AppRun.waitFor("my orders", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (f instanceof MyOrderFragment && find(f.getView(), ViewPager.class) != null) return f.getView();
            return null;
        });
    }

    static View pageOf(View page, int tab) {
        ViewPager pager = find(page, ViewPager.class);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // Pages sit side by side, tab i starting at i times the pager's width, so the left
            // edge finds a tab's page whatever order the pager keeps its children in.
            if (child.getLeft() == tab * pager.getWidth()) return child;
        }
        return null;
    }

    /** The shown tab's list once it has the given number of cards. */
    static RecyclerView list(View page, int cards) throws Exception {
        return AppRun.waitFor(cards + " cards", () -> {
            ViewPager pager = find(page, ViewPager.class);
            View shown = pageOf(page, pager.getCurrentItem());
            RecyclerView r = shown == null ? null : find(shown, RecyclerView.class);
            // Ready when the adapter holds the cards plus one more item and at least min(cards, 2)
            // children are laid out: a list of 1 needs one child, longer ones two.
            return r != null && r.getAdapter() != null && r.getAdapter().getItemCount() == cards + 1
                    && r.getChildCount() >= Math.min(cards, 2) ? r : null;
        });
    }

    static String label(View card) {
        return ((TextView) card.findViewById(R.id.order_status)).getText().toString();
    }

    static List<String> labels(RecyclerView list) {
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i).findViewById(R.id.order_status) != null) out.add(label(list.getChildAt(i)));
        return out;
    }
}
