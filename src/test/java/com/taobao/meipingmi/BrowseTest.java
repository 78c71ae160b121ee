package com.taobao.meipingmi;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taobao.meipingmi.activity.MainActivity;
import com.taobao.meipingmi.adapter.BuyAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.newProcess();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static RecyclerView listIn(View root) {
        return StartTest.find(root);
    }

    @Test
    public void explore2() throws Exception {
        MainActivity main = AppRun.launch();
        RecyclerView list = AppRun.waitFor("home list", () -> {
            View v = main.findViewById(R.id.fl_content_view);
            RecyclerView r = v == null ? null : StartTest.find(v);
            return r != null && r.getAdapter() != null && r.getAdapter().getItemCount() > 5 ? r : null;
        });
        RecyclerView cats = StartTest.find((android.view.ViewGroup) list.getChildAt(1));
        System.out.println("cats " + cats.getChildCount());
        cats.getChildAt(0).performClick();
        android.support.v4.app.Fragment f = AppRun.waitFor("two", () -> main.getSupportFragmentManager().findFragmentById(R.id.fl_main));
        System.out.println("frag " + f);
        View fv = f.getView();
        RecyclerView l2 = AppRun.waitFor("l2", () -> { RecyclerView r = StartTest.find(f.getView()); return r != null && r.getAdapter().getItemCount() > 3 ? r : null; });
        System.out.println("texts " + AppRun.texts(f.getView()));
        for (int i = 0; i < l2.getChildCount(); i++) {
            View c = l2.getChildAt(i);
            System.out.println(" child " + l2.getChildAdapterPosition(c) + " " + c.getClass().getSimpleName() + " " + c.getWidth() + "x" + c.getHeight() + " " + AppRun.texts(c));
        }
        System.out.println(server.requests());
        RecyclerView kids = StartTest.find((android.view.ViewGroup) l2.getChildAt(0));
        System.out.println("kids " + kids.getChildCount());
        kids.getChildAt(1).performClick();
        android.support.v4.app.Fragment f3 = AppRun.waitFor("three", () -> { android.support.v4.app.Fragment x = main.getSupportFragmentManager().findFragmentById(R.id.fl_main); return x != f ? x : null; });
        RecyclerView l3 = AppRun.waitFor("l3", () -> { RecyclerView r = StartTest.find(f3.getView()); return r != null && r.getAdapter().getItemCount() > 1 ? r : null; });
        System.out.println("texts3 " + AppRun.texts(f3.getView()) + " " + l3.getAdapter().getItemCount());
        System.out.println(server.requests());
        l3.getChildAt(1).performClick();
        System.out.println("started " + org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void explore() throws Exception {
        MainActivity main = AppRun.launch();
        RecyclerView list = AppRun.waitFor("home list", () -> {
            View v = main.findViewById(R.id.fl_content_view);
            RecyclerView r = v == null ? null : StartTest.find(v);
            return r != null && r.getAdapter() != null && r.getAdapter().getItemCount() > 5 ? r : null;
        });
        BuyAdapter a = (BuyAdapter) list.getAdapter();
        System.out.println("count " + a.getItemCount() + " children " + list.getChildCount() + " h " + list.getHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            View c = list.getChildAt(i);
            System.out.println(" child " + list.getChildAdapterPosition(c) + " " + c.getClass().getSimpleName() + " " + c.getWidth() + "x" + c.getHeight() + " " + AppRun.texts(c));
        }
        for (int k = 0; k < 5; k++) {
            list.scrollToPosition(a.getItemCount() - 1);
            Thread.sleep(500);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            System.out.println("after scroll count " + a.getItemCount() + " texts " + AppRun.texts(list) + " top " + main.findViewById(R.id.iv_top).getVisibility());
        }
        System.out.println(server.requests());
    }
}
