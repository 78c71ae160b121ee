/*
 * Tests the cart screen against a fresh ShopServer per test. Cart lines are added on the server
 * for user ME before logging in. openCart opens CartActivity, waits until the adapter holds the
 * expected lines plus one footer item, and settles. tap clicks and settles so a step can be
 * checked at once, while steps answered later use waitFor on the toast, the server or the rows.
 * Totals are read as the text list of tv_totall and toasts through ShadowToast. Dialogs come from
 * ShadowDialog or ShadowAlertDialog, and the colour/size popup is the last root view registered
 * with WindowManagerGlobal.
 */
package com.taobao.meipingmi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;

import com.taobao.meipingmi.activity.CartActivity;
import com.taobao.meipingmi.activity.LoginActivity;
import com.taobao.meipingmi.activity.MainActivity;
import com.taobao.meipingmi.activity.OrderConfirmActivity;
import com.taobao.meipingmi.utils.UIUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart, selection and total, quantities, edit mode (delete, clear sold-out, colour/size). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class CartTest {
    /**
     * The user whose cart the server fills. Every test logs in with this number and password
     * 123456.
     */
    static final String ME = "13800000001";
    ShopServer server;
    CartActivity cart;
    RecyclerView list;
    /**
     * Server-side cart line ids set by fillCart, used to check the quantity or SKU the server
     * holds for each line.
     */
    long black1, soldOut, white2;   // cart lines: product 1 black S x2 (39), product 5 (sold out), product 2 white M x1 (56)

    @Before
    public void setUp() throws Exception {
        server = AppRun.newProcess();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void fillCart() {
        // skuIds(p).get(n) picks a product's SKU by its position in the server's list for that
        // product.
        black1 = server.addCartLine(ME, server.skuIds(1).get(0), 2);
        soldOut = server.addCartLine(ME, server.skuIds(5).get(0), 1);
        white2 = server.addCartLine(ME, server.skuIds(2).get(1), 1);
    }

    /** Opens the cart as BaseFragment.gotoCartOrLogin does for a logged-in user, and waits for its lines. */
    private void openCart(Intent intent, int lines) throws Exception {
        cart = AppRun.open(CartActivity.class, intent);
        list = AppRun.waitFor("cart lines", () -> {
            RecyclerView r = AppRun.find(cart.findViewById(R.id.fl_content), RecyclerView.class);
            // The expected count is lines + 1: three cart lines give 4 adapter items and an empty
            // cart gives 1.
            return r != null && r.getAdapter().getItemCount() == lines + 1 ? r : null;   // + the footer
        });
        settle();
    }

    private void openCart() throws Exception {
        fillCart();
        AppRun.logIn(ME, "123456");
        openCart(new Intent(UIUtils.getContext(), CartActivity.class), 3);
    }

    static void settle() throws Exception {
        // A condition of constant true only idles the main looper once. The 100 ms that follow run
        // delayed posts falling due in that time.
        AppRun.waitFor("idle", () -> true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private View row(int i) {
        // Throws NullPointerException when position i has no view holder. The tall screen set in
        // @Config keeps the rows used here laid out.
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private void tap(View v) throws Exception {
        v.performClick();
        settle();
    }

    private String total() {
        // toString of the text list gives strings such as "[合计：￥78]", which the asserts compare
        // directly.
        return AppRun.texts(cart.findViewById(R.id.tv_totall)).toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The window shown last (a popup window over the activity). */
    private static View topWindow() {
        WindowManagerGlobal g = WindowManagerGlobal.getInstance();
        String[] names = g.getViewRootNames();
        // The last name in getViewRootNames is the window added most recently. Callers poll until
        // that window holds the colour tag layout.
        return g.getRootView(names[names.length - 1]);
    }

    @Test
    public void cartOpensFromHomeWithShopHeaderSoldOutLineAndRefreshes() throws Exception {
        fillCart();
        AppRun.logIn(ME, "123456");
        MainActivity main = AppRun.launch();
        AppRun.waitFor("cart button", () -> (View) main.findViewById(R.id.ibCart)).performClick();
        openCart(AppRun.waitFor("cart opens", () -> shadowOf(main).getNextStartedActivity()), 3);

        // Only the first row carries the shop header text. The sold-out row has no select checkbox
        // shown, and with nothing selected the total is ￥0.
        assertEquals(Arrays.asList("美品米自营店", "简约连衣裙 1号", "颜色：黑色  尺码：S", "￥39", "x2"), AppRun.texts(row(0)));
        assertEquals(Arrays.asList("休闲夹克 5号", "对不起，宝贝已经卖光了。。", "￥107", "已售罄", "清空失效宝贝"),
                AppRun.texts(row(1)));
        assertFalse(row(1).findViewById(R.id.select_cb).isShown());
        assertEquals(Arrays.asList("韩版T恤 2号", "颜色：白色  尺码：M", "￥56", "x1"), AppRun.texts(row(2)));
        assertEquals("[合计：￥0]", total());

        // pull to refresh: the list is read again and the selection starts over
        tap(row(0).findViewById(R.id.select_cb));
        long added = server.addCartLine(ME, server.skuIds(3).get(0), 4);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        AppRun.pull(swipe);
        AppRun.waitFor("refreshed", () -> list.getAdapter().getItemCount() == 5);
        settle();
        // In a row without the header the texts run name, colour/size, price, quantity, so index 3
        // is "x4".
        assertEquals(server.productName(3), AppRun.texts(row(3)).get(0));
        assertEquals("x4", AppRun.texts(row(3)).get(3));
        assertEquals("[合计：￥0]", total());
        assertFalse(swipe.isRefreshing());
        // The refresh only read the cart: the server still holds 4 for the added line.
        assertEquals(4, server.cartQuantity(added));
    }

    @Test
    public void cartAsksForLoginAndShowsEmptyPage() throws Exception {
        MainActivity main = AppRun.launch();
        AppRun.waitFor("cart button", () -> (View) main.findViewById(R.id.ibCart)).performClick();
        assertEquals(LoginActivity.class.getName(),
                AppRun.waitFor("login opens", () -> shadowOf(main).getNextStartedActivity()).getComponent().getClassName());

        AppRun.logIn(ME, "123456");
        cart = AppRun.open(CartActivity.class, new Intent(UIUtils.getContext(), CartActivity.class));
        // With an empty cart the content area shows 暂无数据, and the edit button stays 编辑 when
        // tapped.
        AppRun.waitFor("empty page", () -> AppRun.texts(cart.findViewById(R.id.fl_content)).contains("暂无数据"));
        tap(cart.findViewById(R.id.tv_right));       // nothing to edit
        assertEquals("编辑", AppRun.texts(cart.findViewById(R.id.tv_right)).get(0));
    }

    @Test
    public void selectingLinesAndSelectAllShowTheirTotal() throws Exception {
        openCart();
        tap(row(0).findViewById(R.id.select_cb));
        assertEquals("[合计：￥78]", total());                       // 39 x 2
        tap(row(2).findViewById(R.id.select_cb));
        assertEquals("[合计：￥134]", total());                      // + 56
        // Select-all turns on once both lines that can be bought are checked. The sold-out line is
        // not counted.
        assertTrue(((android.widget.CheckBox) cart.findViewById(R.id.checkbox_select_all)).isChecked());
        tap(row(0).findViewById(R.id.select_cb));
        assertEquals("[合计：￥56]", total());                       // unchecking one line keeps the other
        assertFalse(((android.widget.CheckBox) cart.findViewById(R.id.checkbox_select_all)).isChecked());

        tap(cart.findViewById(R.id.checkbox_select_all));
        assertEquals("[合计：￥134]", total());                      // every line that can be bought
        assertTrue(((android.widget.CheckBox) row(0).findViewById(R.id.select_cb)).isChecked());
        tap(cart.findViewById(R.id.checkbox_select_all));
        assertEquals("[合计：￥0]", total());
        assertFalse(((android.widget.CheckBox) row(2).findViewById(R.id.select_cb)).isChecked());

        // Paying with nothing selected only shows a toast, and no activity starts.
        tap(cart.findViewById(R.id.btn_pay));
        assertEquals("请选中要购买的商品。。", toast());
        assertEquals(null, shadowOf(cart).getNextStartedActivity());
    }

    @Test
    public void quantityStepsAndDialogPostTheNewQuantity() throws Exception {
        openCart();
        tap(row(0).findViewById(R.id.select_cb));
        // tv_right switches to edit mode and its label changes from 编辑 to 完成. The plus and minus
        // steppers appear in the rows.
        tap(cart.findViewById(R.id.tv_right));
        assertEquals("完成", AppRun.texts(cart.findViewById(R.id.tv_right)).get(0));
        assertTrue(row(0).findViewById(R.id.plus_button).isShown());

        // The plus step posts the change to the server. The wait ends when the row shows 3, and by
        // then the server holds 3.
        row(0).findViewById(R.id.plus_button).performClick();
        AppRun.waitFor("new quantity shown", () -> "3".equals(((EditText) row(0).findViewById(R.id.quantity_input)).getText().toString()));
        assertEquals(3, server.cartQuantity(black1));
        assertEquals("修改成功", toast());

        // Clearing the request log makes the later cartchange check see only requests sent from
        // this point on.
        server.clearRequests();
        // The minus step at quantity 1 is refused on the phone with a toast.
        tap(row(2).findViewById(R.id.minus_buttom));              // at 1
        assertEquals("不能再少了。。", toast());

        // the dialog: its own limits, empty input, 0 sent as 1
        tap(row(2).findViewById(R.id.quantity_input));
        Dialog d = ShadowDialog.getLatestDialog();
        EditText in = (EditText) d.findViewById(R.id.quantity_input);
        assertEquals("1", in.getText().toString());
        tap(d.findViewById(R.id.minus_buttom));
        assertEquals("不能再少了。。", toast());
        // At 999999999 the plus step is refused and the text is left as typed.
        in.setText("999999999");
        tap(d.findViewById(R.id.plus_button));
        assertEquals("不能再加了。。", toast());
        assertEquals("999999999", in.getText().toString());
        in.setText("");
        // Confirming an empty field shows a toast, resets the field to 1 and sends nothing.
        tap(d.findViewById(R.id.confirm_button));
        assertEquals("输入不能能为空", toast());
        assertEquals("1", in.getText().toString());
        assertFalse(server.requests().contains("POST cartItem/cartchange"));

        // 50 is over the stock of 19, so the server refuses with its own message. The dialog stays
        // open and the line stays at 1.
        in.setText("50");                                         // over the stock of 19
        d.findViewById(R.id.confirm_button).performClick();
        AppRun.waitFor("refused", () -> "库存不足，最多可购买19件".equals(toast()));
        assertTrue(d.isShowing());
        assertEquals(1, server.cartQuantity(white2));

        // A confirmed 0 is sent as 1. Reopening the dialog and stepping plus once then sends 2.
        in.setText("0");
        d.findViewById(R.id.confirm_button).performClick();
        AppRun.waitFor("dialog closes", () -> !d.isShowing());
        tap(row(2).findViewById(R.id.quantity_input));
        Dialog d2 = ShadowDialog.getLatestDialog();
        tap(d2.findViewById(R.id.plus_button));
        d2.findViewById(R.id.confirm_button).performClick();
        AppRun.waitFor("dialog closes", () -> !d2.isShowing());
        assertEquals(2, server.cartQuantity(white2));

        // the total follows the new quantities once editing ends
        tap(row(2).findViewById(R.id.select_cb));
        tap(cart.findViewById(R.id.tv_right));
        // Row 0 starts with the header text, so its quantity is at index 4 (header, name,
        // colour/size, price, quantity).
        assertEquals("x3", AppRun.texts(row(0)).get(4));
        assertEquals("[合计：￥229]", total());                      // 39 x 3 + 56 x 2
    }

    /** The dialog's steps while a step's update is on its way: the line shows what the server took. */
    @Test
    public void quantityShownIsTheOneSentWhileTheDialogChangesIt() throws Exception {
        openCart();
        tap(cart.findViewById(R.id.tv_right));
        // While the first step's update is on its way, the dialog is stepped twice and never
        // confirmed. The row must end on 3, the value the server took, not the dialog's.
        row(0).findViewById(R.id.plus_button).performClick();         // 2 -> 3 sent
        row(0).findViewById(R.id.quantity_input).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.plus_button).performClick();
        d.findViewById(R.id.plus_button).performClick();               // 4 in the dialog, not sent
        AppRun.waitFor("update answered", () -> "修改成功".equals(toast()));
        assertEquals(3, server.cartQuantity(black1));
        assertEquals("3", ((EditText) row(0).findViewById(R.id.quantity_input)).getText().toString());
    }

    @Test
    public void editModeDeletesLinesClearsSoldOutAndChangesColour() throws Exception {
        openCart();
        tap(cart.findViewById(R.id.tv_right));
        assertFalse(cart.findViewById(R.id.tv_totall).isShown());
        // Deleting with nothing selected only shows a toast.
        tap(cart.findViewById(R.id.btn_delete));
        assertEquals("请选中要删除的宝贝。。", toast());

        tap(row(0).findViewById(R.id.select_cb));
        tap(cart.findViewById(R.id.btn_delete));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("从购物车中移除选中商品", shadowOf(confirm).getMessage().toString());
        // After the confirm, cartQuantity returns -1, meaning the line no longer exists on the
        // server. The adapter then has 2 lines plus the footer.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitFor("line deleted", () -> server.cartQuantity(black1) == -1);
        AppRun.waitFor("row gone", () -> list.getAdapter().getItemCount() == 3);
        settle();
        assertEquals("已删除1件宝贝", toast());
        // Once black1 is gone, the sold-out line becomes row 0 and takes the shop header.
        assertEquals("美品米自营店", AppRun.texts(row(0)).get(0));   // the header moves to the new first line

        // clear the sold-out lines (type 2)
        tap(row(0).findViewById(R.id.sku_button));
        AppRun.waitFor("sold-out line deleted", () -> server.cartQuantity(soldOut) == -1);
        AppRun.waitFor("row gone", () -> list.getAdapter().getItemCount() == 2);
        settle();
        assertTrue(server.requests().contains("GET delcart?&type=2"));
        assertFalse(cart.findViewById(R.id.rl_loading).isShown());

        // colour/size: a sold-out choice is refused, another colour is taken
        tap(row(0).findViewById(R.id.detail_linearlayout));
        View pop = AppRun.waitFor("colour/size window", () -> {
            View w = topWindow();
            return w.findViewById(R.id.tagCloudLayout_color) != null ? w : null;
        });
        assertEquals(Arrays.asList("白色", "红色"), AppRun.texts(pop.findViewById(R.id.tagCloudLayout_color)));
        ViewGroup colours = (ViewGroup) pop.findViewById(R.id.tagCloudLayout_color);
        ViewGroup sizes = (ViewGroup) pop.findViewById(R.id.tagCloudLayout_size);
        // Colour child 1 is 红色 and size child 2 is L. The server answers that this choice is sold
        // out.
        tap(colours.getChildAt(1));
        tap(sizes.getChildAt(2));                                   // red L: none left
        pop.findViewById(R.id.btn_confirm).performClick();
        AppRun.waitFor("refused", () -> "该规格已售罄".equals(toast()));
        tap(sizes.getChildAt(1));                                   // red M
        pop.findViewById(R.id.btn_confirm).performClick();
        AppRun.waitFor("new colour shown", () -> AppRun.texts(row(0)).get(2).equals("颜色：红色  尺码：M"));
        // Red M is accepted, and the line now points at skuIds(2).get(4).
        assertEquals(server.skuIds(2).get(4).longValue(), server.cartSku(white2));
        assertFalse(pop.isShown());
    }

    @Test
    public void refreshAfterSelectAllStartsWithNothingSelected() throws Exception {
        openCart();
        tap(cart.findViewById(R.id.checkbox_select_all));
        assertEquals("[合计：￥134]", total());
        // the lines were bought meanwhile (elsewhere): the refreshed cart is empty
        server.answerOnce("shopcarts", "{\"status\":1,\"pageNo\":1,\"pageSize\":0,\"totalCount\":0,\"result\":[]}");
        AppRun.pull((SwipeRefreshLayout) list.getParent());
        AppRun.waitFor("refreshed", () -> list.getAdapter().getItemCount() == 1);
        settle();
        // A refresh after select-all leaves select-all off and the total at ￥0.
        assertFalse(((android.widget.CheckBox) cart.findViewById(R.id.checkbox_select_all)).isChecked());
        assertEquals("[合计：￥0]", total());
    }

    @Test
    public void deletesKeepTheSelectionInStepWithTheLinesLeft() throws Exception {
        openCart();
        tap(row(0).findViewById(R.id.select_cb));
        // Clearing the sold-out line while row 0 is checked keeps that line checked. The total
        // stays at 39 x 2 = 78, and paying opens OrderConfirmActivity.
        tap(row(1).findViewById(R.id.sku_button));                  // clear the sold-out line
        AppRun.waitFor("row gone", () -> list.getAdapter().getItemCount() == 3);
        settle();
        assertEquals("[合计：￥78]", total());
        tap(cart.findViewById(R.id.btn_pay));                       // the checked line is still the one bought
        // Read from the Application's record of started activities.
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), pay.getComponent().getClassName());
    }

    @Test
    public void colourSizeWindowFollowsTagsByNameWhenNotEveryPairExists() throws Exception {
        // The four SKUs give black M, white S, white M and red S. Black S and red M do not exist,
        // and the line starts on white S.
        long p = server.addProduct(server.categoryId("T恤"), "拼色T恤", 50);
        long blackM = server.addSku(p, "黑色", "M", 50, 5);
        long whiteS = server.addSku(p, "白色", "S", 50, 5);
        server.addSku(p, "白色", "M", 50, 5);
        server.addSku(p, "红色", "S", 50, 5);
        long line = server.addCartLine(ME, whiteS, 1);
        AppRun.logIn(ME, "123456");
        openCart(new Intent(UIUtils.getContext(), CartActivity.class), 1);
        tap(cart.findViewById(R.id.tv_right));
        tap(row(0).findViewById(R.id.detail_linearlayout));
        View pop = AppRun.waitFor("colour/size window", () -> {
            View w = topWindow();
            return w.findViewById(R.id.tagCloudLayout_color) != null ? w : null;
        });
        ViewGroup colours = (ViewGroup) pop.findViewById(R.id.tagCloudLayout_color);
        ViewGroup sizes = (ViewGroup) pop.findViewById(R.id.tagCloudLayout_size);
        // The colours shown are those available in the selected size S, and the sizes are those of
        // the selected colour, white.
        assertEquals(Arrays.asList("白色", "红色"), AppRun.texts(colours));          // the colours of S
        assertEquals(Arrays.asList("S", "M"), AppRun.texts(sizes));                 // the sizes of white
        assertTrue(colours.getChildAt(0).isSelected());
        assertTrue(sizes.getChildAt(0).isSelected());
        assertFalse(sizes.getChildAt(1).isSelected());

        // Red has only S, so the sizes narrow to S and S stays selected.
        tap(colours.getChildAt(1));                                                 // red
        assertEquals(Arrays.asList("S"), AppRun.texts(sizes));
        assertTrue(sizes.getChildAt(0).isSelected());
        tap(colours.getChildAt(0));                                                 // white again
        tap(sizes.getChildAt(1));                                                   // M: its colours, white kept
        // Picking M shows the colours that have M, black and white, and white stays selected.
        assertEquals(Arrays.asList("黑色", "白色"), AppRun.texts(colours));
        assertTrue(colours.getChildAt(1).isSelected());
        assertFalse(colours.getChildAt(0).isSelected());
        tap(colours.getChildAt(0));                                                 // black: its sizes, M kept
        // Black has only M, so M stays selected, and the confirm moves the line to the blackM SKU.
        assertEquals(Arrays.asList("M"), AppRun.texts(sizes));
        assertTrue(sizes.getChildAt(0).isSelected());
        pop.findViewById(R.id.btn_confirm).performClick();
        AppRun.waitFor("new colour shown", () -> AppRun.texts(row(0)).get(2).equals("颜色：黑色  尺码：M"));
        assertEquals(blackM, server.cartSku(line));
    }
}
