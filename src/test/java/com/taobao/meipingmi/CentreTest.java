/*
 * Drives the app's personal-centre tab end to end under Robolectric, against a shop server started
 * fresh for every test, and checks what the screens show, which toasts appear and what the server
 * records. Each test first logs in through the login screen, or presets a login, and then walks
 * the pages with small helpers. view finds a view on the top fragment in fl_main, or on the
 * centre's fl_content when no fragment is there; tap, type, submit and back are built on it. The
 * picture tests write PNG files, answer the intents started for a result by hand, and run the crop
 * screen to get the bytes that must reach the server. All helpers read the shared main field, so
 * centre, launch or the activity controller must set it before the first helper runs.
 */
package com.taobao.meipingmi;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.meiqia.core.MQManager;
import com.taobao.meipingmi.activity.ClipImageActivity;
import com.taobao.meipingmi.activity.LoginActivity;
import com.taobao.meipingmi.activity.MainActivity;
import com.taobao.meipingmi.fragment.*;
import com.taobao.meipingmi.h5.H5Activity;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import cn.jpush.android.api.JPushInterface;
import shopserver.ShopServer;

import static com.taobao.meipingmi.LoginTest.expectToast;
import static com.taobao.meipingmi.LoginTest.started;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre, profile, settings, call centre and the update check at start. */
@RunWith(RobolectricTestRunner.class)
public class CentreTest {
    /**
     * Created anew in setUp and stopped in tearDown, so each test sees only the users, orders,
     * invites and versions it sets up itself.
     */
    ShopServer server;
    /**
     * Replaced by every test, and replaced again after a recreate; every helper reads it.
     */
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppRun.newProcess();
    }

    @After
    public void tearDown() {
        // Runs even when an assertion fails, so one test's server is never left running into the
        // next.
        server.stop();
    }

    /** The user's data and figures from the stand-in; each entry opens its page. */
    @Test
    public void centreShowsUserAndOpensEntries() throws Exception {
        // The invite and the two orders by the second account set up the counts and the total
        // amount that the first account's centre then shows.
        server.invite("13800000001", "13800000002", System.currentTimeMillis());
        long sku = server.skuIds(server.productIds().get(0)).get(0);
        server.addOrder("13800000002", 1, sku, 3);
        server.addOrder("13800000002", 0, sku, 1);
        centre("13800000001", "123456");
        assertEquals(Arrays.asList("小美", "1", "2", "3"), Arrays.asList(text(R.id.tv_me_name),
                text(R.id.tv_me_attention), text(R.id.tv_me_retrans), text(R.id.tv_me_sales_volume)));
        // Only the form of the amount is checked: a yuan sign, a non-zero first digit, then digits
        // or dots. The test therefore does not depend on the product's price.
        assertTrue(text(R.id.tv_me_total_amount).matches("￥[1-9][0-9.]*"));
        // The image fetches are checked through the server's request log, which must come to hold
        // both GETs.
        AppRun.waitFor("head and cover loaded", () -> server.requests().containsAll(
                Arrays.asList("GET img/user/1.png", "GET img/cover/1.png")));

        // entries and pages are parallel arrays: tapping entries[i] must open a fragment of type
        // pages[i].
        int[] entries = {R.id.tv_me_settings, R.id.tv_me_call_center, R.id.tv_me_orders, R.id.tv_me_trans_orders,
                R.id.tv_me_invite, R.id.tv_me_invite_result, R.id.tv_me_invite_rank};
        Class<?>[] pages = {SettingFragment.class, CallCenterFragment.class, MyOrderFragment.class,
                TransOrderFragment.class, GuideInviteFragment.class, GuideSuccessFragment.class, GuideRankFragment.class};
        for (int i = 0; i < entries.length; i++) {
            tap(entries[i]);
            Class<?> page = pages[i];
            // The page must be on top, have a built view and have its first child GONE before the
            // test presses back.
            AppRun.waitFor(page.getSimpleName(), () -> page.isInstance(top()) && top().getView() != null
                    && ((ViewGroup) top().getView()).getChildAt(0).getVisibility() == View.GONE);
            back();
            // Back from each page must leave fl_main empty, so the next entry is tapped on the
            // centre itself.
            assertNull(top());
        }
    }

    /** The profile shows the phone; name, sign and password changes with their checks. */
    @Test
    public void profileNameSignAndPassword() throws Exception {
        centre("13800000002", "abc12345");
        tap(R.id.tv_me_settings);
        tap(R.id.me_personal_data);
        // The phone row shows the number used to log in.
        assertEquals("13800000002", menuText(R.id.me_phone));

        tap(R.id.me_name);
        assertEquals("阿品", text(R.id.etName));
        // A single space counts as an empty name. Then four plain letters fail the 5 to 20
        // character rule. Then a name mixing Chinese characters, an underscore and digits passes
        // and is stored on the server.
        type(R.id.etName, " ");
        submit(R.id.tv_right, "请设置昵称");
        type(R.id.etName, "Apin");
        submit(R.id.tv_right, "请输入5-20个字符(包括小写字母、数字、下划线、中文)");
        type(R.id.etName, "阿品_2024");
        submit(R.id.tv_right, "保存成功");
        // A successful save pops the name page back to the profile.
        AppRun.waitFor("back on the profile", () -> top() instanceof MeInfoFragment);
        assertEquals("阿品_2024", server.userName("13800000002"));

        tap(R.id.me_sign_name);
        // An empty sign is rejected before anything is sent.
        type(R.id.etSign, "");
        submit(R.id.tv_right, "签名不能为空。。");
        type(R.id.etSign, "每天都要美美的");
        submit(R.id.tv_right, "保存成功");
        AppRun.waitFor("back on the profile", () -> top() instanceof MeInfoFragment);
        assertEquals("每天都要美美的", server.userSign("13800000002"));
        // the centre below reloads on each change; a person sees it done before going back
        AppRun.waitFor("the centre shows the new name and sign", () -> "阿品_2024".equals(centreText(R.id.tv_me_name))
                && "每天都要美美的".equals(centreText(R.id.tv_me_sign)));
        // The first back leaves the profile for the settings, and the second leaves the settings
        // for the centre.
        back();
        back();
        assertEquals("阿品_2024", text(R.id.tv_me_name));

        tap(R.id.tv_me_settings);
        tap(R.id.me_modify_pwd);
        // Every field is still empty here, so the completeness check fires first.
        submit(R.id.btn_confirm, "请填写完整的密码信息");
        type(R.id.et_old_pwd, "abc12345");
        // A four-character new password fails the format check, even though both new fields match.
        type(R.id.et_newpwd, "new1");
        type(R.id.et_newpwd_confirm, "new1");
        submit(R.id.btn_confirm, "密码格式不正确");
        type(R.id.et_newpwd, "newpass7");
        // The confirm field is format-checked as well: a value with a space fails before the two
        // new values are compared.
        type(R.id.et_newpwd_confirm, "new 7");
        submit(R.id.btn_confirm, "密码格式不正确");
        // Both new values are now well formed but differ, so the mismatch message is next.
        type(R.id.et_newpwd_confirm, "newpass8");
        submit(R.id.btn_confirm, "两次输入的新密码不一致");
        // The new values are now equal and valid and only the old password is wrong. The page must
        // stay open afterwards.
        type(R.id.et_old_pwd, "wrong99");
        type(R.id.et_newpwd_confirm, "newpass7");
        submit(R.id.btn_confirm, "原密码错误");
        assertTrue(top() instanceof ModifyFragment);
        type(R.id.et_old_pwd, "abc12345");
        submit(R.id.btn_confirm, "密码修改成功");
        AppRun.waitFor("back on the settings", () -> top() instanceof SettingFragment);
        // The server holds the new password only after the final, correct submit.
        assertEquals("newpass7", server.password("13800000002"));
    }

    /** Head picture from the gallery and cover from the camera, each cropped and uploaded. */
    @Test
    public void headPictureAndCoverUpload() throws Exception {
        centre("13800000001", "123456");
        tap(R.id.tv_me_settings);
        tap(R.id.me_personal_data);

        tap(R.id.me_head_pic);
        tap(R.id.ll_head_pic);
        // Granting read access before the sheet choice lets the gallery choice go on to start a
        // chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        sheetItem(1); // 从手机相册选择
        // A 60×40 PNG in the app's files dir is returned as the chooser's result data, as a
        // gallery app would return it.
        File picked = png(new File(main.getFilesDir(), "picked.png"), 60, 40);
        IntentForResult gallery = forResult(i -> Intent.ACTION_CHOOSER.equals(i.getAction()));
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // crop returns the bytes of the cropped file, which must match what the server stored
        // under the user's new picture path.
        byte[] head = crop();
        expectToast("保存成功");
        String pic = server.userPic("13800000001");
        assertArrayEquals(head, server.uploaded(pic));
        AppRun.waitFor("the centre shows the new picture", () -> server.requests().contains("GET " + pic));

        back();
        tap(R.id.me_sufece_pic);
        tap(R.id.ll_head_pic);
        // Taking a photo needs write access and a media provider that answers call, which
        // mediaStore registers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mediaStore();
        sheetItem(0); // 拍照
        IntentForResult camera = forResult(i -> MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction()));
        // No camera runs. The test writes an 80×50 PNG at the EXTRA_OUTPUT path the intent asked
        // for, then returns an empty OK result.
        png(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 80, 50);
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        byte[] cover = crop();
        expectToast("设置成功");
        String bg = server.userCover("13800000001");
        assertArrayEquals(cover, server.uploaded(bg));
        // Uploading a cover leaves the head picture path unchanged.
        assertEquals(pic, server.userPic("13800000001"));
        AppRun.waitFor("the centre shows the new cover", () -> server.requests().contains("GET " + bg));
    }

    /** Clearing the cache, the delivery-notice switch and the feedback page. */
    @Test
    public void settingsCacheNoticeSwitchAndFeedback() throws Exception {
        centre("13800000001", "123456");
        tap(R.id.tv_me_settings);
        String size = menuText(R.id.me_clear_cache);
        // The size is passed as the assertion message, so a failure shows the actual text.
        assertTrue(size, size.endsWith("KB") && !size.equals("0KB"));
        tap(R.id.me_clear_cache);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm dialog must carry both its title and its question before yes is pressed.
        assertTrue(AppRun.texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("清除缓存", "确定要清除吗？")));
        dialog.findViewById(R.id.btn_yes).performClick();
        expectToast("清理完成");
        assertEquals("0KB", menuText(R.id.me_clear_cache));
        // A second clear, with nothing left to clear, answers with a toast instead of the dialog.
        submit(R.id.me_clear_cache, "没有缓存了");

        // Resuming push first makes the switch start checked, whatever earlier tests in the
        // process did.
        JPushInterface.resumePush(main);
        tap(R.id.me_msg_notify);
        assertTrue(((Switch) view(R.id.switchFahuo)).isChecked());         // the switch shows push as it is
        submit(R.id.switchFahuo, "发货提醒已关闭");
        // Turning the switch off really stops push, and reopening the page must show it off.
        assertTrue(JPushInterface.isPushStopped(main));
        back();
        tap(R.id.me_msg_notify);
        assertFalse(((Switch) view(R.id.switchFahuo)).isChecked());
        submit(R.id.switchFahuo, "发货提醒已打开");
        assertFalse(JPushInterface.isPushStopped(main));
        // Two more toggles end where they began, with push running.
        submit(R.id.switchFahuo, "发货提醒已关闭");
        submit(R.id.switchFahuo, "发货提醒已打开");
        assertFalse(JPushInterface.isPushStopped(main));
        back();

        tap(R.id.me_idea_feedback);
        // Feedback opens H5Activity with the feedback URL as its url extra.
        assertEquals(Constants.feedbackUrl, started(main, H5Activity.class).getStringExtra(Constants.intentNameUrl));
    }

    /** The invite code row: a bound code shows; else the dialog's checks, a wrong code, then a good one. */
    @Test
    public void inviteCodeRow() throws Exception {
        // With the two accounts linked by this invite, the first account's row shows the other
        // account's invite code, and tapping the row opens no dialog.
        server.invite("13800000002", "13800000001", System.currentTimeMillis());
        centre("13800000001", "123456");
        tap(R.id.tv_me_settings);
        String bound = server.inviteCode("13800000002");
        AppRun.waitFor("the bound code shows", () -> bound.equals(menuText(R.id.me_invite_code)));
        tap(R.id.me_invite_code);
        assertNull(ShadowDialog.getLatestDialog());
        logout();

        login("13800000002", "abc12345");
        tap(R.id.tv_me_settings);
        // An account with no bound code keeps the row's placeholder text.
        AppRun.waitFor("no code", () -> "加载中…".equals(menuText(R.id.me_invite_code)));
        tap(R.id.me_invite_code);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty code is rejected and the dialog stays open for another try.
        dialog.findViewById(R.id.btn_yes).performClick();
        expectToast("请输入邀请码");
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_invite_code)).setText(server.inviteCode("13800000002"));
        // Entering the account's own code is rejected, and nothing is bound on the server.
        dialog.findViewById(R.id.btn_yes).performClick();
        expectToast("邀请码错误，请核对重新输入");
        assertEquals("", server.boundCode("13800000002"));

        tap(R.id.me_invite_code);
        dialog = ShadowDialog.getLatestDialog();
        String code = server.inviteCode("13800000001");
        ((EditText) dialog.findViewById(R.id.et_invite_code)).setText(code);
        dialog.findViewById(R.id.btn_yes).performClick();
        expectToast("绑定成功");
        // After binding, both the row and the server hold the other account's code.
        assertEquals(code, menuText(R.id.me_invite_code));
        assertEquals(code, server.boundCode("13800000002"));
        // getLatestDialog still returns the earlier, now closed dialog, so isShowing is checked
        // rather than null.
        tap(R.id.me_invite_code);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A newer version at start offers the update; about shows it and help; logout ends the session. */
    @Test
    public void updateAtStartAboutAndLogout() throws Exception {
        // The server offers version 2, named 1.1, while the about page below shows the app as 1.0,
        // so an update is offered at start.
        server.setVersion(2, "1.1", "修复若干问题");
        centre("13800000001", "123456");
        // waitFor's result here is the dialog itself, the first non-null value the supplier gives.
        Dialog update = AppRun.waitFor("update offered", ShadowDialog::getLatestDialog);
        assertTrue(((TextView) update.findViewById(R.id.tv_content)).getText().toString().contains("新版本:1.1"));
        update.findViewById(R.id.dialog_button_cancel).performClick();

        tap(R.id.tv_me_settings);
        tap(R.id.me_about_mpm);
        assertEquals("版本号：1.0", text(R.id.tv_version));
        // The red dot marks that a newer version is known.
        assertEquals(View.VISIBLE, view(R.id.iv_reddot).getVisibility());
        tap(R.id.rl_update);
        // The dialog must be a new one, not the start dialog, and must have tv_content, which the
        // update dialog has.
        AppRun.waitFor("update offered", () -> ShadowDialog.getLatestDialog() != update
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
        ShadowDialog.getLatestDialog().dismiss();
        tap(R.id.rl_help);
        assertEquals(Constants.helpUrl, started(main, H5Activity.class).getStringExtra(Constants.intentNameUrl));
        back();

        // The token is saved before logging out so the test can then check that the server no
        // longer accepts it.
        String token = SpUtils.getString(Constants.spKeySuperToken);
        logout();
        assertFalse(server.isTokenValid(token));
        // After logout the bottom bar falls back to the discovery tab, and the cookie store is
        // empty.
        assertEquals(R.id.rb_discovery, ((RadioGroup) main.findViewById(R.id.rg_bottom)).getCheckedRadioButtonId());
        assertTrue(BaseApplication.getCookieStore().getCookies().isEmpty());
        main.findViewById(R.id.rb_center).performClick();
        // The centre tab asks for a login again.
        started(main, LoginActivity.class);
    }

    /** The same version at start offers nothing, and about says it is the latest. */
    @Test
    public void sameVersionAtStartOffersNothing() throws Exception {
        centre("13800000001", "123456");
        // The version file must be fetched before the about page is checked; otherwise the dot
        // could be GONE only because the check had not run yet.
        AppRun.waitFor("version checked", () -> server.requests().contains("GET app/android/meipingmi_android_version.xml"));
        tap(R.id.tv_me_settings);
        tap(R.id.me_about_mpm);
        assertEquals(View.GONE, view(R.id.iv_reddot).getVisibility());
        submit(R.id.rl_update, "已经是最新版本了");
        // No dialog was ever shown: neither at start nor from the update row.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** A minimum version above the app's forces the update: leaving it closes the app. */
    @Test
    public void forcedUpdateAtStart() throws Exception {
        // A minimum version of 2 lies above the app's, so the update becomes compulsory.
        server.setVersion(3, "1.2", "");
        server.setMinVersion(2, "1.1");
        // No login is needed; the check runs at launch.
        main = AppRun.launch();
        Dialog update = AppRun.waitFor("update offered", ShadowDialog::getLatestDialog);
        assertEquals("当前版本过低，必须升级才能使用", ((TextView) update.findViewById(R.id.tv_content)).getText().toString());
        update.findViewById(R.id.dialog_button_cancel).performClick();
        // Cancelling the forced update finishes the main activity.
        assertTrue(main.isFinishing());
    }

    /** Customer service through the chat stand-in, and the service phone. */
    @Test
    public void callCentre() throws Exception {
        centre("13800000001", "123456");
        // The conversation count before tapping is the baseline; the chat button must add exactly
        // one conversation and bring the client online.
        int chats = MQManager.getInstance(main).getConversationCount();
        tap(R.id.tv_me_call_center);
        tap(R.id.btn_kefu);
        assertEquals(chats + 1, MQManager.getInstance(main).getConversationCount());
        assertTrue(MQManager.getInstance(main).isClientOnline());
        // The call-centre page closes itself once the chat has opened.
        AppRun.waitFor("closed", () -> top() == null);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(R.id.tv_me_call_center);
        tap(R.id.btn_call);
        // Other started activities are skipped until the call intent is found, since each
        // getNextStartedActivity call takes one entry off the queue.
        Intent call = AppRun.waitFor("call", () -> shadowOf(main).getNextStartedActivity());
        while (!Intent.ACTION_CALL.equals(call.getAction())) call = shadowOf(main).getNextStartedActivity();
        // The call goes to the service number as a tel URI.
        assertEquals(Uri.parse("tel:4000000000"), call.getData());
    }

    /** The profile pages opened without the centre's data, and left before the reply comes, still save. */
    @Test
    public void profilePagesSaveWithoutTheCentresDataAndAfterLeaving() throws Exception {
        // Logging in without the UI means the centre never loaded its data, which the next line
        // also clears.
        AppRun.logIn("13800000001", "123456");
        main = AppRun.launch();
        // With the meinfo argument removed, the profile pages open without the centre's user data.
        BaseFragment.arguments.remove("meinfo");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        main.addFragment(new ModifyNameFragment());
        type(R.id.etName, "小美_2025");
        // The page is popped right after the tap. The toast and the server change that follow show
        // that the save completes after the page has gone.
        view(R.id.tv_right).performClick();
        main.getSupportFragmentManager().popBackStackImmediate();
        expectToast("保存成功");
        assertEquals("小美_2025", server.userName("13800000001"));
        main.addFragment(new ModifySignFragment());
        type(R.id.etSign, "新的签名");
        view(R.id.tv_right).performClick();
        main.getSupportFragmentManager().popBackStackImmediate();
        expectToast("保存成功");
        assertEquals("新的签名", server.userSign("13800000001"));

        main.addFragment(new HeadPicFragment());
        // The head picture page is also popped before its reply, while the cover page below is
        // left open.
        pickAndCrop();
        main.getSupportFragmentManager().popBackStackImmediate();
        expectToast("保存成功");
        main.addFragment(new CoverPicFragment());
        pickAndCrop();
        expectToast("设置成功");
    }

    /** A camera shot taken while the page was rebuilt (the phone turned) is still cropped. */
    @Test
    public void headPictureCameraShotAfterThePageIsRebuilt() throws Exception {
        AppRun.logIn("13800000001", "123456");
        // The controller is kept so the activity can be recreated, as on a rotation.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        main = c.get();
        main.addFragment(new HeadPicFragment());
        tap(R.id.ll_head_pic);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mediaStore();
        sheetItem(0); // 拍照
        IntentForResult camera = forResult(i -> MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction()));
        png(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 80, 50);
        // After the recreate, main refers to the new activity; the old one is gone.
        main = c.recreate().get();
        AppRun.waitFor("the page is back", () -> top() instanceof HeadPicFragment);
        // The camera result is delivered to the new activity under the original request code.
        shadowOf(main).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, new Intent());
        IntentForResult r = forResult(i -> i.getComponent() != null
                && i.getComponent().getClassName().equals(ClipImageActivity.class.getName()));
        // The crop screen must get the same URI the camera was told to write, so the output path
        // survived the rebuild.
        assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), r.intent.getData());
    }

    // ---- helpers ----

    /** The picture page's gallery choice: a picked picture, cropped. */
    private void pickAndCrop() throws Exception {
        // Chooses the gallery item, answers the chooser with a new 60×40 PNG, then runs the crop
        // screen.
        tap(R.id.ll_head_pic);
        sheetItem(1);
        File picked = png(new File(main.getFilesDir(), "picked.png"), 60, 40);
        IntentForResult gallery = forResult(i -> Intent.ACTION_CHOOSER.equals(i.getAction()));
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop();
    }

    /** Launches, logs in through the centre tab's login screen (password), and shows the centre. */
    private void centre(String phone, String pwd) throws Exception {
        // Launching leaves the app logged out, so login goes through the centre tab's login
        // screen.
        main = AppRun.launch();
        login(phone, pwd);
    }

    private void login(String phone, String pwd) throws Exception {
        // While logged out, the centre tab starts LoginActivity; AppRun.open builds that activity
        // from the started intent.
        main.findViewById(R.id.rb_center).performClick();
        LoginActivity login = AppRun.open(LoginActivity.class, started(main, LoginActivity.class));
        // Switches the login screen to its password form, then waits until the password field
        // exists.
        login.findViewById(R.id.username_login).performClick();
        AppRun.waitFor("password screen", () -> login.findViewById(R.id.et_pwd));
        ((EditText) login.findViewById(R.id.et_phone_number)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(pwd);
        login.findViewById(R.id.login_submit).performClick();
        // The login activity finishing is the sign of success.
        AppRun.waitFor("logged in", login::isFinishing);
        // Tapping the centre tab again shows the centre; a non-empty name means its data has
        // loaded.
        main.findViewById(R.id.rb_center).performClick();
        AppRun.waitFor("the centre", () -> main.findViewById(R.id.tv_me_name) != null && !text(R.id.tv_me_name).isEmpty());
    }

    private void logout() throws Exception {
        // Works both from the centre and from an open settings page.
        if (!(top() instanceof SettingFragment)) tap(R.id.tv_me_settings);
        tap(R.id.btn_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // Logout is done when the settings page has closed and the stored login flag is off.
        AppRun.waitFor("logged out", () -> top() == null && !SpUtils.getBoolean(Constants.spKeyIsLogin));
    }

    /** The page on top of the centre (the last one added to fl_main), or null. */
    private Fragment top() {
        // Only the newest fragment in fl_main is found, so after back this returns the page below
        // it, or null.
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_main);
    }

    /** A view of the page on top (or of the centre when none), once the page is built. */
    private View view(int id) throws Exception {
        return AppRun.waitFor("view " + main.getResources().getResourceEntryName(id), () -> {
            // With no page open, the lookup falls back to the centre's fl_content.
            View root = top() == null ? main.findViewById(R.id.fl_content) : top().getView();
            View v = root == null ? null : root.findViewById(id);
            // Views that are shown, or deliberately GONE, are returned; anything else makes
            // waitFor try again. GONE is allowed so checks such as the red dot's visibility can
            // run.
            return v != null && (v.isShown() || v.getVisibility() == View.GONE) ? v : null;
        });
    }

    private void back() throws Exception {
        // The back key goes through the activity's own onKeyDown, so its handling of pages and
        // dialogs applies.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppRun.waitFor("idle", () -> true);
    }

    /**
     * Every tap, back and sheet choice ends with the same always-true wait before the next step
     * looks for views.
     */
    private void tap(int id) throws Exception {
        view(id).performClick();
        AppRun.waitFor("idle", () -> true);
    }

    /**
     * Taps the view, then requires the given toast.
     */
    private void submit(int id, String toast) throws Exception {
        tap(id);
        expectToast(toast);
    }

    private void type(int id, String s) throws Exception {
        ((EditText) view(id)).setText(s);
    }

    private String text(int id) throws Exception {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Reads the centre under the open pages directly, without view's wait, which would search the
     * top page instead.
     */
    private String centreText(int id) {
        return ((TextView) main.findViewById(R.id.fl_content).findViewById(id)).getText().toString();
    }

    /**
     * Settings rows keep their value in a tv_text child.
     */
    private String menuText(int row) throws Exception {
        return ((TextView) view(row).findViewById(R.id.tv_text)).getText().toString();
    }

    /**
     * Picks a child of the latest dialog's lLayout_content by position: 0 is the camera and 1 the
     * gallery.
     */
    private void sheetItem(int index) throws Exception {
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content)).getChildAt(index).performClick();
        AppRun.waitFor("idle", () -> true);
    }

    private IntentForResult forResult(Predicate<Intent> which) throws Exception {
        // Drains the queue of activities started for a result and throws away the ones that do not
        // match. Returning null lets waitFor try again after more starts.
        return AppRun.waitFor("started for a result", () -> {
            IntentForResult r;
            while ((r = shadowOf(main).getNextStartedActivityForResult()) != null) if (which.test(r.intent)) return r;
            return null;
        });
    }

    /** The crop screen the page opened: confirmed, its result handed back; returns the cropped file's bytes. */
    private byte[] crop() throws Exception {
        // Finds the start of ClipImageActivity among the intents started for a result, then builds
        // that activity from the intent.
        IntentForResult r = forResult(i -> i.getComponent() != null
                && i.getComponent().getClassName().equals(ClipImageActivity.class.getName()));
        ClipImageActivity clip = AppRun.open(ClipImageActivity.class, r.intent);
        // tv_right confirms the crop, and the crop screen must finish with RESULT_OK.
        clip.findViewById(R.id.tv_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        Intent result = shadowOf(clip).getResultIntent();
        // Hands the crop screen's result intent back to main, as if the crop activity had
        // returned.
        shadowOf(main).receiveResult(r.intent, Activity.RESULT_OK, result);
        // The cropped file is found through the path in the result's data URI.
        return Files.readAllBytes(new File(result.getData().getPath()).toPath());
    }

    /** The device's media store, as far as starting the camera needs it: a scanned file is known by its path. */
    private static void mediaStore() {
        // call answers any method with a file URI for the path given in arg, put under
        // EXTRA_STREAM. The other members are empty.
        ContentProvider media = new ContentProvider() {
            @Override
            public Bundle call(String method, String arg, Bundle extras) {
                Bundle out = new Bundle();
                out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
                return out;
            }

            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        media.attachInfo(RuntimeEnvironment.getApplication(), info);
        // Registered under the media authority, so resolver calls to that authority reach this
        // provider.
        ShadowContentResolver.registerProviderInternal("media", media);
    }

    private static File png(File f, int w, int h) throws Exception {
        // The camera output path's directory may not exist yet.
        f.getParentFile().mkdirs();
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        // Draws one pixel per column in a fixed colour, wrapping by height. With w=60 and h=40,
        // x=45 lands on row 5.
        for (int x = 0; x < w; x++) img.setRGB(x, x % h, 0xfc597a);
        ImageIO.write(img, "png", f);
        return f;
    }
}
