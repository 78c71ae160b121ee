/*
 * Robolectric tests of the shipping address screens, run against an in-process ShopServer. They
 * cover listing, setting the default, deleting, adding and editing with field checks, the region
 * picker, filling the form from contacts, and choosing an address on the order confirmation page.
 * Each test gets a server, logs in as PHONE and seeds addresses through the server. It then drives
 * views with clicks and text and checks both what the screen shows and what the server stored or
 * received.
 */
package com.taobao.meipingmi;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.FormEncodingBuilder;
import com.taobao.meipingmi.activity.AddressListActivity;
import com.taobao.meipingmi.activity.AddressManagerActivity;
import com.taobao.meipingmi.activity.MainActivity;
import com.taobao.meipingmi.activity.OrderConfirmActivity;
import com.taobao.meipingmi.bean.CartBean;
import com.taobao.meipingmi.fragment.MeInfoFragment;
import com.taobao.meipingmi.protocol.SubmitPostProtocol;
import com.taobao.meipingmi.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    static final String PHONE = "13800000001";
    ShopServer server;
    /**
     * Server ids of the two addresses that addTwo creates; they stay 0 in tests that don't call
     * it.
     */
    int home, office;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server and login here, and tearDown stops that server.
        server = AppRun.newProcess();
        AppRun.logIn(PHONE, "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void addTwo() {
        // home is added as the default (the last argument is true); office is not.
        home = server.addAddress(PHONE, "张三", "13912345678", "浙江省", "杭州市", "西湖区", "文三路100号", true);
        office = server.addAddress(PHONE, "李四", "13698765432", "上海市", "上海市", "徐汇区", "漕溪北路88号", false);
    }

    /** As the profile's address row opens it: no extras. */
    private static AddressManagerActivity openManager() {
        return AppRun.open(AddressManagerActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddressManagerActivity.class));
    }

    private static RecyclerView rows(Activity a, int count) throws Exception {
        // The supplier returns null until the list is on screen and complete, so the wait repeats.
        // Count 2 needs 3 adapter items and at least 2 laid-out rows; count 1 needs 2 items and 1
        // row.
        return AppRun.waitFor(count + " address rows", () -> {
            RecyclerView r = list(a.findViewById(R.id.fl_content_view));
            // the rows plus the adapter's footer; the screen shows two of them
            return r != null && r.isShown() && r.getAdapter().getItemCount() == count + 1
                    && r.getChildCount() >= Math.min(count, 2) ? r : null;
        });
    }

    private static RecyclerView list(View v) {
        // A depth-first search that returns the first RecyclerView found under v, or null.
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = list(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        return null;
    }

    /** Waits for the toast; on timeout shows the one that came instead. */
    private static void toast(String expected) throws Exception {
        try {
            AppRun.waitFor("toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            // A timeout raises AssertionError. Comparing once more then fails with the latest
            // toast's text in the message.
            assertEquals(expected, ShadowToast.getTextOfLatestToast());
        }
    }

    private static void click(View root, int id) {
        // performClick runs the view's click handler directly, without a touch event.
        root.findViewById(id).performClick();
    }

    @Test
    public void profileRowOpensManagerWithAddressesDefaultMarked() throws Exception {
        addTwo();
        MainActivity main = AppRun.launch();
        // The profile fragment holds the address row, me_address.
        main.addFragment(new MeInfoFragment());
        AppRun.<View>waitFor("profile", () -> main.findViewById(R.id.me_address)).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // The row starts an activity, and its intent is then used to open the manager. The manager
        // therefore runs with whatever extras the profile gives.
        Intent next = AppRun.waitFor("manager opens", () -> shadowOf(app).getNextStartedActivity());
        RecyclerView rv = rows(AppRun.open(AddressManagerActivity.class, next), 2);
        // Only the first three texts of a row are compared: the name, the phone, and the full
        // address with the region joined to the detail.
        assertEquals(Arrays.asList("收件人姓名：张三", "13912345678", "收货地址：浙江省杭州市西湖区文三路100号"),
                AppRun.texts(rv.getChildAt(0)).subList(0, 3));
        assertEquals(Arrays.asList("收件人姓名：李四", "13698765432", "收货地址：上海市上海市徐汇区漕溪北路88号"),
                AppRun.texts(rv.getChildAt(1)).subList(0, 3));
        // The selected state of ll_default_address is the default mark.
        assertTrue(rv.getChildAt(0).findViewById(R.id.ll_default_address).isSelected());
        assertFalse(rv.getChildAt(1).findViewById(R.id.ll_default_address).isSelected());
    }

    @Test
    public void managerWithoutAddressesShowsEmptyPage() throws Exception {
        AddressManagerActivity a = openManager();
        // With no addresses, the content area shows the empty-page text.
        AppRun.waitFor("empty page", () -> AppRun.texts(a.findViewById(R.id.fl_content_view)).contains("暂无数据"));
    }

    @Test
    public void settingDefaultMovesTheMark() throws Exception {
        addTwo();
        AddressManagerActivity a = openManager();
        RecyclerView rv = rows(a, 2);
        // Drops the requests made while the screen opened, so the later list check holds only what
        // the two taps sent.
        server.clearRequests();
        click(rv.getChildAt(0), R.id.ll_default_address);      // already the default: nothing is sent
        click(rv.getChildAt(1), R.id.ll_default_address);
        toast("设置成功");
        assertEquals(office, server.defaultAddressId(PHONE));
        // Waits until the reloaded list shows 李四 first; rows alone would also accept the list from
        // before.
        RecyclerView again = AppRun.waitFor("list reloaded", () -> {
            RecyclerView r = rows(a, 2);
            return AppRun.texts(r.getChildAt(0)).contains("收件人姓名：李四") ? r : null;
        });
        // Exactly one save and one reload, in that order.
        assertEquals(Arrays.asList("POST address/appsave", "GET address/appmyaddress?"), server.requests());
        assertTrue(again.getChildAt(0).findViewById(R.id.ll_default_address).isSelected());
        assertFalse(again.getChildAt(1).findViewById(R.id.ll_default_address).isSelected());

        // With home gone on the server, the next default change has to fail.
        deleteElsewhere(home);
        // Row 1 is now 张三, the address that was just deleted.
        click(again.getChildAt(1), R.id.ll_default_address);
        toast("设置失败");
        // On failure the mark stays off, and the server's default is still office.
        assertFalse(again.getChildAt(1).findViewById(R.id.ll_default_address).isSelected());
        assertEquals(office, server.defaultAddressId(PHONE));
    }

    /** The list read again after a new default marks none: a default set then still takes. */
    @Test
    public void settingDefaultAfterAReloadThatMarksNone() throws Exception {
        addTwo();
        AddressManagerActivity a = openManager();
        RecyclerView rv = rows(a, 2);
        // The next list read answers only home, marked as not default, though the server will have
        // office as default by then.
        server.answerOnce("address/appmyaddress", "{\"resultStatus\":1,\"result\":[{\"id\":" + home
                + ",\"name\":\"张三\",\"telphone\":\"13912345678\",\"province\":\"浙江省\",\"city\":\"杭州市\","
                + "\"area\":\"西湖区\",\"address\":\"文三路100号\",\"carriage\":8,\"isdefault\":false}]}");
        // Makes office the default; the reload that follows uses the canned answer above.
        click(rv.getChildAt(1), R.id.ll_default_address);
        RecyclerView again = rows(a, 1);
        // The first tap already left 设置成功 as the latest toast. So a rise in the toast count, not
        // the text, shows that the second answer arrived.
        int shown = ShadowToast.shownToastCount();
        click(again.getChildAt(0), R.id.ll_default_address);
        AppRun.waitFor("answered", () -> ShadowToast.shownToastCount() > shown);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // A tap on a row shown as not default is sent, and home becomes the default again.
        assertEquals(home, server.defaultAddressId(PHONE));
        assertTrue(again.getChildAt(0).findViewById(R.id.ll_default_address).isSelected());
    }

    @Test
    public void deleteAsksFirstThenForgetsTheAddress() throws Exception {
        addTwo();
        AddressManagerActivity a = openManager();
        RecyclerView rv = rows(a, 2);
        click(rv.getChildAt(1), R.id.btn_delete);
        // The delete button asks first and sends nothing yet.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要删除吗？", shadowOf(d).getMessage().toString());
        // The negative button only closes the dialog, and both addresses remain.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.waitFor("dialog closed", () -> !d.isShowing());
        assertEquals(2, server.addressIds(PHONE).size());

        click(rv.getChildAt(1), R.id.btn_delete);
        // The positive button sends the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast("删除成功");
        assertEquals(Arrays.asList(home), server.addressIds(PHONE));
        RecyclerView left = rows(a, 1);
        assertTrue(AppRun.texts(left).contains("收件人姓名：张三"));
    }

    /** The address is deleted from another screen (the same user's session) meanwhile. */
    private static void deleteElsewhere(int id) throws Exception {
        // A one-element array lets the anonymous callback flag completion.
        boolean[] done = {false};
        // Building the protocol sends the delete with the logged-in session. Only success sets the
        // flag, so a failed delete ends in a wait timeout.
        new SubmitPostProtocol(Constants.addressDeletePath, new FormEncodingBuilder().add("addressid", "" + id).build()) {
            @Override
            public void onSuccessCallBack(String json) {
                done[0] = true;
            }

            @Override
            public void onFailureCallBack(String json) {
            }
        };
        AppRun.waitFor("deleted elsewhere", () -> done[0]);
    }

    /** Taps the region row and walks the picker: a province, a city, an area. */
    private static List<List<String>> pickRegion(View form, String... names) throws Exception {
        form.findViewById(R.id.ll_choose_address).performClick();
        // null as the previous adapter means any list shown counts as the first level.
        return choose(AppRun.waitFor("picker", ShadowDialog::getLatestDialog), null, names);
    }

    /** Chooses the names level by level, each level once it replaced the one shown before. */
    private static List<List<String>> choose(Dialog dialog, Object shownBefore, String... names) throws Exception {
        ListView lv = (ListView) dialog.findViewById(R.id.lv_area);
        List<List<String>> levels = new ArrayList<>();
        Object last = shownBefore;
        for (String name : names) {
            Object before = last;
            // A level counts as shown only once the ListView holds an adapter other than the last
            // one. This keeps a click's old list from being read as the next level.
            ListAdapter adapter = AppRun.waitFor("level " + levels.size(), () -> lv.getAdapter() != before ? lv.getAdapter() : null);
            last = adapter;
            List<String> shown = new ArrayList<>();
            // The items are read as strings; these are the names shown at this level.
            for (int i = 0; i < adapter.getCount(); i++) shown.add((String) adapter.getItem(i));
            levels.add(shown);
            int at = shown.indexOf(name);
            // Clicks the item at the name's index, with the index also passed as its id.
            lv.performItemClick(adapter.getView(at, null, lv), at, at);
        }
        return levels;
    }

    @Test
    public void regionPickerGoesProvinceCityAreaAndBackByTab() throws Exception {
        AddressManagerActivity a = openManager();
        AppRun.waitFor("empty page", () -> AppRun.texts(a.findViewById(R.id.fl_content_view)).contains("暂无数据"));
        // tv_right in the list screen's title bar opens the add form.
        click(a.findViewById(R.id.ll_address_content), R.id.tv_right);
        View f = form(a, "新增收货地址");
        List<List<String>> levels = pickRegion(f, "广东省", "深圳市", "南山区");
        // The provinces, in the order the picker lists them.
        assertEquals(Arrays.asList("浙江省", "上海市", "广东省", "新疆维吾尔自治区"), levels.get(0));
        assertEquals(Arrays.asList("广州市", "深圳市"), levels.get(1));
        assertEquals(Arrays.asList("南山区", "福田区"), levels.get(2));
        AppRun.waitFor("region shown", () -> text(f, R.id.tv_address).equals("广东省深圳市南山区"));

        click(f, R.id.ll_choose_address);                       // again: the choice so far, then the province tab
        Dialog dialog = ShadowDialog.getLatestDialog();
        // On reopening, the area tab shows the area chosen before.
        assertEquals("南山区", text(dialog.findViewById(R.id.lv_area).getRootView(), R.id.tv_tab_area));
        // Kept so that choose waits for the province list to replace this area list after the tab
        // tap.
        Object areas = ((ListView) dialog.findViewById(R.id.lv_area)).getAdapter();
        click(dialog.findViewById(R.id.lv_area).getRootView(), R.id.tv_tab_province);
        // Only the second level is checked here: the cities under 浙江省.
        assertEquals(Arrays.asList("杭州市", "宁波市"), choose(dialog, areas, "浙江省", "杭州市", "西湖区").get(1));
        AppRun.waitFor("region shown", () -> text(f, R.id.tv_address).equals("浙江省杭州市西湖区"));
    }

    /** The add/edit page shown over the list. */
    private static View form(AddressManagerActivity a, String title) throws Exception {
        return AppRun.waitFor("form " + title, () -> {
            // The form is the fragment in fl_address_root. The list screen's views have no
            // et_name, and the title tells the add form from the edit form.
            android.support.v4.app.Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.fl_address_root);
            View v = f == null ? null : f.getView();
            return v != null && v.findViewById(R.id.et_name) != null
                    && title.equals(((TextView) v.findViewById(R.id.tv_title)).getText().toString()) ? v : null;
        });
    }

    /**
     * setText fires the field's text watchers, just as typing would.
     */
    private static void type(View form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void addChecksInOrderThenSaves() throws Exception {
        addTwo();
        AddressManagerActivity a = openManager();
        rows(a, 2);
        click(a.findViewById(R.id.ll_address_content), R.id.tv_right);
        View f = form(a, "新增收货地址");
        // On an empty form, the name is checked first.
        click(f, R.id.tv_right);
        toast("姓名必须2-15个字符");
        // A single character already brings a hint toast while typing, before save is tapped.
        type(f, R.id.et_name, "王");
        toast("请输入2-15位字符");
        click(f, R.id.tv_right);
        toast("姓名必须2-15个字符");
        type(f, R.id.et_name, "王五");
        // Seven digits fail the phone check.
        type(f, R.id.et_phone, "1371234");
        click(f, R.id.tv_right);
        toast("请检查手机号");
        type(f, R.id.et_phone, "13712345678");
        click(f, R.id.tv_right);
        // With a valid name and phone, the region is checked next.
        toast("请选择地区");
        pickRegion(f, "广东省", "深圳市", "南山区");
        click(f, R.id.tv_right);
        toast("请填写详细地址");
        // Three characters is below the five-character minimum.
        type(f, R.id.et_addrees_detail, "科技园");
        click(f, R.id.tv_right);
        toast("详细地址至少5个字，最多不能超过60个字");
        // Seven characters is within 5 to 60; the checkbox below makes the new address the
        // default.
        type(f, R.id.et_addrees_detail, "科技园南区1栋");
        ((CheckBox) f.findViewById(R.id.checkbox)).setChecked(true);
        click(f, R.id.tv_right);
        toast("保存成功");

        // The list is back once ll_address_content is shown again, now with three rows.
        RecyclerView rv = AppRun.waitFor("list again", () -> a.findViewById(R.id.ll_address_content).isShown() ? rows(a, 3) : null);
        assertEquals(Arrays.asList("收件人姓名：王五", "13712345678", "收货地址：广东省深圳市南山区科技园南区1栋"),
                AppRun.texts(rv.getChildAt(0)).subList(0, 3));
        // Saved with the checkbox on, the new address is the default and listed first.
        assertTrue(rv.getChildAt(0).findViewById(R.id.ll_default_address).isSelected());
        int added = server.defaultAddressId(PHONE);
        // The server text is name, phone, region plus detail, then carriage. The carriage is 10
        // here, against 8 for the Shanghai address in the next test.
        assertEquals("王五 13712345678 广东省深圳市南山区科技园南区1栋 ￥10", server.addressText(added));
    }

    @Test
    public void editIsPrefilledAndSavesTheChange() throws Exception {
        addTwo();
        AddressManagerActivity a = openManager();
        // btn_edit on the second row opens the non-default office address.
        click(rows(a, 2).getChildAt(1), R.id.btn_edit);
        View f = form(a, "编辑收货地址");
        assertEquals("李四", text(f, R.id.et_name));
        assertEquals("13698765432", text(f, R.id.et_phone));
        // tv_address holds only the region; the detail is in its own field.
        assertEquals("上海市上海市徐汇区", text(f, R.id.tv_address));
        assertEquals("漕溪北路88号", text(f, R.id.et_addrees_detail));
        // The box is off because office is not the default.
        assertFalse(((CheckBox) f.findViewById(R.id.checkbox)).isChecked());
        type(f, R.id.et_addrees_detail, "漕溪北路99号2楼");
        click(f, R.id.tv_right);
        toast("保存成功");
        // Waits for a list that shows the new detail, not just any two rows.
        RecyclerView rv = AppRun.waitFor("list again", () -> {
            RecyclerView r = a.findViewById(R.id.ll_address_content).isShown() ? rows(a, 2) : null;
            return r != null && AppRun.texts(r).contains("收货地址：上海市上海市徐汇区漕溪北路99号2楼") ? r : null;
        });
        assertEquals("李四 13698765432 上海市上海市徐汇区漕溪北路99号2楼 ￥8", server.addressText(office));
        // Editing office left home as the default.
        assertEquals(home, server.defaultAddressId(PHONE));

        click(rv.getChildAt(1), R.id.btn_edit);
        View again = form(a, "编辑收货地址");
        type(again, R.id.et_name, "李四四");
        // office is deleted on the server before saving.
        deleteElsewhere(office);
        click(again, R.id.tv_right);
        toast("保存失败");
        // A failed save keeps the form open with the typed name.
        assertTrue(again.isShown());
        assertEquals("李四四", text(again, R.id.et_name));
    }

    /** The phone's contacts, as the picker's provider answers them. */
    public static class ContactsBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Phone rows: only the selection contact_id=7 gets a number, written with a country
            // code, spaces and a dash.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                if ((ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=7").equals(selection)) c.addRow(new Object[]{"+86 136-1234 5678"});
                return c;
            }
            // Contact rows are looked up by the id at the end of the uri. 7 has a name padded with
            // spaces, 9 has a null name, and any other id gives an empty cursor.
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            if (uri.getLastPathSegment().equals("7")) c.addRow(new Object[]{"7", " 赵六 "});
            if (uri.getLastPathSegment().equals("9")) c.addRow(new Object[]{"9", null});    // a contact with no name
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void phoneBookFillsNameAndStrippedPhoneOnceAllowed() throws Exception {
        // The provider is registered under both authorities. The picked uri is under contacts,
        // while Phone.CONTENT_URI is under com.android.contacts.
        Robolectric.buildContentProvider(ContactsBook.class).create("contacts");
        Robolectric.buildContentProvider(ContactsBook.class).create("com.android.contacts");
        AddressManagerActivity a = openManager();
        click(a.findViewById(R.id.ll_address_content), R.id.tv_right);
        View f = form(a, "新增收货地址");
        click(f, R.id.ib_phone_book);
        // Without the permission, the button asks for it instead of opening the contacts.
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.READ_CONTACTS));
        shadowOf(a).getNextStartedActivityForResult();      // the permission dialog
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Every requested permission is denied.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        toast("没有权限");
        // After the denial, no contact picker was started.
        assertEquals(null, shadowOf(a).getNextStartedActivityForResult());

        // With the permissions granted up front, the next tap goes straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        click(f, R.id.ib_phone_book);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("content://contacts/people", pick.intent.getDataString());
        // Answers the pick with contact 7.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://contacts/people/7")));
        // The name is trimmed of its spaces.
        assertEquals("赵六", text(f, R.id.et_name));
        // Only the local digits remain: +86 136-1234 5678 becomes 13612345678.
        assertEquals("13612345678", text(f, R.id.et_phone));
    }

    @Test
    public void phoneBookPickOfNoContactOrANamelessOneKeepsTheFormUp() throws Exception {
        Robolectric.buildContentProvider(ContactsBook.class).create("contacts");
        Robolectric.buildContentProvider(ContactsBook.class).create("com.android.contacts");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        AddressManagerActivity a = openManager();
        click(a.findViewById(R.id.ll_address_content), R.id.tv_right);
        View f = form(a, "新增收货地址");
        type(f, R.id.et_name, "张三丰");
        // Contact 8 has no rows in ContactsBook, the nobody authority has no provider registered,
        // and contact 9 has a null name.
        String[] picked = {"content://contacts/people/8", "content://nobody/1", "content://contacts/people/9"};
        String[] names = {"张三丰", "张三丰", ""};                 // no contact leaves the name; a nameless one empties it
        for (int i = 0; i < picked.length; i++) {
            click(f, R.id.ib_phone_book);
            ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
            shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(picked[i])));
            assertEquals(names[i], text(f, R.id.et_name));
        }
    }

    @Test
    public void chosenAddressGoesBackToTheConfirmPageWithItsCarriage() throws Exception {
        addTwo();
        // Uses the first sku of the first product, with two of it in the cart.
        long sku = server.skuIds(server.productIds().get(0)).get(0);
        CartBean line = new CartBean();
        line.shopCartId = String.valueOf(server.addCartLine(PHONE, sku, 2));
        // The confirm page gets the cart line list and type 1.
        Intent order = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class)
                .putExtra(Constants.KEY_ORDER_DATA, new ArrayList<>(Arrays.asList(line))).putExtra("type", 1);
        OrderConfirmActivity confirm = AppRun.open(OrderConfirmActivity.class, order);
        View address = AppRun.waitFor("confirm page", () -> confirm.findViewById(R.id.ll_address));
        // Waits until the default address, 张三, fills the page.
        AppRun.waitFor("default address", () -> text(confirm.getWindow().getDecorView(), R.id.tv_order_name).equals("收货人姓名：张三"));
        // The pay price before switching, with the leading ￥ cut off.
        double goods = Double.parseDouble(text(address.getRootView(), R.id.tv_pay_price).substring(1));
        address.performClick();
        // Tapping the address row starts the address list for a result.
        ShadowActivity.IntentForResult choose = shadowOf(confirm).getNextStartedActivityForResult();
        assertEquals(AddressListActivity.class.getName(), choose.intent.getComponent().getClassName());

        AddressListActivity list = AppRun.open(AddressListActivity.class, choose.intent);
        RecyclerView rv = rows(list, 2);
        // The default row carries a default-address prefix; the other rows use 收货地址.
        assertEquals("[默认地址]: 浙江省杭州市西湖区文三路100号", text(rv.getChildAt(0), R.id.tv_address));
        assertEquals("收货地址: 上海市上海市徐汇区漕溪北路88号", text(rv.getChildAt(1), R.id.tv_address));
        // Tapping a row picks it and closes the list with result code 2.
        rv.getChildAt(1).performClick();
        assertTrue(list.isFinishing());
        assertEquals(2, shadowOf(list).getResultCode());
        // The list's result is handed back to the confirm page, as the system would on return.
        shadowOf(confirm).receiveResult(choose.intent, 2, shadowOf(list).getResultIntent());
        View page = address.getRootView();
        assertEquals("收货人姓名：李四", text(page, R.id.tv_order_name));
        assertEquals("上海市上海市徐汇区漕溪北路88号", text(page, R.id.tv_order_address));
        // The office address's carriage is 8.
        assertEquals("￥8.0", text(page, R.id.tv_carriage));
        // The expected total is the earlier pay price plus 8.0; for example, 100.0 gives ￥108.0.
        assertEquals("￥" + (goods + 8.0), text(page, R.id.tv_pay_price));
    }
}
