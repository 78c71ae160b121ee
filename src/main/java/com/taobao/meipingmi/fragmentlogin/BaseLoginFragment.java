/*
 * Provides the shared base for the login screens. onCreateView records the hosting LoginActivity,
 * builds the subclass's view, sets up the shared title bar and then runs the subclass's data
 * setup, in that order. Subclasses supply the layout, the title string and the initial data. The
 * base adds navigation helpers that delegate to the activity, and network actions that run
 * protocol calls on a worker thread while showing the activity's loading indicator. A successful
 * login saves the phone number, broadcasts a request to reload user info, notifies the activity
 * and finishes it.
 */
package com.taobao.meipingmi.fragmentlogin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.meipingmi.activity.LoginActivity;
import com.taobao.meipingmi.protocollogin.LoginProtocol;
import com.taobao.meipingmi.protocollogin.RegProtocol;
import com.taobao.meipingmi.utils.AppUtils;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.NetWorkUtil;
import com.taobao.meipingmi.utils.SendCodeUtils;
import com.taobao.meipingmi.utils.SpUtils;
import com.taobao.meipingmi.utils.ThreadUtils;
import com.taobao.meipingmi.utils.UIUtils;

public abstract class BaseLoginFragment extends Fragment implements View.OnClickListener {

    /**
     * Both fields are assigned at the start of onCreateView, so any method using them must not run
     * before the view is created. The cast fails if the fragment is hosted by an activity other
     * than LoginActivity.
     */
    public Context context;
    public LoginActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        activity = ((LoginActivity) getActivity());
        // createView runs first because subclasses bind their view fields there, and their
        // initData reads those fields.
        View rootView = createView();
        initViews();
        initData();
        return rootView;
    }


    protected void initViews() {
        // The title text is the string resource that getTitleId returns.
        activity.tvTitle.setText(UIUtils.getString(getTitleId()));
        // The cart icon on the shared title bar stays hidden while a login fragment is shown.
        activity.ivCart.setVisibility(View.GONE);
        // By default the back arrow pops this fragment. LoginSmsFragment replaces this listener so
        // that it closes the whole activity.
        activity.ivBackFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitLogin();
            }
        });
    }

    public abstract int getTitleId();

    protected abstract void initData();

    protected abstract View createView();

    /**
     * This is a no-op default. Subclasses override it, and their view injectors route each bound
     * click here, where the handler switches on the view id.
     */
    @Override
    public void onClick(View v) {

    }

    public void exitLogin (){
        activity.popFragment();
    }

    public void switchFragment(BaseLoginFragment fragment) {
        activity.showFragment(fragment);
    }

    public void setLoading(boolean isLoading) {
        activity.setLoadingVisible(isLoading);
    }



    /**
     * 注册并登录
     */
    public void registerAndLogin(final String phone, final String pwd, final String verifyCode, final String inviteCode) {
        // Without a network connection the method returns at once, with no loading indicator and
        // no feedback from this method.
        if (NetWorkUtil.isNetworkAvailable()) {
            setLoading(true);
            ThreadUtils.runInThread(new Runnable() {
                @Override
                public void run() {
                    RegProtocol regProtocol = new RegProtocol(Constants.savePwdUrl);
                    // Login is attempted only after registration returns true. The phone and
                    // password just registered are reused as the credentials.
                    if (regProtocol.register(phone, pwd, verifyCode, inviteCode)) {
                        LoginProtocol loginProtocol = new LoginProtocol(Constants.loginCheckUrl);
                        // This call passes an empty verify code and login type 2, the same
                        // arguments LoginPwdFragment passes for password login.
                        if (loginProtocol.login(phone, pwd, "", 2)) {
                            SpUtils.putString(Constants.spKeyPhoneNumber, phone);
                            AppUtils.sendBroadcast(new Intent(Constants.broadcastLoadMeInfo));
                            activity.notifyLoginFinished();
                            activity.finish();
                        }
                    }
                    // The loading indicator is hidden on both success and failure. It is posted to
                    // the UI thread because it changes the activity's views.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setLoading(false);
                        }
                    });
                }
            });
        }
    }

    /**
     * 登录
     */
    public void loginAsync(final String phone, final String password, final String verifyCode, final int loginType) {
        if (NetWorkUtil.isNetworkAvailable()) {
            setLoading(true);
            ThreadUtils.runInThread(new Runnable() {
                @Override
                public void run() {
                    LoginProtocol loginProtocol = new LoginProtocol(Constants.loginCheckUrl);
                    // The caller chooses loginType and verifyCode: the password screen passes 2
                    // with an empty code, and the SMS screen passes 1 with the entered code.
                    if (loginProtocol.login(phone, password, verifyCode, loginType)) {
                        //保存手机号
                        SpUtils.putString(Constants.spKeyPhoneNumber, phone);
                        AppUtils.sendBroadcast(new Intent(Constants.broadcastLoadMeInfo));
                        activity.notifyLoginFinished();
                        activity.finish();
                    }
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setLoading(false);
                        }
                    });
                }
            });
        }
    }

    /**
     * 重置密码
     */
    public void resetPwdAsync(final String phone, final String password, final String code) {
        if (NetWorkUtil.isNetworkAvailable()) {
            setLoading(true);
            ThreadUtils.runInThread(new Runnable() {
                @Override
                public void run() {
                    // Password reset reuses RegProtocol.register, but with the find-password URL,
                    // the code as its third argument and an empty invite code.
                    RegProtocol protocol = new RegProtocol(Constants.saveFindPwdUrl);
                    // If the reset succeeds, exitLogin pops this fragment and returns to the
                    // previous screen. If it fails, the user stays here.
                    if (protocol.register(phone, password, code, "")) {
                        // 重置成功返回登录页面
                        exitLogin();
                    }
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setLoading(false);
                        }
                    });
                }
            });
        }
    }

    /**
     * sendType is passed through unchanged to SendCodeUtils. Without a network connection nothing
     * is sent.
     */
    public void sendVerifyCode(TextView getCodeView, EditText phoneEdit, int sendType) {
        if (NetWorkUtil.isNetworkAvailable()) {
            new SendCodeUtils().sendCode(getCodeView, phoneEdit, sendType);
        }
    }



}
