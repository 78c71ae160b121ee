/*
 * Drives the refund flow in Robolectric against a local ShopServer. setUp gives the logged-in
 * buyer a default Shanghai address and an order with one line of two pieces. Tests open the
 * request form from the refund button on the order detail and check several things: the form's
 * step-by-step validation, when the refundable amount includes the carriage, and the refund detail
 * with its waybill form, records and info page. Another test checks that a closed refund only
 * shows a toast. The helpers open activities through AppRun, wait for asynchronous loads and read
 * views by id, treating a missing view as empty text.
 */
package com.taobao.meipingmi;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.squareup.okhttp.FormEncodingBuilder;
import com.taobao.meipingmi.activity.OrderDetailActivity;
import com.taobao.meipingmi.activity.TuiMoneyDetailActivity;
import com.taobao.meipingmi.activity.TuiMoneyReqActivity;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.HttpHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Refund request from a paid order's line, the refund detail, its records, the return waybill. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class RefundTest {
    /**
     * One number serves as the login name, the address owner and the order owner.
     */
    static final String ME = "13800000001";
    ShopServer server;
    /**
     * sku is the first SKU of the first product, and sku2 that of the second product; sku2 is used
     * only in the two-line order of refundAmountRule.
     */
    long sku, sku2;
    /**
     * Number of the order created in setUp; apply always sends this number.
     */
    String num;

    @Before
    public void setUp() throws Exception {
        server = AppRun.newProcess();
        // Shanghai: carriage 8; one line of two pieces at 39
        server.addAddress(ME, "小美", "13800000001", "上海市", "上海市", "徐汇区", "漕溪路1号", true);
        sku = server.skuIds(server.productIds().get(0)).get(0);
        sku2 = server.skuIds(server.productIds().get(1)).get(0);
        // Two pieces on the only line set the bounds the count field enforces in the limit test,
        // from 1 up to 2.
        num = server.addOrder(ME, 1, sku, 2);
        // Login happens after the server data is seeded, so the screens opened later load the
        // address and the order.
        AppRun.logIn(ME, "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void refundRequestFromAPaidLine() throws Exception {
        TuiMoneyReqActivity req = openRequest(num);
        assertEquals("申请退款", text(req, R.id.tv_title));
        assertEquals("2", text(req, R.id.et_number));
        // The arguments are spinner positions, with the type first; choose sets the type first
        // because changing it replaces the reason list.
        choose(req, 1, 4);   // 仅退款, 未按约定时间发货: all pieces of the only line, so the carriage too
        // 2 pieces × 39 = 78, plus the carriage of 8, gives 86.0.
        assertEquals("86.0", text(req, R.id.tv_money));
        assertEquals("(最多退款￥86.0元，含运费￥8.0元)", text(req, R.id.tv_most));
        ((EditText) req.findViewById(R.id.et_reason)).setText("迟迟不发货");
        req.findViewById(R.id.btn_confirm).performClick();
        // The detail screen starts only after the server accepts the request, so the test polls
        // for the next started activity instead of reading it at once.
        Intent next = AppRun.waitFor("refund detail opens", () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("退款申请已提交", ShadowToast.getTextOfLatestToast());
        assertEquals(TuiMoneyDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(req.isFinishing());
        // The server files the request under the order's first line; status 1 and 86 show that the
        // form sent the amount including carriage.
        String returnId = server.returnId(server.orderLineId(num, 0));
        assertEquals(1, server.refundStatus(returnId));
        assertEquals(86.0, server.refundMoney(returnId), 0.001);
    }

    @Test
    public void refundChecksInOrderAndCountLimits() throws Exception {
        TuiMoneyReqActivity req = openRequest(num);
        Spinner reason = (Spinner) req.findViewById(R.id.spinner_reason);
        // Before a type is chosen, the reason spinner holds only a prompt entry, so confirm first
        // complains about the missing type.
        assertEquals("请先选择退款类型", reason.getAdapter().getItem(0));
        assertEquals(1, reason.getAdapter().getCount());
        assertToastOnConfirm(req, "请选择类型");
        choose(req, 1, 0);
        // Type 1 fills six reasons; position 0 is still a prompt, so confirm then asks for a
        // reason.
        assertEquals(6, reason.getAdapter().getCount());
        assertToastOnConfirm(req, "请选择退款原因");
        choose(req, 1, 2);
        assertToastOnConfirm(req, "请填写退款说明");
        ((EditText) req.findViewById(R.id.et_reason)).setText("不想要了");
        EditText count = (EditText) req.findViewById(R.id.et_number);
        // The count field corrects itself as it is typed: below one it shows a toast and resets to
        // 1, and above the line's two pieces it shows a toast and clamps to 2.
        count.setText("0");
        assertEquals("至少退一件", toast());
        assertEquals("1", count.getText().toString());
        count.setText("5");
        assertEquals("最多只能退2件", toast());
        assertEquals("2", count.getText().toString());
        count.setText("");
        // An empty count is caught only when confirm is pressed.
        assertToastOnConfirm(req, "请填写退款件数");
        // None of the refused confirms reached the server.
        assertFalse(server.requests().contains("POST returngoods/apply"));

        // the server refuses once the order is no longer paid: the form stays, the loader goes
        count.setText("1");
        // The order's state changes on the server after the form has loaded, so only the server's
        // check fails; its message becomes the toast, the form stays open and the loading overlay
        // hides again.
        server.setOrderStatus(num, 4);
        req.findViewById(R.id.btn_confirm).performClick();
        AppRun.waitFor("refused", () -> "订单未付款，不能退款".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(req.isFinishing());
        assertEquals(View.GONE, req.findViewById(R.id.rl_loading).getVisibility());
    }

    @Test
    public void refundAmountRule() throws Exception {
        TuiMoneyReqActivity req = openRequest(num);
        // 2 × 39 = 78, with no carriage.
        choose(req, 1, 1);   // 拍错了: the buyer's fault, no carriage
        assertEquals("(最多退款￥78.0元，不含运费)", text(req, R.id.tv_most));
        choose(req, 1, 5);   // the last reason (其他) never refunds the carriage
        assertEquals("78.0", text(req, R.id.tv_money));
        // Type 2 with reason 4 adds the carriage again: 78 + 8 = 86.
        choose(req, 2, 4);   // 退货退款, 质量问题
        assertEquals("86.0", text(req, R.id.tv_money));
        ((EditText) req.findViewById(R.id.et_number)).setText("1");
        // One piece of two gives 39 and never the carriage, because not all pieces are refunded.
        assertEquals("(最多退款￥39.0元，不含运费)", text(req, R.id.tv_most));

        // an order of two lines never refunds the carriage with one line; one piece: count locked
        String two = server.addOrder(ME, 3, sku, 1);
        server.addOrderLine(two, sku2, 1);
        TuiMoneyReqActivity other = openRequest(two);
        // The new order's first line has a single piece, so the count field is disabled.
        assertFalse(other.findViewById(R.id.et_number).isEnabled());
        choose(other, 1, 4);
        // Reason 4 added the carriage on the one-line order, but here the maximum stays at one
        // piece's 39.
        assertEquals("(最多退款￥39.0元，不含运费)", text(other, R.id.tv_most));
    }

    /** A device whose numbers take a decimal comma: the amount without carriage still shows. */
    @Test
    public void refundAmountUnderACommaLocale() throws Exception {
        Locale before = Locale.getDefault();
        // German formatting uses a decimal comma, yet the assertions expect the point form, so the
        // shown amounts must not follow the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            TuiMoneyReqActivity req = openRequest(num);
            choose(req, 1, 1);
            assertEquals("(最多退款￥78.0元，不含运费)", text(req, R.id.tv_most));
            assertEquals("78.0", text(req, R.id.tv_money));
        } finally {
            // Restored in finally so later tests in the same JVM keep their locale.
            Locale.setDefault(before);
        }
    }

    @Test
    public void refundDetailRecordsWaybillAndLook() throws Exception {
        long line = server.orderLineId(num, 0);
        // A one-piece request for 39 is posted straight to the server, bypassing the form.
        apply(line, "39");
        String returnId = server.returnId(line);
        OrderDetailActivity order = openOrder(num);
        View button = order.findViewById(R.id.order_item_refund);
        assertEquals("退款中", ((TextView) button).getText().toString());
        button.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TuiMoneyDetailActivity detail = AppRun.open(TuiMoneyDetailActivity.class, intent);
        // The detail loads asynchronously; once the status text is in, the other fields checked
        // below are filled too.
        AppRun.waitFor("detail", () -> "退款中".equals(text(detail, R.id.tv_refund_status)));
        // Each value mirrors a field that apply sent, including the order number.
        assertEquals(Arrays.asList("退款金额：￥39", "退款类型：仅退款", "退款原因：不想要了", "退款件数：1", "退款说明：不要了",
                "订单编号：" + num), Arrays.asList(text(detail, R.id.tv_refund_money), text(detail, R.id.tv_refund_type),
                text(detail, R.id.tv_refund_reason), text(detail, R.id.tv_refund_count), text(detail, R.id.tv_refund_remark),
                text(detail, R.id.tv_refund_order)));

        detail.findViewById(R.id.btn_fill_waybill).performClick();
        View form = AppRun.waitFor("waybill form", () -> (View) detail.findViewById(R.id.spinner_waybill_company));
        // The waybill form is shown inside the detail's content container, so its confirm button
        // is looked up within that container.
        View submit = detail.findViewById(R.id.fl_tui_money).findViewById(R.id.btn_confirm);
        // Local checks run before any request: the courier company first, then the number.
        submit.performClick();
        assertEquals("请选择快递公司", toast());
        ((Spinner) form).setSelection(1);
        // Idling lets the spinner's selection callback run before the next click.
        shadowOf(Looper.getMainLooper()).idle();
        submit.performClick();
        assertEquals("请输入运单编号", toast());
        ((EditText) detail.findViewById(R.id.et_waybill_number)).setText(" SF123456 ");
        submit.performClick();
        // The server refuses a waybill until the seller agrees; after agreeRefund the same
        // submission goes through.
        AppRun.waitFor("refused", () -> "卖家同意退款后才能填写运单".equals(ShadowToast.getTextOfLatestToast()));
        server.agreeRefund(returnId);
        submit.performClick();
        AppRun.waitFor("sent", () -> "退货运单：顺丰速运 SF123456".equals(text(detail, R.id.tv_refund_waybill)));
        assertEquals("运单已提交", ShadowToast.getTextOfLatestToast());
        // An empty back stack shows the form was popped after success.
        assertEquals(0, detail.getSupportFragmentManager().getBackStackEntryCount());
        // The server moves the refund to status 3 once the waybill is recorded.
        assertEquals(3, server.refundStatus(returnId));

        detail.findViewById(R.id.btn_refund_record).performClick();
        // Records come newest first: the buyer's return with the waybill, the seller's agreement,
        // then the buyer's request.
        RecyclerView records = AppRun.waitFor("records", () -> {
            RecyclerView r = AppRun.find(detail.findViewById(R.id.fl_tui_money), RecyclerView.class);
            // Returning null until three rows are bound keeps waitFor polling.
            return r != null && r.getChildCount() >= 3 ? r : null;
        });
        List<String> buyer = AppRun.texts(records.getChildAt(0));
        assertEquals("买家已退货", buyer.get(0));
        assertTrue(buyer.toString(), buyer.contains("顺丰速运 SF123456"));
        assertTrue(AppRun.texts(records.getChildAt(1)).contains("卖家同意退款"));
        // The seller's row carries a timestamp after the label, so only its prefix is checked.
        assertTrue(AppRun.texts(records.getChildAt(1)).stream().anyMatch(t -> t.startsWith("卖家20")));
        assertTrue(AppRun.texts(records.getChildAt(2)).contains("买家申请退款 ￥39"));

        // goBack leaves the records page so the info button can be reached again.
        detail.goBack();
        detail.findViewById(R.id.btn_refund_look).performClick();
        AppRun.waitFor("look page", () -> AppRun.texts(detail.findViewById(R.id.fl_tui_money)).contains("退款申请的处理进度请在申请记录中查看。"));
    }

    @Test
    public void closedRefundOnlyTells() throws Exception {
        long line = server.orderLineId(num, 0);
        apply(line, "39");
        // The refund is closed on the server before the order opens, so the button shows the
        // closed label, and a tap only gives a toast and starts no activity.
        server.closeRefund(server.returnId(line));
        OrderDetailActivity order = openOrder(num);
        View button = order.findViewById(R.id.order_item_refund);
        assertEquals("退款关闭", ((TextView) button).getText().toString());
        button.performClick();
        assertEquals("退款超时关闭", toast());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // ---- helpers ----

    /** A refund asked through the app's own client, as the request form sends it. */
    void apply(long line, String money) {
        // Posted through the app's HttpHelper, so it goes with the logged-in session; ordernum is
        // always the setUp order, so line must belong to it.
        new HttpHelper(Constants.baseUrl + "returngoods/apply").postForString(new FormEncodingBuilder()
                .add("refundtype", "仅退款").add("reason", "不想要了").add("remark", "不要了").add("money", money)
                .add("total", "1").add("type", "1").add("businessid", "10").add("returnid", "").add("ordernum", num)
                .add("orderdetailid", String.valueOf(line)).build());
    }

    OrderDetailActivity openOrder(String ordernum) throws Exception {
        // Reuses OrderTest's detail intent and waits until the refund button exists with a label,
        // which means the order lines have loaded.
        OrderDetailActivity order = AppRun.open(OrderDetailActivity.class, OrderTest.detailIntent(ordernum));
        AppRun.waitFor("order line", () -> order.findViewById(R.id.order_item_refund) != null
                && text(order, R.id.order_item_refund).length() > 0);
        return order;
    }

    /** The request form, opened from the first line's refund button of the order's detail. */
    TuiMoneyReqActivity openRequest(String ordernum) throws Exception {
        // findViewById returns the first match, so this is always the first line's button.
        openOrder(ordernum).findViewById(R.id.order_item_refund).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TuiMoneyReqActivity.class.getName(), intent.getComponent().getClassName());
        TuiMoneyReqActivity req = AppRun.open(TuiMoneyReqActivity.class, intent);
        // The maximum-amount text is filled only after the form's data arrives, so it marks the
        // form as ready.
        AppRun.waitFor("form", () -> text(req, R.id.tv_most).length() > 0);
        return req;
    }

    static void choose(TuiMoneyReqActivity req, int type, int reason) throws Exception {
        Spinner types = (Spinner) req.findViewById(R.id.spinner_type);
        Spinner reasons = (Spinner) req.findViewById(R.id.spinner_reason);
        // The type is set only when it differs, because a new type replaces the reason list; the
        // waits whose condition is already true act as pauses for posted work.
        if (types.getSelectedItemPosition() != type) {
            types.setSelection(type);
            AppRun.waitFor("reasons swapped", () -> true);
        }
        reasons.setSelection(reason);
        AppRun.waitFor("reason chosen", () -> true);
    }

    static void assertToastOnConfirm(Activity a, String toast) {
        a.findViewById(R.id.btn_confirm).performClick();
        assertEquals(toast, toast());
    }

    /** The latest toast once the main looper has run what is posted to it. */
    static String toast() {
        // Idling runs the main-looper work that the click posted, including the toast.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity a, int id) {
        View v = a.findViewById(id);
        // A missing view reads as empty, which lets the waiting helpers poll before the views
        // exist.
        return v == null ? "" : ((TextView) v).getText().toString();
    }
}
