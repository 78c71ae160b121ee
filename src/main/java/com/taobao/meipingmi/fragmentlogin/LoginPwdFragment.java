/*
 * Handles password login. The phone field is prefilled with the last saved number. Submitting
 * checks the inputs in order (empty phone, empty password, phone format, password format) and
 * shows one toast for the first failure, or starts loginAsync if every check passes. The reset
 * control swaps in a ResetFragment.
 */
package com.taobao.meipingmi.fragmentlogin;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.SpUtils;
import com.taobao.meipingmi.utils.ToastUtils;
import com.taobao.meipingmi.utils.UIUtils;
import com.taobao.meipingmi.utils.Validator;
import com.umeng.analytics.MobclickAgent;

public class LoginPwdFragment extends BaseLoginFragment {

    private String phone;
    private String password;
    /**
     * The ResetFragment is created on the first reset tap and reused afterward, so every later tap
     * shows the same instance.
     */
    private ResetFragment resetFragment;
    EditText phoneEdit;
    EditText pwdEdit;

    @Override
    public void onResume() {
        super.onResume();
        // The start and end calls use the same page name, so the analytics agent counts the time
        // between resume and pause as one page view.
        MobclickAgent.onPageStart("LoginPwdFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoginPwdFragment");
    }
    @Override
    protected View createView() {
        View view = UIUtils.inflate(R.layout.fragment_login_pwd);
        ButterKnife.inject(this,view);
        return view;
    }

    @Override
    public int getTitleId() {
        return R.string.login_title;
    }

    @Override
    protected void initData() {

        // BaseLoginFragment saves this number after each successful login, so a returning user
        // does not have to retype it.
        phoneEdit.setText(SpUtils.getString(Constants.spKeyPhoneNumber));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_submit:
                submitLogin();
                break;
            case R.id.login_reset:
                if (resetFragment == null) {
                    resetFragment = new ResetFragment();
                }
                switchFragment(resetFragment);
                break;

        }
    }

    /**
     * 登录
     */
    private void submitLogin() {

        // Both inputs are trimmed, so surrounding spaces neither fail validation nor reach the
        // server.
        phone = phoneEdit.getText().toString().trim();
        password = pwdEdit.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(UIUtils.getString(R.string.login_toast_error_phone_null));
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(UIUtils.getString(R.string.login_toast_error_pwd_null));
        } else {
            if (!Validator.isMobile(phone)) {
                ToastUtils.showToast(UIUtils.getString(R.string.login_toast_error));
            } else {

                // Only when the password format fails is the password field cleared; the phone
                // field is kept. Once all checks pass, login uses type 2 with an empty verify
                // code.
                if (!Validator.isPassword(password)) {
                    ToastUtils.showToast(UIUtils.getString(R.string.login_toast_error_password));
                    pwdEdit.setText("");
                } else {
                    //异步登录
                    loginAsync(phone, password, "", 2);
                }
            }
        }
    }
}
