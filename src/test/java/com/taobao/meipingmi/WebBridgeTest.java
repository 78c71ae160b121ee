/*
 * Tests a product page's JavaScript bridge and its link handling in H5Activity. setUp opens the
 * page for product 3 against a fresh ShopServer, finds the EasyWebView and takes the object
 * registered as mobilejs. Tests call it through page, so the calls run on a separate thread as
 * real page calls do. The cases cover opening windows or the cart behind login, and sharing
 * through ShareSDK and to WeChat Moments with downloaded pictures. They also cover the full-screen
 * picture viewer with saving under a storage permission, Alipay and WeChat pay, and which URLs the
 * WebViewClient handles itself and which headers it adds.
 */
package com.taobao.meipingmi;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taobao.meipingmi.activity.CartActivity;
import com.taobao.meipingmi.activity.LoginActivity;
import com.taobao.meipingmi.activity.OrderConfirmActivity;
import com.taobao.meipingmi.h5.H5Activity;
import com.taobao.meipingmi.h5.MobileJsInterface;
import com.taobao.meipingmi.utils.ActionSheetDialog;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.view.webview.EasyWebView;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import shopserver.ShopServer;
import uk.co.senab.photoview.PhotoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A product page's bridge (window.mobilejs) called as the page would, and the links inside a page. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    ShopServer server;
    /**
     * The application's shadow reports started activities, popups, broadcasts and permissions for
     * every test.
     */
    Application app = RuntimeEnvironment.getApplication();
    H5Activity h5;
    EasyWebView web;
    MobileJsInterface js;

    @Before
    public void setUp() throws Exception {
        server = AppRun.newProcess();
        Intent intent = new Intent(app, H5Activity.class)
                .putExtra(Constants.intentNameUrl, Constants.productDetailUrl + "?type=app&id=3");
        h5 = AppRun.open(H5Activity.class, intent);
        web = AppRun.find(h5.getWindow().getDecorView(), EasyWebView.class);
        // The bridge is taken from the WebView shadow's registered interfaces, so tests call it
        // directly without page script.
        js = (MobileJsInterface) shadowOf(web).getJavascriptInterface("mobilejs");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newwindowOpensPagesOrTheCartAndCloseClosesThePage() throws Exception {
        // A relative path opens a new H5Activity with the base URL put in front.
        page(() -> js.newwindow("product/search?keywords=T恤"));
        Intent opened = next();
        assertEquals(H5Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals(Constants.baseUrl + "product/search?keywords=T恤", opened.getStringExtra(Constants.intentNameUrl));
        // The cart path needs a login: logged out it leads to LoginActivity, and after logIn to
        // CartActivity.
        page(() -> js.newwindow(Constants.myCartsPath));
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        AppRun.logIn("13800000001", "123456");
        page(() -> js.newwindow(Constants.myCartsPath));
        assertEquals(CartActivity.class.getName(), next().getComponent().getClassName());

        assertFalse(h5.isFinishing());
        // close finishes the hosting activity.
        page(() -> js.close());
        assertTrue(h5.isFinishing());
    }

    @Test
    public void shareEntriesGoThroughShareSdkAndCopyPutsTheLinkOnTheClipboard() throws Exception {
        String link = "product/ptdetail?type=app&id=3";
        // Each entry pairs a view id, stored as text so it fits the String table, with the
        // ShareSDK platform name it should reach.
        String[][] entries = {{"" + R.id.iv_wxfriend, Wechat.NAME}, {"" + R.id.iv_qq, QQ.NAME}, {"" + R.id.iv_qzone, QZone.NAME}};
        for (String[] e : entries) {
            share("韩版T恤", "新款上市", "img/logo.png", "img/a.png", link).getContentView()
                    .findViewById(Integer.parseInt(e[0])).performClick();
            AppRun.waitFor("shared", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
            // The sent parameters are read back from the platform named in the entry.
            Map<String, Object> sent = ShareSDK.getPlatform(e[1]).getLastShareParams().toMap();
            assertEquals(e[1], "韩版T恤", sent.get("title"));
            // Both the link and the logo arrive joined to the base URL.
            assertEquals(Constants.baseUrl + link, sent.get("titleUrl"));
            assertEquals(Constants.baseUrl + "img/logo.png", sent.get("imageUrl"));
            // Reset so the next wait sees only the next share's toast.
            ShadowToast.reset();
        }
        share("韩版T恤", "新款上市", "img/logo.png", "img/a.png", link).getContentView().findViewById(R.id.iv_sina).performClick();
        AppRun.waitFor("shared", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // Weibo gets the description with the full link appended as its text, rather than a title.
        assertEquals("新款上市" + Constants.baseUrl + link, ShareSDK.getPlatform(SinaWeibo.NAME).getLastShareParams().toMap().get("text"));

        PopupWindow popup = share("韩版T恤", "新款上市", "img/logo.png", "img/a.png", link);
        popup.getContentView().findViewById(R.id.iv_copy).performClick();
        assertEquals(Constants.baseUrl + link, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        AppRun.waitFor("copied", () -> "链接已复制".equals(ShadowToast.getTextOfLatestToast()));
        // Copying also closes the share popup.
        assertFalse(popup.isShowing());

        // Moments goes straight to WeChat's timeline activity, with every picture in the
        // comma-separated list downloaded and attached as a file Uri.
        share("韩版T恤", "新款上市", "img/logo.png", "img/a.png,img/b.png", link).getContentView()
                .findViewById(R.id.iv_wxcircle).performClick();
        Intent moments = next();
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", moments.getComponent().getClassName());
        assertEquals("新款上市" + Constants.baseUrl + link, moments.getStringExtra("Kdescription"));
        ArrayList<Uri> pictures = moments.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, pictures.size());
        for (Uri u : pictures) assertTrue(new File(u.getPath()).length() > 0);
        // The server log shows that both pictures were fetched.
        assertTrue(server.requests().containsAll(Arrays.asList("GET img/a.png", "GET img/b.png")));
    }

    @Test
    public void momentsShareWithoutPicturesOrWithoutNetworkFails() throws Exception {
        // An empty picture list fails the Moments share with a toast and starts nothing.
        share("标题", "描述", "img/logo.png", "", "product/home").getContentView().findViewById(R.id.iv_wxcircle).performClick();
        AppRun.waitFor("failed", () -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());

        ShadowToast.reset();
        // With the server stopped, each download fails with its own toast, yet the timeline
        // activity still starts with an empty picture list.
        server.stop();
        share("标题", "描述", "img/logo.png", "img/a.png,img/b.png", "product/home").getContentView()
                .findViewById(R.id.iv_wxcircle).performClick();
        Intent moments = next();
        assertEquals("没资源。。", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());   // one for each picture
        assertTrue(moments.getParcelableArrayListExtra(Intent.EXTRA_STREAM).isEmpty());
    }

    @Test
    public void fullpicShowsTheChosenPictureWithItsCounterAndSavesIt() throws Exception {
        // The index is 1-based: "2" opens the second of three pictures, pager item 1.
        page(() -> js.fullpic("2", "img/a.png,img/b.png,img/c.png"));
        PopupWindow viewer = AppRun.waitFor("viewer", () -> shadowOf(app).getLatestPopupWindow());
        View box = viewer.getContentView().findViewById(R.id.ll_save_box);
        TextView counter = (TextView) viewer.getContentView().findViewById(R.id.tv_number);
        ViewPager pager = (ViewPager) viewer.getContentView().findViewById(R.id.viewPager);
        assertEquals("2/3", counter.getText().toString());
        assertEquals(1, pager.getCurrentItem());
        // Without smooth scroll, the counter updates as soon as the page changes.
        pager.setCurrentItem(2, false);
        assertEquals("3/3", counter.getText().toString());

        PhotoView photo = AppRun.waitFor("picture loaded", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));   // Picasso hands pictures over in 200 ms batches
            // The page view currently shown by the pager, from BrowseTest's helper.
            PhotoView p = (PhotoView) BrowseTest.shownPage(pager);
            return p.getDrawable() != null ? p : null;
        });
        assertTrue(server.requests().contains("GET img/c.png"));
        // A long press shows the save box.
        photo.performLongClick();
        assertEquals(View.VISIBLE, box.getVisibility());
        box.findViewById(R.id.tvSave).performClick();
        // The first save only asks for storage permission; answering denied gives a toast.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(h5).getLastRequestedPermission().requestedPermissions[0]);
        h5.onRequestPermissionsResult(shadowOf(h5).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        AppRun.waitFor("refused", () -> "没有权限".equals(ShadowToast.getTextOfLatestToast()));

        // With the permission granted, saving hides the box and broadcasts a media scan of the
        // written file, which must be non-empty.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        box.findViewById(R.id.tvSave).performClick();
        assertEquals(View.GONE, box.getVisibility());
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertTrue(new File(scan.getData().getPath()).length() > 0);

        // A tap, a down and an up 50 ms apart at the centre, closes the viewer.
        tap(photo);
        assertFalse(viewer.isShowing());
    }

    @Test
    public void aliPayToastsTheResultAndSendsThePageToTheOrderDetail() throws Exception {
        String order = "partner=2088&seller_id=pay@shop.example&out_trade_no=MP7&subject=T恤&total_fee=59";
        // The PayTask in use reports no payment unless setNextPaid is called, so this first call
        // ends cancelled.
        page(() -> js.aliPay(order));
        AppRun.waitFor("unpaid", () -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        // Whatever the result, the WebView is sent to the order detail for out_trade_no.
        assertEquals("javascript:window.location.href='" + Constants.orderDetailUrl + "MP7'", shadowOf(web).getLastLoadedUrl());

        PayTask.setNextPaid();
        page(() -> js.aliPay(order.replace("MP7", "MP8")));
        AppRun.waitFor("paid", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("javascript:window.location.href='" + Constants.orderDetailUrl + "MP8'", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void wxPayAndWxDetailPayGetSignedByTheServerAndReachWeChat() throws Exception {
        AppRun.logIn("13800000001", "123456");
        server.addAddress("13800000001", "小美", "13800000001", "浙江省", "杭州市", "西湖区", "文三路 1 号", true);
        long sku = server.skuIds(3).get(0);
        // Kept so the wait can spot a new request by identity.
        BaseReq before = WXAPIFactory.getLastRequest();
        // The argument is a buy spec of product 3, the SKU and an amount of 2; the app places the
        // order through order/confirmsave before the server signs the WeChat request.
        page(() -> js.wxPay("buy:3:" + sku + ":2"));
        PayReq req = AppRun.waitFor("WeChat asked", () -> WXAPIFactory.getLastRequest() != before ? (PayReq) WXAPIFactory.getLastRequest() : null);
        String placed = server.lastOrderNum();
        assertEquals(placed, Constants.lastOrderNum);
        // The order stays in status 0, because nothing here completes the payment.
        assertEquals(0, server.orderStatus(placed));
        assertTrue(server.requests().contains("POST order/confirmsave"));

        String unpaid = server.addOrder("13800000001", 0, sku, 1);
        page(() -> js.wxDetailPay(unpaid));
        PayReq again = AppRun.waitFor("WeChat asked again", () -> WXAPIFactory.getLastRequest() != req ? (PayReq) WXAPIFactory.getLastRequest() : null);
        // A different prepay id shows the detail payment was signed on its own.
        assertNotEquals(req.prepayId, again.prepayId);
        assertEquals(unpaid, Constants.lastOrderNum);

        // Once the order is paid the server refuses detailsave; settle lets late work finish
        // before checking that nothing new reached WeChat.
        server.payOrder(unpaid);
        server.clearRequests();
        page(() -> js.wxDetailPay(unpaid));
        AppRun.waitFor("server refused", () -> server.requests().contains("POST order/detailsave"));
        BrowseTest.settle();
        assertSame(again, WXAPIFactory.getLastRequest());
    }

    @Test
    public void pageLinksDialOpenTheCartOrBuyNowOrLoadInPlace() throws Exception {
        // Links go straight to shouldOverrideUrlLoading, as the WebView would pass them while
        // navigating.
        WebViewClient client = shadowOf(web).getWebViewClient();
        String buy = Constants.baseUrl + "order/confirm?productid=3&skuid=" + server.skuIds(3).get(1) + "&amount=2";
        // A tel: link is handled by the client and becomes a VIEW intent for the dialer.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:4001234567"));
        Intent dial = next();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
        // Cart and buy-now links lead to LoginActivity while logged out.
        client.shouldOverrideUrlLoading(web, Constants.myCartsUrl);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        client.shouldOverrideUrlLoading(web, buy);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        // Other shop pages load in the same WebView.
        client.shouldOverrideUrlLoading(web, Constants.productDetailUrl + "?type=app&id=8");
        assertEquals(Constants.productDetailUrl + "?type=app&id=8", shadowOf(web).getLastLoadedUrl());

        AppRun.logIn("13800000001", "123456");
        client.shouldOverrideUrlLoading(web, Constants.myCartsUrl);
        assertEquals(CartActivity.class.getName(), next().getComponent().getClassName());
        client.shouldOverrideUrlLoading(web, buy);
        Intent confirm = next();
        assertEquals(OrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        // The buy link's product id, SKU and amount are passed as a string array, with type 2.
        assertEquals(Arrays.asList("3", "" + server.skuIds(3).get(1), "2"),
                Arrays.asList(confirm.getStringArrayExtra(Constants.KEY_ORDER_DATA)));
        assertEquals(2, confirm.getIntExtra("type", 0));
        client.shouldOverrideUrlLoading(web, Constants.productSearchUrl + "?keywords=T恤");
        assertEquals(Constants.productSearchUrl + "?keywords=T恤", shadowOf(web).getLastLoadedUrl());
        // Loading in place starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theSessionCookieGoesOnlyToTheShopsOwnHost() throws Exception {
        AppRun.logIn("13800000001", "123456");
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.shouldOverrideUrlLoading(web, Constants.productSearchUrl + "?keywords=T恤");
        // Loads on the shop's own host carry the session as a JSESSIONID cookie header.
        assertEquals("JSESSIONID=" + Constants.sessionId, shadowOf(web).getLastAdditionalHttpHeaders().get("Cookie"));
        client.shouldOverrideUrlLoading(web, "http://news.example.org/article");
        assertEquals("http://news.example.org/article", shadowOf(web).getLastLoadedUrl());
        // A foreign host still gets the access-type header but no cookie.
        assertEquals("app", shadowOf(web).getLastAdditionalHttpHeaders().get("access-type"));
        assertNull(shadowOf(web).getLastAdditionalHttpHeaders().get("Cookie"));
    }

    // ---- helpers ----

    /** The page calls the bridge on the WebView's bridge thread. */
    static void page(Runnable call) throws Exception {
        // Joining waits for the call itself, but anything it posts to the main looper still needs
        // a wait afterwards.
        Thread t = new Thread(call, "JavaBridge");
        t.start();
        t.join();
    }

    PopupWindow share(String title, String desc, String link, String imgUrl, String appId) throws Exception {
        // The previous popup is remembered so the wait accepts only a new one. Arguments go to
        // setShare in order: title, description, logo path, comma-separated picture paths, page
        // path.
        PopupWindow last = shadowOf(app).getLatestPopupWindow();
        page(() -> js.setShare(title, desc, link, imgUrl, appId));
        PopupWindow popup = AppRun.waitFor("share popup", () -> shadowOf(app).getLatestPopupWindow() != last
                ? shadowOf(app).getLatestPopupWindow() : null);
        assertTrue(popup.isShowing());
        return popup;
    }

    Intent next() throws Exception {
        // Polls until an activity start is recorded, and takes it off the shadow's queue.
        return AppRun.waitFor("an activity starts", () -> shadowOf(app).getNextStartedActivity());
    }

    static void tap(View v) {
        // Both events start at the same down time, with the up 50 ms later, at the view's centre.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aFileSheetClosedWithBackAnswersTheChooserWithNull() throws Exception {
        // Seeded with a non-null marker, so a null result proves the callback ran.
        Object[] got = {"nothing yet"};
        new ActionSheetDialog(h5, v -> got[0] = v).build().addSheetItem("拍照", null, which -> { }).show();
        // Back on the sheet reaches the constructor's listener with null once the main looper
        // runs.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(got[0]);
    }
}
