package com.taobao.meipingmi;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8, jobs 1-5: SMS login, password login, registration, password reset, staying logged in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.newProcess();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Job 1, from the centre tab: the checks in order, a wrong code, then the right one; the centre then shows. */
    @Test
    public void smsCodeLoginFromCentreTab() throws Exception {
        MainActivity main = AppRun.launch();
        main.findViewById(R.id.rb_center).performClick();
        LoginActivity login = AppRun.open(LoginActivity.class,
                AppRun.waitFor("login opens", () -> shadowOf(main).getNextStartedActivity()));
        assertEquals("验证码登录", title(login));

        tap(login, R.id.login_submit);
        expectToast("请输入手机号和验证码");
        type(login, R.id.et_phone_number, "1380000000");
        type(login, R.id.et_phone_code, "123456");
        assertFalse(login.findViewById(R.id.get_code).isEnabled());
        tap(login, R.id.login_submit);
        expectToast("手机号格式不正确");
        type(login, R.id.et_phone_number, "13800000001");
        tap(login, R.id.login_submit);
        expectToast("请先获取验证码");

        tap(login, R.id.get_code);
        expectToast("验证码已发送");
        String code = server.smsCode("13800000001", 0);
        type(login, R.id.et_phone_code, code.equals("000000") ? "000001" : "000000");
        tap(login, R.id.login_submit);
        expectToast("验证码错误");
        assertFalse(SpUtils.getBoolean(Constants.spKeyIsLogin));
        assertFalse(login.isFinishing());

        type(login, R.id.et_phone_code, code);
        tap(login, R.id.login_submit);
        AppRun.waitFor("login screen closes", login::isFinishing);
        expectToast("登录成功");
        assertTrue(SpUtils.getBoolean(Constants.spKeyIsLogin));
        assertTrue(server.isTokenValid(SpUtils.getString(Constants.spKeySuperToken)));
        assertEquals("13800000001", SpUtils.getString(Constants.spKeyPhoneNumber));

        main.findViewById(R.id.rb_center).performClick();
        AppRun.waitFor("the centre shows the user", () -> AppRun.texts(main.findViewById(R.id.fl_content)).contains("小美"));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    /** Job 2: the password screen's checks in order, a wrong password, then the second user logs in. */
    @Test
    public void passwordLogin() throws Exception {
        LoginActivity login = AppRun.open(LoginActivity.class, new Intent());
        tap(login, R.id.username_login);
        assertEquals("登录", title(login));

        tap(login, R.id.login_submit);
        expectToast("请输入手机号");
        type(login, R.id.et_phone_number, "13800000002");
        tap(login, R.id.login_submit);
        expectToast("请输入密码");
        type(login, R.id.et_phone_number, "2380000000");
        type(login, R.id.et_pwd, "abc12345");
        tap(login, R.id.login_submit);
        expectToast("手机号格式不正确");
        type(login, R.id.et_phone_number, "13800000002");
        type(login, R.id.et_pwd, "abc");
        tap(login, R.id.login_submit);
        expectToast("密码格式不正确");
        assertEquals("", text(login, R.id.et_pwd));

        type(login, R.id.et_pwd, "123456");
        tap(login, R.id.login_submit);
        expectToast("密码错误");
        assertFalse(login.isFinishing());

        type(login, R.id.et_pwd, "abc12345");
        tap(login, R.id.login_submit);
        AppRun.waitFor("login screen closes", login::isFinishing);
        assertTrue(SpUtils.getBoolean(Constants.spKeyIsLogin));
        assertEquals("13800000002", SpUtils.getString(Constants.spKeyPhoneNumber));
        assertTrue(server.isTokenValid(SpUtils.getString(Constants.spKeySuperToken)));
    }

    /** Job 3: registration's checks in order, a wrong invite code, then a new user with an invite code logs in. */
    @Test
    public void registerWithInviteCodeLogsIn() throws Exception {
        LoginActivity login = AppRun.open(LoginActivity.class, new Intent());
        tap(login, R.id.register);
        assertEquals("注册", title(login));

        tap(login, R.id.btn_register);
        expectToast("请填写完整信息");
        type(login, R.id.et_phone_number, "2390000000");
        type(login, R.id.et_phone_code, "123456");
        type(login, R.id.et_reg_pwd, "pass99");
        type(login, R.id.et_reg_pwd_confirm, "pass99");
        tap(login, R.id.btn_register);
        expectToast("手机号格式不正确");
        type(login, R.id.et_phone_number, "13900000003");
        tap(login, R.id.btn_register);
        expectToast("请先获取验证码");
        tap(login, R.id.get_code);
        expectToast("验证码已发送");
        type(login, R.id.et_reg_pwd, "p9");
        tap(login, R.id.btn_register);
        expectToast("密码过短或格式不正确");
        type(login, R.id.et_reg_pwd, "pass98");
        tap(login, R.id.btn_register);
        expectToast("两次输入的密码不一致");

        type(login, R.id.et_reg_pwd, "pass99");
        type(login, R.id.et_phone_code, server.smsCode("13900000003", 1));
        type(login, R.id.et_request_code, "NOSUCH");
        tap(login, R.id.btn_register);
        expectToast("邀请码不存在");
        assertEquals(-1, server.userId("13900000003"));

        String invite = server.inviteCode("13800000001");
        type(login, R.id.et_request_code, invite);
        tap(login, R.id.btn_register);
        AppRun.waitFor("login screen closes", login::isFinishing);
        assertTrue(server.userId("13900000003") > 0);
        assertEquals("pass99", server.password("13900000003"));
        assertEquals(invite, server.boundCode("13900000003"));
        assertTrue(SpUtils.getBoolean(Constants.spKeyIsLogin));
        assertEquals("13900000003", SpUtils.getString(Constants.spKeyPhoneNumber));
    }

    /** Job 4: reset's checks in order, then the new password logs in from the password screen. */
    @Test
    public void resetForgottenPasswordThenLogIn() throws Exception {
        LoginActivity login = AppRun.open(LoginActivity.class, new Intent());
        tap(login, R.id.username_login);
        tap(login, R.id.login_reset);
        assertEquals("找回密码", title(login));

        tap(login, R.id.btn_confirm);
        expectToast("请填写完整信息");
        type(login, R.id.et_phone_number, "13800000001");
        type(login, R.id.et_phone_code, "123456");
        type(login, R.id.et_set_newpwd, "newpass1");
        type(login, R.id.et_set_newpwd_confirm, "newpass2");
        tap(login, R.id.btn_confirm);
        expectToast("两次输入的密码不一致");
        type(login, R.id.et_set_newpwd_confirm, "newpass1");
        tap(login, R.id.btn_confirm);
        expectToast("请先获取验证码");
        tap(login, R.id.get_code);
        expectToast("验证码已发送");
        type(login, R.id.et_phone_code, server.smsCode("13800000001", 2));
        tap(login, R.id.btn_confirm);
        expectToast("密码修改成功");
        AppRun.waitFor("back on the password screen", () -> "登录".equals(title(login)));
        assertEquals("newpass1", server.password("13800000001"));

        type(login, R.id.et_phone_number, "13800000001");
        type(login, R.id.et_pwd, "newpass1");
        tap(login, R.id.login_submit);
        AppRun.waitFor("login screen closes", login::isFinishing);
        assertTrue(SpUtils.getBoolean(Constants.spKeyIsLogin));
    }

    /** Job 5: a stored token the stand-in knows keeps the login at start; once it ends there, a resume clears it. */
    @Test
    public void storedTokenCheckedAtStartAndOnResume() throws Exception {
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
        System.out.println("DBG before " + SpUtils.getBoolean(Constants.spKeyIsLogin) + " " + SpUtils.getString(Constants.spKeySuperToken) + " " + server.requests());
        controller.pause().resume();
        AppRun.waitFor("login cleared", () -> !SpUtils.getBoolean(Constants.spKeyIsLogin));
        Thread.sleep(1000);
        System.out.println("DBG after " + SpUtils.getBoolean(Constants.spKeyIsLogin) + " " + SpUtils.getString(Constants.spKeySuperToken) + " " + server.requests());
        assertEquals("", SpUtils.getString(Constants.spKeySuperToken));
    }

    /** Job 5: an unknown stored token clears the login at start, and the centre tab asks for a login. */
    @Test
    public void unknownTokenClearsLoginAtStart() throws Exception {
        SpUtils.putString(Constants.spKeySuperToken, "0123456789abcdef");
        SpUtils.putBoolean(Constants.spKeyIsLogin, true);
        MainActivity main = launch().get();
        AppRun.waitFor("login cleared", () -> !SpUtils.getBoolean(Constants.spKeyIsLogin));
        assertEquals("", SpUtils.getString(Constants.spKeySuperToken));
        main.findViewById(R.id.rb_center).performClick();
        Intent next = AppRun.waitFor("login opens", () -> shadowOf(main).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    private static ActivityController<MainActivity> launch() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = AppRun.waitFor("the welcome screen hands over", () -> shadowOf(welcome).getNextStartedActivity());
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    private static String title(LoginActivity login) {
        return login.tvTitle.getText().toString();
    }

    private static void tap(Activity a, int id) throws Exception {
        AppRun.waitFor("shown", () -> a.findViewById(id));
        a.findViewById(id).performClick();
        AppRun.waitFor("idle", () -> true);
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void expectToast(String text) throws Exception {
        AppRun.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }
}
