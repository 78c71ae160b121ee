package com.taobao.meipingmi;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taobao.meipingmi.activity.CartActivity;
import com.taobao.meipingmi.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CartTest {
    ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.newProcess();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void explore() throws Exception {
        List<Long> p1 = server.skuIds(1), p2 = server.skuIds(2), p5 = server.skuIds(5);
        server.addCartLine("13800000001", p1.get(0), 2);
        server.addCartLine("13800000001", p5.get(0), 1);
        server.addCartLine("13800000001", p2.get(1), 1);
        AppRun.logIn("13800000001", "123456");
        MainActivity main = AppRun.launch();
        View ib = AppRun.waitFor("cart button", () -> main.findViewById(R.id.ibCart));
        ib.performClick();
        Intent next = AppRun.waitFor("cart opens", () -> shadowOf(main).getNextStartedActivity());
        CartActivity cart = AppRun.open(CartActivity.class, next);
        try { AppRun.waitFor("lines", () -> {
            RecyclerView r = StartTest.find(cart.findViewById(R.id.fl_content));
            return r != null && r.getAdapter().getItemCount() == 3 ? r : null;
        }); } finally { System.out.println("REQ " + server.requests()); System.out.println("TEXTS " + AppRun.texts(cart.getWindow().getDecorView()));}
        System.out.println("TEXTS " + AppRun.texts(cart.getWindow().getDecorView()));
    }
}
