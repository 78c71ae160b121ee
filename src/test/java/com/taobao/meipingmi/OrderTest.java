package com.taobao.meipingmi;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.meipingmi.activity.MainActivity;
import com.taobao.meipingmi.adapter.DefaultAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    ShopServer server;
    static final String ME = "13800000001";

    @Before
    public void setUp() throws Exception {
        server = AppRun.newProcess();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void myOrdersListsEachStatusTab() throws Exception {
        long sku = server.skuIds(server.productIds().get(0)).get(0);
        String unpaid = server.addOrder(ME, 0, sku, 1);
        String shipped = server.addOrder(ME, 2, sku, 2);
        AppRun.logIn(ME, "123456");
        MainActivity main = AppRun.launch();
        main.findViewById(R.id.rb_center).performClick();
        View orders = AppRun.waitFor("centre", () -> main.findViewById(R.id.tv_me_orders));
        orders.performClick();
        ViewPager pager = AppRun.waitFor("pager", () -> find(main.findViewById(R.id.fl_main), ViewPager.class));
        try { AppRun.waitFor("x", () -> null); } catch (AssertionError e) { System.out.println("REQ " + server.requests()); System.out.println("PAGER " + pager.getChildCount() + " " + pager.getWidth()+ " " + AppRun.texts(pager)); dump(pager, ""); }
        RecyclerView list = AppRun.waitFor("all orders", () -> {
            RecyclerView r = find(pager, RecyclerView.class);
            return r != null && r.getAdapter() != null && r.getAdapter().getItemCount() >= 2 ? r : null;
        });
        System.out.println(AppRun.texts(list));
    }

    static void dump(View v, String ind) {
        System.out.println(ind + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + (v instanceof RecyclerView ? " items=" + ((RecyclerView) v).getAdapter().getItemCount() : "") + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (v == null) return null;
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T r = find(((ViewGroup) v).getChildAt(i), type);
                if (r != null) return r;
            }
        return null;
    }
}
