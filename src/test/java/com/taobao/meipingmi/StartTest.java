/*
 * Starts the app through AppRun.launch against a fresh ShopServer and checks the first screen. The
 * bottom tab group opens on the discovery tab, whose RecyclerView fills from the server with the
 * first product first and a sales label among its texts. Tapping the personal centre tab while
 * logged out starts the login activity and leaves discovery checked.
 */
package com.taobao.meipingmi;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import com.taobao.meipingmi.activity.LoginActivity;
import com.taobao.meipingmi.activity.MainActivity;
import com.taobao.meipingmi.adapter.DefaultAdapter;
import com.taobao.meipingmi.bean.PicLogoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.taobao.meipingmi.AppRun.find;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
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
    public void launcherReachesHomeListAndCentreAsksForLogin() throws Exception {
        MainActivity main = AppRun.launch();
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_bottom);
        assertEquals(R.id.rb_discovery, tabs.getCheckedRadioButtonId());
        // The list loads asynchronously; more than five items counts as loaded, and find picks the
        // RecyclerView inside the content frame.
        RecyclerView list = AppRun.waitFor("home list", () -> {
            View v = main.findViewById(R.id.fl_content_view);
            RecyclerView r = find(v, RecyclerView.class);
            return r != null && r.getAdapter() != null && r.getAdapter().getItemCount() > 5 ? r : null;
        });
        // The adapter's dataList is read directly so ids can be compared with the server's product
        // order.
        List<?> products = ((DefaultAdapter<?>) list.getAdapter()).dataList;
        // The first bound product must be the server's first product id.
        assertEquals(server.productIds().get(0).longValue(), ((PicLogoBean) products.get(0)).id);
        assertTrue(AppRun.texts(list).contains("销量"));

        main.findViewById(R.id.rb_center).performClick();
        // The started activity is read from the main activity's shadow and polled until the login
        // activity appears.
        AppRun.waitFor("login opens", () -> {
            android.content.Intent i = shadowOf(main).getNextStartedActivity();
            return i != null && i.getComponent() != null && i.getComponent().getClassName().equals(LoginActivity.class.getName());
        });
        // The check stays on discovery instead of moving to the centre while a login is still
        // required.
        assertEquals(R.id.rb_discovery, tabs.getCheckedRadioButtonId());
    }
}
