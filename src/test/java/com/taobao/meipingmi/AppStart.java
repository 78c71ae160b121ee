/*
 * Starts a ShopServer, launches the welcome screen, follows its hand-over to the main screen, and
 * prints each screen's visible views as an indented tree. It then lists the loaded home products
 * with their names as the server knows them. The only checks are the waits, so the test fails only
 * when a wait times out or the app throws. The server is stopped in finally, even on failure.
 */
package com.taobao.meipingmi;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.meipingmi.activity.MainActivity;
import com.taobao.meipingmi.activity.WelcomeActivity;
import com.taobao.meipingmi.adapter.DefaultAdapter;
import com.taobao.meipingmi.bean.PicLogoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import shopserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): the shop stand-in, then the launcher under Robolectric, printing what each screen
 * shows. Run with: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AppStart {

    @Test
    public void run() throws Exception {
        ShopServer server = AppRun.newProcess();
        try {
            Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            print("欢迎页 WelcomeActivity", welcome);
            // The welcome screen's recorded start Intent is opened here, since Robolectric only
            // records it.
            MainActivity main = AppRun.open(MainActivity.class,
                    AppRun.waitFor("hand-over", () -> shadowOf(welcome).getNextStartedActivity()));
            // The wait ends at the first RecyclerView under fl_content_view whose adapter has more
            // than 3 items. Until then the lambda returns null, which keeps waitFor polling.
            RecyclerView home = AppRun.waitFor("home list", () -> {
                RecyclerView r = AppRun.find(main.findViewById(R.id.fl_content_view), RecyclerView.class);
                return r != null && r.getAdapter().getItemCount() > 3 ? r : null;
            });
            print("主页 MainActivity", main);
            System.out.println("首页商品 (已加载的页):");
            // dataList holds only the pages loaded so far. Each item is cast to PicLogoBean, and
            // its id is looked up on the server to get a name.
            for (Object o : ((DefaultAdapter<?>) home.getAdapter()).dataList) {
                PicLogoBean p = (PicLogoBean) o;
                System.out.println("  #" + p.id + " " + server.productName(p.id) + "  " + p.url);
            }
        } finally {
            // The server is stopped here even when a wait above timed out.
            server.stop();
        }
    }

    private static void print(String title, Activity activity) {
        System.out.println("==== " + title + " ====");
        describe(activity.getWindow().getDecorView(), "  ");
    }

    /**
     * Prints one line per visible view that has something to show, adding one space of indent per
     * tree level. CompoundButton is tested before TextView because it is also a TextView, so
     * checkboxes print as "[x]" or "[ ]" plus their label.
     */
    private static void describe(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof CompoundButton) {
            System.out.println(indent + "[" + (((CompoundButton) v).isChecked() ? "x" : " ") + "] " + ((TextView) v).getText());
        } else if (v instanceof TextView) {
            if (((TextView) v).getText().length() > 0) System.out.println(indent + ((TextView) v).getText());
        } else if (v instanceof ImageView) {
            // Image views without a drawable print nothing.
            if (((ImageView) v).getDrawable() != null) System.out.println(indent + "(图片)");
        } else if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null) {
            // Pagers and lists print only their page or row counts. Their child views are still
            // walked by the loop below.
            System.out.println(indent + "翻页: " + ((ViewPager) v).getAdapter().getCount() + " 页");
        } else if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            System.out.println(indent + "列表: " + ((RecyclerView) v).getAdapter().getItemCount() + " 行");
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) describe(((ViewGroup) v).getChildAt(i), indent + " ");
    }
}
