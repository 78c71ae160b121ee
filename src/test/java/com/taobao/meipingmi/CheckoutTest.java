/*
 * Drives the checkout screens end to end under Robolectric, against a ShopServer started fresh for
 * each test. A cart or a buy-now link opens the order confirmation, an address picked from the
 * address list sets the carriage, and confirming brings up the pay window, where the Alipay or
 * WeChat choice creates the order. The helpers chain in a fixed order: payFromCart or buyNow
 * yields the intent, openConfirm starts the page from it, and tap and settle let the app's
 * background answers land on the main looper. payWindow then finds the window that the confirm tap
 * adds. Assertions read both the screen texts and the server's record of requests, orders, stock
 * and cart lines.
 */
package com.taobao.meipingmi;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;

import com.taobao.meipingmi.activity.AddressListActivity;
import com.taobao.meipingmi.activity.CartActivity;
import com.taobao.meipingmi.activity.OrderConfirmActivity;
import com.taobao.meipingmi.activity.OrderDetailActivity;
import com.taobao.meipingmi.h5.H5Activity;
import com.taobao.meipingmi.protocol.WxPayProtocol;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.UIUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.taobao.meipingmi.AppRun.find;

/** The order confirmation (from the cart and buy now) and paying the new order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class CheckoutTest {
    /**
     * The logged-in buyer's phone number; every cart line, address and login in these tests
     * belongs to it.
     */
    static final String ME = "13800000001";
    ShopServer server;
    ShadowApplication app;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, so carts, addresses and orders never carry over; tearDown
        // stops it.
        server = AppRun.newProcess();
        // Kept to read and drain the activities the app starts, through next and
        // getNextStartedActivity.
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits for the app to go idle, then advances the main looper by 100 ms so that delayed posts,
     * such as toasts or view updates queued after a network answer, run before the next assertion.
     */
    static void settle() throws Exception {
        AppRun.waitFor("idle", () -> true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void tap(View v) throws Exception {
        v.performClick();
        settle();
    }

    /**
     * Waits until the app starts another activity and returns its intent. The intent is taken from
     * the application's queue, so later calls see only newer starts.
     */
    private Intent next(String what) throws Exception {
        return AppRun.waitFor(what, () -> app.getNextStartedActivity());
    }

    private static List<String> texts(Activity a, int id) {
        return AppRun.texts(a.findViewById(id));
    }

    /** The pay window shown over the page. */
    private static View payWindow() throws Exception {
        // The newest window root is the last name in WindowManagerGlobal's list. Returning null
        // while it lacks the Alipay row or is hidden makes waitFor keep trying until the popup is
        // really up.
        return AppRun.waitFor("pay window", () -> {
            WindowManagerGlobal g = WindowManagerGlobal.getInstance();
            String[] names = g.getViewRootNames();
            View top = g.getRootView(names[names.length - 1]);
            return top.findViewById(R.id.rl_ali_pay) != null && top.isShown() ? top : null;
        });
    }

    /** Cart with two lines, all selected, "结算": returns the intent the cart starts. */
    private Intent payFromCart(long... skus) throws Exception {
        // Each sku goes in with quantity 2, which the totals and stock checks in the tests count
        // on.
        for (long sku : skus) server.addCartLine(ME, sku, 2);
        AppRun.logIn(ME, "123456");
        CartActivity cart = AppRun.open(CartActivity.class, new Intent(UIUtils.getContext(), CartActivity.class));
        AppRun.waitFor("cart lines", () -> {
            RecyclerView r = find(cart.findViewById(R.id.fl_content), RecyclerView.class);
            // The adapter holds one item more than there are cart lines, so with two skus the list
            // is ready at three items.
            return r != null && r.getAdapter().getItemCount() == skus.length + 1;
        });
        settle();
        // Paying with nothing selected must only show a toast and start nothing; the second pay
        // tap opens the confirmation only after select-all.
        tap(cart.findViewById(R.id.btn_pay));
        assertEquals("请选中要购买的商品。。", ShadowToast.getTextOfLatestToast());
        assertNull(app.getNextStartedActivity());
        tap(cart.findViewById(R.id.checkbox_select_all));
        tap(cart.findViewById(R.id.btn_pay));
        return next("confirmation opens");
    }

    private OrderConfirmActivity openConfirm(Intent intent) throws Exception {
        OrderConfirmActivity page = AppRun.open(OrderConfirmActivity.class, intent);
        // btn_confirm exists only once the confirmation's content has loaded, so it marks the end
        // of the page's first request.
        AppRun.waitFor("confirmation loaded", () -> page.findViewById(R.id.btn_confirm) != null);
        settle();
        return page;
    }

    /** Buy now: the product page's link as EasyWebView catches it. */
    private Intent buyNow(long productId, long skuId, int amount) throws Exception {
        // Opens the product page in the app's web screen, then hands its WebViewClient an
        // order/confirm link directly, as if the page had navigated to buy now. The confirmation
        // the client starts is what next picks up.
        Activity h5 = AppRun.open(H5Activity.class, new Intent(UIUtils.getContext(), H5Activity.class)
                .putExtra(Constants.intentNameUrl, Constants.productDetailUrl + "?type=app&id=" + productId));
        WebView web = find(h5.getWindow().getDecorView(), WebView.class);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                Constants.baseUrl + "order/confirm?productid=" + productId + "&skuid=" + skuId + "&amount=" + amount);
        return next("buy now opens the confirmation");
    }

    @Test
    public void cartCheckoutNeedsAnAddressAndTheChosenOneSetsCarriage() throws Exception {
        // One sku of product 1 and one of product 2, two of each: 39 x 2 + 56 x 2 = 190, with no
        // carriage until an address is picked.
        List<Long> p1 = server.skuIds(1), p2 = server.skuIds(2);
        OrderConfirmActivity page = openConfirm(payFromCart(p1.get(0), p2.get(1)));
        List<Long> ids = server.cartLineIds(ME);
        // The cart asks the server with type=1 and the ids of the chosen cart lines, in cart
        // order.
        assertTrue(server.requests().contains("GET order/appconfirm?type=1&itemarray=[" + ids.get(0) + ",%20" + ids.get(1) + "]"));

        assertEquals(Arrays.asList("点击选择地址"), texts(page, R.id.ll_address));
        assertEquals(Arrays.asList("简约连衣裙 1号", "颜色：黑色；尺码：S", "￥39.0", "x2", "韩版T恤 2号", "颜色：白色；尺码：M",
                "￥56.0", "x2"), texts(page, R.id.recyclerView));
        assertEquals("[合计：￥190.0]", texts(page, R.id.tv_money_all).toString());
        // Without an address, confirm only shows a toast and opens nothing.
        tap(page.findViewById(R.id.btn_confirm));
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        assertNull(app.getNextStartedActivity());

        // choose an address: shown with its carriage (Guangdong: 10)
        server.addAddress(ME, "王小美", "13900000000", "上海市", "上海市", "黄浦区", "南京东路1号", false);
        server.addAddress(ME, "王小美", "13900000001", "广东省", "深圳市", "南山区", "科技园2号", false);
        tap(page.findViewById(R.id.ll_address));
        // The address row is started for a result. The list is opened by hand from that intent,
        // and its result is fed back to the page with receiveResult.
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        // Clears the queue so that later next calls don't pick up the address-list start.
        app.clearNextStartedActivities();
        AddressListActivity list = AppRun.open(AddressListActivity.class, asked.intent);
        RecyclerView rows = AppRun.waitFor("addresses", () -> {
            RecyclerView r = find(list.findViewById(R.id.fl_content_view), RecyclerView.class);
            return r != null && r.getChildCount() >= 2 ? r : null;
        });
        // Picks the second address, the Guangdong one, whose carriage of 10 makes 190 + 10 = 200.
        tap(rows.findViewHolderForAdapterPosition(1).itemView);
        shadowOf(page).receiveResult(asked.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        settle();
        assertEquals(Arrays.asList("收货人姓名：王小美", "13900000001", "广东省深圳市南山区科技园2号"), texts(page, R.id.ll_address));
        assertEquals("[￥190.0]", texts(page, R.id.tv_total_price).toString());
        assertEquals("[￥10.0]", texts(page, R.id.tv_carriage).toString());
        assertEquals("[￥200.0]", texts(page, R.id.tv_pay_price).toString());
        assertEquals("[合计：￥200.0]", texts(page, R.id.tv_money_all).toString());
        tap(page.findViewById(R.id.btn_confirm));
        // The pay window repeats the full amount, carriage included.
        assertEquals("[使用第三方平台支付￥200.0]", AppRun.texts(payWindow().findViewById(R.id.tv_pay_price)).toString());
    }

    @Test
    public void buyNowLoadsTheDefaultAddressAndALineOverStockBlocksConfirm() throws Exception {
        List<Long> p2 = server.skuIds(2);
        server.addAddress(ME, "王小美", "13900000000", "上海市", "上海市", "黄浦区", "南京东路1号", true);
        AppRun.logIn(ME, "123456");
        // Buy now needs no cart: three of product 2's first sku, with the default Shanghai address
        // loaded without choosing. 56 x 3 = 168, plus carriage 8, gives 176.
        OrderConfirmActivity page = openConfirm(buyNow(2, p2.get(0), 3));
        // Buy now asks with type=2, the count, the sku as attrid and the product id.
        assertTrue(server.requests().contains("GET order/appconfirm?type=2&num=3&attrid=" + p2.get(0) + "&productid=2"));
        assertEquals(Arrays.asList("收货人姓名：王小美", "13900000000", "上海市上海市黄浦区南京东路1号"), texts(page, R.id.ll_address));
        assertEquals("[￥168.0]", texts(page, R.id.tv_total_price).toString());   // 56 x 3
        assertEquals("[￥8.0]", texts(page, R.id.tv_carriage).toString());
        assertEquals("[合计：￥176.0]", texts(page, R.id.tv_money_all).toString());
        assertTrue(page.findViewById(R.id.btn_confirm).isClickable());

        // Stock is set to 2, below the 3 wanted: the line shows a shortage notice and confirm
        // stops taking clicks.
        server.setStock(p2.get(0), 2);
        OrderConfirmActivity short2 = openConfirm(buyNow(2, p2.get(0), 3));
        assertEquals(Arrays.asList("韩版T恤 2号", "库存不足， 购买数量超过了库存数！！！", "￥56.0", "x3"), texts(short2, R.id.recyclerView));
        assertFalse(short2.findViewById(R.id.btn_confirm).isClickable());
    }

    @Test
    public void alipayMakesAnUnpaidOrderAndOpensItsDetail() throws Exception {
        List<Long> p1 = server.skuIds(1), p2 = server.skuIds(2);
        server.addAddress(ME, "王小美", "13900000000", "广东省", "广州市", "天河区", "体育西路3号", true);
        // Stock is read before checkout so that the 2 sold by this order can be checked.
        int stock = server.stock(p1.get(0));
        OrderConfirmActivity page = openConfirm(payFromCart(p1.get(0), p2.get(1)));
        tap(page.findViewById(R.id.btn_confirm));
        View pay = payWindow();
        assertEquals("[使用第三方平台支付￥200.0]", AppRun.texts(pay.findViewById(R.id.tv_pay_price)).toString());

        // Clicked directly rather than through tap, so the loading cover can be seen before settle
        // lets the pay answer come back.
        pay.findViewById(R.id.rl_ali_pay).performClick();
        assertTrue(page.findViewById(R.id.rl_loading).isShown());
        Intent detail = next("order detail opens");
        settle();
        String num = server.lastOrderNum();
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());     // the Alipay stand-in answers unpaid
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(num, detail.getStringExtra(Constants.intentNameOrderNum));
        // Whatever Alipay answers, the app opens the new order's detail under its number and
        // closes the confirmation.
        assertTrue(page.isFinishing());
        // Status 0 is unpaid. The bought cart lines are removed and stock drops by the 2 ordered.
        assertEquals(0, server.orderStatus(num));
        assertEquals(200.0, server.orderTotal(num), 0.001);
        assertEquals(stock - 2, server.stock(p1.get(0)));
        assertTrue(server.cartLineIds(ME).isEmpty());
    }

    @Test
    public void wechatShowsAFailureWhenTheServerRefusesThePay() throws Exception {
        AppRun.logIn(ME, "123456");
        // An order added in status 1 is already paid, so the server refuses to set up a WeChat pay
        // for it and the protocol shows the failure toast.
        String paid = server.addOrder(ME, 1, server.skuIds(3).get(0), 1);
        new WxPayProtocol(UIUtils.getContext(), paid, 1, "").pay();
        AppRun.waitFor("failure shown", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void wechatSendsTheServersPayFieldsToWeChat() throws Exception {
        List<Long> p3 = server.skuIds(3);
        server.addAddress(ME, "王小美", "13900000000", "浙江省", "杭州市", "西湖区", "文三路4号", true);
        AppRun.logIn(ME, "123456");
        OrderConfirmActivity page = openConfirm(buyNow(3, p3.get(1), 2));
        tap(page.findViewById(R.id.btn_confirm));
        tap(payWindow().findViewById(R.id.rl_wx_pay));
        // The WeChat path first shows a toast that it is contacting the server, then hands a
        // PayReq to the WeChat API.
        assertEquals(UIUtils.getString(R.string.connecting_server), ShadowToast.getTextOfLatestToast());
        PayReq req = (PayReq) AppRun.waitFor("WeChat request", WXAPIFactory::getLastRequest);
        String num = server.lastOrderNum();
        // The order number is kept in Constants.lastOrderNum for the WeChat callback. The order
        // stays unpaid until then, and the confirmation stays open.
        assertEquals(num, Constants.lastOrderNum);
        assertEquals(0, server.orderStatus(num));
        // The request carries the server's answer: an app id beginning with wx, the fixed package
        // value, a non-empty prepay id and a 32-character sign.
        assertTrue(req.appId.startsWith("wx"));
        assertEquals("Sign=WXPay", req.packageValue);
        assertNotEquals("", req.prepayId);
        assertEquals(32, req.sign.length());
        assertFalse(page.isFinishing());
    }
}
