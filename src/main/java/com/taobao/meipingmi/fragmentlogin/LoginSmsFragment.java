/*
 * Runs SMS-code login, and its back arrow closes the activity instead of popping a fragment. A
 * text watcher on the phone field is handed the get-code view. Tapping get-code requests a code
 * and sets codeSent. Submitting checks phone, code and that flag before calling loginAsync with
 * type 1. The other controls switch to the password-login or registration fragments, each created
 * once and then reused.
 */
package com.taobao.meipingmi.fragmentlogin;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.SpUtils;
import com.taobao.meipingmi.utils.ToastUtils;
import com.taobao.meipingmi.utils.UIUtils;
import com.taobao.meipingmi.utils.Validator;
import com.umeng.analytics.MobclickAgent;

public class LoginSmsFragment extends BaseLoginFragment{

    private String phone;
    private String code;
    /**
     * This flag is set on every get-code tap, even when sendVerifyCode sends nothing because there
     * is no network. It is never cleared for the life of this instance.
     */
    private boolean codeSent;
    private LoginPwdFragment pwdFragment;
    private RegisterFragment registerFragment;

    EditText phoneEdit;
    EditText codeEdit;
    TextView getCodeView;
    Button btnLogin;


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("LoginSmsFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoginSmsFragment");
    }
    @Override
    protected View createView() {
        View view = UIUtils.inflate(R.layout.fragment_login_sms);
        ButterKnife.inject(this,view);
        // The watcher receives getCodeView, so it can only be built after ButterKnife.inject has
        // assigned that field.
        phoneEdit.addTextChangedListener(new PhoneNumberTextWatcher(getCodeView));
        return view;
    }

    /**
     * super.initViews runs first and sets the default pop listener, which is then replaced.
     * Reversing the order would keep the pop behavior.
     */
    protected void initViews() {
        super.initViews();
        activity.ivBackFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is notified before it finishes, even though no login happened on
                // this path.
                activity.notifyLoginFinished();
                activity.finish();
            }
        });
    }

    @Override
    public int getTitleId() {
        return R.string.login_phone_code_title;
    }

    @Override
    protected void initData() {
        phoneEdit.setText(SpUtils.getString(Constants.spKeyPhoneNumber));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.get_code:
                // This screen requests codes with sendType 0. codeSent is set right after the
                // request is started, without waiting for any result.
                sendVerifyCode(getCodeView, phoneEdit, 0);
                codeSent = true;
                break;
            case R.id.login_submit:
                submitLogin();
                break;
            case R.id.username_login:
                if (pwdFragment == null) {
                    pwdFragment = new LoginPwdFragment();
                }
                switchFragment(pwdFragment);
                break;
            case R.id.register:
                if (registerFragment == null) {
                    registerFragment = new RegisterFragment();
                }
                switchFragment(registerFragment);
                break;
        }
    }

    /**
     * 登录
     */
    private void submitLogin() {
        phone = phoneEdit.getText().toString().trim();
        code = codeEdit.getText().toString().trim();

        // An empty phone or an empty code gives the same message. The phone format is checked
        // before the codeSent flag. On success, loginAsync gets the literal "pwd" as its password,
        // the entered code, and type 1.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            ToastUtils.showToast(UIUtils.getString(R.string.login_toast_error_phone_code_null));
        } else if (!Validator.isMobile(phone)) {
            ToastUtils.showToast(UIUtils.getString(R.string.login_toast_error));
        } else if (!codeSent) {
            // This toast tells the user to get a verification code first. It appears when a code
            // was typed without tapping get-code on this instance.
            ToastUtils.showToast("请先获取验证码");
        } else {

            //异步登录
            loginAsync(phone, "pwd", code, 1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Calls the injector's reset, which nulls the bound view fields once the view is
        // destroyed.
        ButterKnife.reset(this);
    }
}
