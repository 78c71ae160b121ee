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
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.meipingmi.activity.AddressListActivity;
import com.taobao.meipingmi.activity.AddressManagerActivity;
import com.taobao.meipingmi.activity.MainActivity;
import com.taobao.meipingmi.activity.OrderConfirmActivity;
import com.taobao.meipingmi.bean.CartBean;
import com.taobao.meipingmi.fragment.MeInfoFragment;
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
    int home, office;

    @Before
    public void setUp() throws Exception {
        server = AppRun.newProcess();
        AppRun.logIn(PHONE, "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void addTwo() {
        home = server.addAddress(PHONE, "张三", "13912345678", "浙江省", "杭州市", "西湖区", "文三路100号", true);
        office = server.addAddress(PHONE, "李四", "13698765432", "上海市", "上海市", "徐汇区", "漕溪北路88号", false);
    }

    /** As the profile's address row opens it: no extras. */
    private static AddressManagerActivity openManager() {
        return AppRun.open(AddressManagerActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddressManagerActivity.class));
    }

    private static RecyclerView rows(Activity a, int count) throws Exception {
        return AppRun.waitFor(count + " address rows", () -> {
            RecyclerView r = StartTest.find(a.findViewById(R.id.fl_content_view));
            // the rows plus the adapter's footer
            if (r != null) System.out.println("rows " + r.isShown() + " " + r.getChildCount() + " " + r.getAdapter().getItemCount());
            return r != null && r.isShown() && r.getAdapter().getItemCount() == count + 1 && r.getChildCount() >= count ? r : null;
        });
    }

    private static String toastAfter(String what) throws Exception {
        return AppRun.waitFor(what, ShadowToast::getTextOfLatestToast);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    @Test
    public void profileRowOpensManagerWithAddressesDefaultMarked() throws Exception {
        addTwo();
        MainActivity main = AppRun.launch();
        main.addFragment(new MeInfoFragment());
        AppRun.<View>waitFor("profile", () -> main.findViewById(R.id.me_address)).performClick();
        Application app = RuntimeEnvironment.getApplication();
        Intent next = AppRun.waitFor("manager opens", () -> shadowOf(app).getNextStartedActivity());
        RecyclerView rv = rows(AppRun.open(AddressManagerActivity.class, next), 2);
        assertEquals(Arrays.asList("收件人姓名：张三", "13912345678", "收货地址：浙江省杭州市西湖区文三路100号"),
                AppRun.texts(rv.getChildAt(0)).subList(0, 3));
        assertEquals(Arrays.asList("收件人姓名：李四", "13698765432", "收货地址：上海市上海市徐汇区漕溪北路88号"),
                AppRun.texts(rv.getChildAt(1)).subList(0, 3));
        assertTrue(rv.getChildAt(0).findViewById(R.id.ll_default_address).isSelected());
        assertFalse(rv.getChildAt(1).findViewById(R.id.ll_default_address).isSelected());
    }

    @Test
    public void managerWithoutAddressesShowsEmptyPage() throws Exception {
        AddressManagerActivity a = openManager();
        AppRun.waitFor("empty page", () -> AppRun.texts(a.findViewById(R.id.fl_content_view)).contains("暂无数据"));
    }

    @Test
    public void settingDefaultMovesTheMark() throws Exception {
        addTwo();
        AddressManagerActivity a = openManager();
        RecyclerView rv = rows(a, 2);
        server.clearRequests();
        click(rv.getChildAt(0), R.id.ll_default_address);      // already the default: nothing is sent
        click(rv.getChildAt(1), R.id.ll_default_address);
        assertEquals("设置成功", toastAfter("set default"));
        assertEquals(office, server.defaultAddressId(PHONE));
        RecyclerView again = AppRun.waitFor("list reloaded", () -> {
            RecyclerView r = rows(a, 2);
            return AppRun.texts(r.getChildAt(0)).contains("收件人姓名：李四") ? r : null;
        });
        assertTrue(again.getChildAt(0).findViewById(R.id.ll_default_address).isSelected());
        assertFalse(again.getChildAt(1).findViewById(R.id.ll_default_address).isSelected());
        System.out.println(server.requests());
    }

    @Test
    public void deleteAsksFirstThenForgetsTheAddress() throws Exception {
        addTwo();
        AddressManagerActivity a = openManager();
        RecyclerView rv = rows(a, 2);
        click(rv.getChildAt(1), R.id.btn_delete);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要删除吗？", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.waitFor("", () -> true);
        assertEquals(2, server.addressIds(PHONE).size());

        click(rv.getChildAt(1), R.id.btn_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("删除成功", toastAfter("deleted"));
        assertEquals(Arrays.asList(home), server.addressIds(PHONE));
        RecyclerView left = rows(a, 1);
        assertTrue(AppRun.texts(left).contains("收件人姓名：张三"));
    }

    /** Taps the region row and walks the picker: a province, a city, an area. */
    private static List<List<String>> pickRegion(View form, String... names) throws Exception {
        form.findViewById(R.id.ll_choose_address).performClick();
        Dialog dialog = AppRun.waitFor("picker", ShadowDialog::getLatestDialog);
        List<List<String>> levels = new ArrayList<>();
        ListView lv = (ListView) dialog.findViewById(R.id.lv_area);
        Object last = null;
        for (String name : names) {
            Object before = last;
            ListAdapter adapter = AppRun.waitFor("level " + levels.size(), () -> lv.getAdapter() != before ? lv.getAdapter() : null);
            last = adapter;
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < adapter.getCount(); i++) shown.add((String) adapter.getItem(i));
            levels.add(shown);
            int at = shown.indexOf(name);
            lv.performItemClick(adapter.getView(at, null, lv), at, at);
        }
        return levels;
    }

    @Test
    public void regionPickerGoesProvinceCityArea() throws Exception {
        AddressManagerActivity a = openManager();
        AppRun.waitFor("empty page", () -> AppRun.texts(a.findViewById(R.id.fl_content_view)).contains("暂无数据"));
        click(a.findViewById(R.id.ll_address_content), R.id.tv_right);
        View form = AppRun.waitFor("add page", () -> a.findViewById(R.id.et_name));
        List<List<String>> levels = pickRegion(form.getRootView(), "广东省", "深圳市", "南山区");
        assertEquals(Arrays.asList("浙江省", "上海市", "广东省", "新疆维吾尔自治区"), levels.get(0));
        assertEquals(Arrays.asList("广州市", "深圳市"), levels.get(1));
        assertEquals(Arrays.asList("南山区", "福田区"), levels.get(2));
        AppRun.waitFor("region shown", () -> "广东省深圳市南山区".equals(((TextView) a.findViewById(R.id.tv_address)).getText().toString()));
    }
}
