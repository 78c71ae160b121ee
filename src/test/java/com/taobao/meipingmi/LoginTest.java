/*
 * Exercises the login screen's four modes (SMS code, password, registration and password reset)
 * against a fresh ShopServer for each test, plus the check of a stored token when the app starts
 * and resumes. Each test types into fields and taps. submit expects one toast per tap and resets
 * the toast afterwards, so the same text can't match a stale one. Results are checked in SpUtils
 * preferences (login flag, token, phone number) and on the server. The validation messages come in
 * a fixed order, so each step fixes only the one thing the previous toast complained about.
 */
package com.taobao.meipingmi;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.taobao.meipingmi.activity.LoginActivity;
import com.taobao.meipingmi.activity.MainActivity;
import com.taobao.meipingmi.activity.WelcomeActivity;
import com.taobao.meipingmi.protocollogin.RegProtocol;
import com.taobao.meipingmi.protocollogin.SmsCodeProtocol;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;


import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SMS login, password login, registration, password reset, staying logged in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Fresh for each test and stopped in tearDown; setUp logs nobody in.
     */
    ShopServer server;
    /**
     * The screen that title, tap, submit, type and text work on; each test sets it before using
     * them.
     */
    LoginActivity login;

    @Before
    public void setUp() throws Exception {
        server = AppRun.newProcess();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** From the centre tab: the checks in order, a wrong code, then the right one; the centre then shows. */
    @Test
    public void smsCodeLoginFromCentreTab() throws Exception {
        MainActivity main = AppRun.launch();
        // With nobody logged in, the centre tab starts LoginActivity; started finds it among any
        // other starts.
        main.findViewById(R.id.rb_center).performClick();
        login = AppRun.open(LoginActivity.class, started(main, LoginActivity.class));
        assertEquals("验证码登录", title());

        submit(R.id.login_submit, "请输入手机号和验证码");
        // Ten digits is too short, so get_code stays disabled and submit reports the format before
        // anything else.
        type(R.id.et_phone_number, "1380000000");
        type(R.id.et_phone_code, "123456");
        assertFalse(login.findViewById(R.id.get_code).isEnabled());
        submit(R.id.login_submit, "手机号格式不正确");
        type(R.id.et_phone_number, "13800000001");
        // A well-formed number still can't log in before a code has been requested.
        submit(R.id.login_submit, "请先获取验证码");

        submit(R.id.get_code, "验证码已发送");
        // The code sent for a login; the second argument is 0 here, 1 in registration and 2 in
        // reset.
        String code = server.smsCode("13800000001", 0);
        // Any code but the real one: 000001 if the sent code happens to be 000000, otherwise
        // 000000.
        type(R.id.et_phone_code, code.equals("000000") ? "000001" : "000000");
        submit(R.id.login_submit, "验证码错误");
        assertFalse(SpUtils.getBoolean(Constants.spKeyIsLogin));
        assertFalse(login.isFinishing());

        type(R.id.et_phone_code, code);
        // tap rather than submit: the test waits for the screen to finish before it looks for the
        // success toast.
        tap(R.id.login_submit);
        AppRun.waitFor("login screen closes", login::isFinishing);
        expectToast("登录成功");
        assertTrue(SpUtils.getBoolean(Constants.spKeyIsLogin));
        // A login stores the flag, a token the server accepts, the phone number and a non-empty
        // session id.
        assertTrue(server.isTokenValid(SpUtils.getString(Constants.spKeySuperToken)));
        assertEquals("13800000001", SpUtils.getString(Constants.spKeyPhoneNumber));
        assertFalse(Constants.sessionId.isEmpty());

        main.findViewById(R.id.rb_center).performClick();
        // Tapping the centre tab again now shows the user's page instead of starting the login.
        AppRun.waitFor("the centre shows the user", () -> AppRun.texts(main.findViewById(R.id.fl_content)).contains("小美"));
        assertEquals(R.id.rb_center, ((RadioGroup) main.findViewById(R.id.rg_bottom)).getCheckedRadioButtonId());
    }

    /** The password screen's checks in order, a wrong password, then the second user logs in. */
    @Test
    public void passwordLogin() throws Exception {
        login = AppRun.open(LoginActivity.class, new Intent());
        tap(R.id.username_login);
        assertEquals("登录", title());

        submit(R.id.login_submit, "请输入手机号");
        type(R.id.et_phone_number, "13800000002");
        submit(R.id.login_submit, "请输入密码");
        // A ten-digit number starting with 2, with a valid password, so only the number is wrong.
        type(R.id.et_phone_number, "2380000000");
        type(R.id.et_pwd, "abc12345");
        submit(R.id.login_submit, "手机号格式不正确");
        type(R.id.et_phone_number, "13800000002");
        type(R.id.et_pwd, "abc");
        submit(R.id.login_submit, "密码格式不正确");
        // A rejected password is cleared from its field.
        assertEquals("", text(R.id.et_pwd));

        type(R.id.et_pwd, "123456");
        submit(R.id.login_submit, "密码错误");
        assertFalse(login.isFinishing());

        type(R.id.et_pwd, "abc12345");
        ShadowConnectivityManager net = shadowOf(login.getSystemService(ConnectivityManager.class));
        NetworkInfo online = login.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        // With no active network, the login is refused on the device: the toast shows and the
        // server sees no request. The saved NetworkInfo is put back afterwards so the next tap
        // goes through.
        net.setActiveNetworkInfo(null);
        server.clearRequests();
        submit(R.id.login_submit, "请检查网络");
        assertTrue(server.requests().isEmpty());
        net.setActiveNetworkInfo(online);
        tap(R.id.login_submit);
        AppRun.waitFor("login screen closes", login::isFinishing);
        assertTrue(SpUtils.getBoolean(Constants.spKeyIsLogin));
        assertEquals("13800000002", SpUtils.getString(Constants.spKeyPhoneNumber));
        assertTrue(server.isTokenValid(SpUtils.getString(Constants.spKeySuperToken)));
    }

    /** Registration's checks in order, a wrong invite code, then a new user with an invite code logs in. */
    @Test
    public void registerWithInviteCodeLogsIn() throws Exception {
        login = AppRun.open(LoginActivity.class, new Intent());
        tap(R.id.register);
        assertEquals("注册", title());

        submit(R.id.btn_register, "请填写完整信息");
        type(R.id.et_phone_number, "2390000000");
        type(R.id.et_phone_code, "123456");
        type(R.id.et_reg_pwd, "pass99");
        type(R.id.et_reg_pwd_confirm, "pass99");
        submit(R.id.btn_register, "手机号格式不正确");
        type(R.id.et_phone_number, "13800000001");
        submit(R.id.btn_register, "请先获取验证码");
        // 13800000001 is already registered, so asking for a code fails; the test waits for
        // get_code to be enabled again before using it for a new number.
        submit(R.id.get_code, "该手机号已注册");
        AppRun.waitFor("get code usable again", () -> login.findViewById(R.id.get_code).isEnabled());
        type(R.id.et_phone_number, "13900000003");
        submit(R.id.get_code, "验证码已发送");
        // Two characters is too short; after that, a confirmation that doesn't match is checked.
        type(R.id.et_reg_pwd, "p9");
        submit(R.id.btn_register, "密码过短或格式不正确");
        type(R.id.et_reg_pwd, "pass98");
        submit(R.id.btn_register, "两次输入的密码不一致");

        type(R.id.et_reg_pwd, "pass99");
        type(R.id.et_phone_code, server.smsCode("13900000003", 1));
        type(R.id.et_request_code, "NOSUCH");
        submit(R.id.btn_register, "邀请码不存在");
        // A bad invite code stops the registration; -1 shows that no user was created.
        assertEquals(-1, server.userId("13900000003"));

        String invite = server.inviteCode("13800000001");
        type(R.id.et_request_code, invite);
        tap(R.id.btn_register);
        AppRun.waitFor("login screen closes", login::isFinishing);
        assertTrue(server.userId("13900000003") > 0);
        assertEquals("pass99", server.password("13900000003"));
        // The new user is saved with the password, bound to the inviting user's code, and logged
        // in at once.
        assertEquals(invite, server.boundCode("13900000003"));
        assertTrue(SpUtils.getBoolean(Constants.spKeyIsLogin));
        assertEquals("13900000003", SpUtils.getString(Constants.spKeyPhoneNumber));
    }

    /** Reset's checks in order, then the new password logs in from the password screen. */
    @Test
    public void resetForgottenPasswordThenLogIn() throws Exception {
        login = AppRun.open(LoginActivity.class, new Intent());
        tap(R.id.username_login);
        tap(R.id.login_reset);
        assertEquals("找回密码", title());

        submit(R.id.btn_confirm, "请填写完整信息");
        type(R.id.et_phone_number, "13800000001");
        type(R.id.et_phone_code, "123456");
        type(R.id.et_set_newpwd, "newpass1");
        // New passwords that don't match are reported before the missing code.
        type(R.id.et_set_newpwd_confirm, "newpass2");
        submit(R.id.btn_confirm, "两次输入的密码不一致");
        type(R.id.et_set_newpwd_confirm, "newpass1");
        submit(R.id.btn_confirm, "请先获取验证码");
        submit(R.id.get_code, "验证码已发送");
        type(R.id.et_phone_code, server.smsCode("13800000001", 2));
        submit(R.id.btn_confirm, "密码修改成功");
        // A successful reset returns to the password mode titled 登录, where the new password works.
        AppRun.waitFor("back on the password screen", () -> "登录".equals(title()));
        assertEquals("newpass1", server.password("13800000001"));

        type(R.id.et_phone_number, "13800000001");
        type(R.id.et_pwd, "newpass1");
        tap(R.id.login_submit);
        AppRun.waitFor("login screen closes", login::isFinishing);
        assertTrue(SpUtils.getBoolean(Constants.spKeyIsLogin));
    }

    /** A stored token the stand-in knows keeps the login at start; once it ends there, a resume clears it. */
    @Test
    public void storedTokenCheckedAtStartAndOnResume() throws Exception {
        // A token the server issued, stored with the login flag as if from an earlier run.
        SpUtils.putString(Constants.spKeySuperToken, server.signIn("13800000002"));
        SpUtils.putBoolean(Constants.spKeyIsLogin, true);
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        main.findViewById(R.id.rb_center).performClick();
        AppRun.waitFor("the centre shows the user", () -> AppRun.texts(main.findViewById(R.id.fl_content)).contains("阿品"));
        assertTrue(SpUtils.getBoolean(Constants.spKeyIsLogin));

        // the password is reset elsewhere: the stand-in ends the user's tokens
        new SmsCodeProtocol(Constants.getCodeUrl).requestSmsCode("13800000002", 2);
        new RegProtocol(Constants.saveFindPwdUrl).register("13800000002", "other99", server.smsCode("13800000002", 2), "");
        // Pausing and resuming makes the app check the token again. The token is now unknown, so
        // the flag and the token are cleared.
        controller.pause().resume();
        AppRun.waitFor("login and token cleared", () -> !SpUtils.getBoolean(Constants.spKeyIsLogin)
                && SpUtils.getString(Constants.spKeySuperToken).isEmpty());
    }

    /** An unknown stored token clears the login at start, and the centre tab asks for a login. */
    @Test
    public void unknownTokenClearsLoginAtStart() throws Exception {
        // A token the server never issued.
        SpUtils.putString(Constants.spKeySuperToken, "0123456789abcdef");
        SpUtils.putBoolean(Constants.spKeyIsLogin, true);
        MainActivity main = launch().get();
        AppRun.waitFor("login and token cleared", () -> !SpUtils.getBoolean(Constants.spKeyIsLogin)
                && SpUtils.getString(Constants.spKeySuperToken).isEmpty());
        main.findViewById(R.id.rb_center).performClick();
        // With the login cleared, the centre tab starts LoginActivity; started keeps waiting if it
        // never does.
        started(main, LoginActivity.class);
    }

    private static ActivityController<MainActivity> launch() throws Exception {
        // The welcome screen is built and set up, and the intent it starts is used to build
        // MainActivity, so the start-up token check runs as it would at a real launch.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = AppRun.waitFor("the welcome screen hands over", () -> shadowOf(welcome).getNextStartedActivity());
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /** The next screen the activity started of the given class (permission requests and others skipped). */
    static Intent started(Activity a, Class<?> type) throws Exception {
        return AppRun.waitFor(type.getSimpleName() + " opens", () -> {
            Intent i;
            // Drains every started intent, dropping those with no component or of another class,
            // until one of the wanted class comes; returning null keeps waitFor polling.
            while ((i = shadowOf(a).getNextStartedActivity()) != null)
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) return i;
            return null;
        });
    }

    private String title() {
        return login.tvTitle.getText().toString();
    }

    private void tap(int id) throws Exception {
        // Waits for the view to exist, since a mode switch may not have built it yet, then clicks
        // and waits for idle.
        AppRun.waitFor("shown", () -> login.<View>findViewById(id)).performClick();
        AppRun.waitFor("idle", () -> true);
    }

    private void submit(int id, String toast) throws Exception {
        tap(id);
        expectToast(toast);
    }

    private void type(int id, String s) {
        ((EditText) login.findViewById(id)).setText(s);
    }

    private String text(int id) {
        return ((TextView) login.findViewById(id)).getText().toString();
    }

    static void expectToast(String text) throws Exception {
        // Resetting after the match means a repeated message in the next step must be shown again
        // to pass.
        AppRun.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }
}
