/*
 * Runs the phone registration form. createView inflates and binds the layout, initData appends a
 * tappable agreement link, and button clicks go through onClick to either request a verification
 * code or validate and submit the form. The codeRequested flag is the state shared by those two
 * paths: the code request sets it and submission requires it. Sending codes, registering and the
 * phone text watcher come from BaseLoginFragment and sibling classes, and onResume and onPause
 * report page start and end to the analytics agent.
 */
package com.taobao.meipingmi.fragmentlogin;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.h5.H5Activity;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.ToastUtils;
import com.taobao.meipingmi.utils.UIUtils;
import com.taobao.meipingmi.utils.Validator;
import com.umeng.analytics.MobclickAgent;

public class RegisterFragment extends BaseLoginFragment {

    EditText phoneNumberEdit;
    TextView getCodeView;
    EditText phoneCodeEdit;
    EditText regPasswordEdit;
    EditText regPasswordConfirmEdit;
    EditText requestCodeEdit;
    TextView agreeTextView;

    /**
     * Set to true only by the get-code click and never set back to false in this class, so one
     * request satisfies the submit check for the fragment's lifetime.
     */
    private boolean codeRequested;

    @Override
    public void onResume() {
        super.onResume();
        //友盟计入fragment生命周期
        MobclickAgent.onPageStart("RegisterFragment");

    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟计入fragment生命周期
        MobclickAgent.onPageEnd("RegisterFragment");

    }
    @Override
    protected View createView() {
        View view = UIUtils.inflate(R.layout.fragment_register);
        // Binding must come before the watcher below, because phoneNumberEdit and getCodeView stay
        // null until inject runs.
        ButterKnife.inject( this,view );

        phoneNumberEdit.addTextChangedListener(new PhoneNumberTextWatcher(getCodeView));

        return view;
    }
    @Override
    public int getTitleId() {
        return R.string.register_title;
    }
    @Override
    protected void initData() {
        setAgreementText();
    }

    /**
     * Appends rather than replaces, so the link follows any text the layout already put in
     * agreeTextView. The LinkMovementMethod is what lets the ClickableSpan receive taps at all.
     */
    private void setAgreementText() {
        SpannableString spannableString = new SpannableString("<<云舍网络服务使用协议>>");
        // The span covers the whole string, from 0 to its length, so a tap anywhere on the
        // appended text opens the agreement.
        spannableString.setSpan(new NoLineClickSpan(spannableString.toString()),0,spannableString.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        agreeTextView.append(spannableString);
        agreeTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    //自定义ClickableSpan
    class NoLineClickSpan extends ClickableSpan{

        String text;
        public NoLineClickSpan(String text){
            super();
            this.text = text;
        }
        /**
         * Replaces the default link styling with the login blue colour and keeps the underline.
         */
        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setColor(UIUtils.getResources().getColor(R.color.text_login_blue));
            //显示下划线
            tp.setUnderlineText(true);
        }

        /**
         * Opens the agreement in H5Activity. The URL is always Constants.agreementUrl, which
         * H5Activity compares against to decide whether to show its title bar and the largest text
         * size.
         */
        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(UIUtils.getContext(),H5Activity.class);
            intent.putExtra(Constants.intentNameUrl, Constants.agreementUrl);
            UIUtils.startActivity(intent);
        }
    }


    @Override
    public void onClick(View v) {
        // The base onClick runs first for every click, then the view id picks the action; other
        // ids do nothing more here.
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_register:
                submitRegister();
                break;
            case R.id.get_code:
                //获取验证码
                sendVerifyCode(getCodeView,phoneNumberEdit,1);//参数:获取验证码按钮、号码输入框、类型(1注册、2找回密码)
                // The flag is set as soon as sendVerifyCode returns, whether or not the code
                // request later succeeds.
                codeRequested = true;
                break;
        }
    }
    /**
     * Checks run in a fixed order and only the first one that fails shows a toast: empty fields,
     * phone format, code requested, password rule, then match. For example, filled fields and a
     * valid number with no code request stop at the third check, even if the passwords differ. The
     * value from requestCodeEdit is not checked and is passed through as is, possibly empty.
     */
    private void submitRegister() {
        String phoneNumber = phoneNumberEdit.getText().toString().trim();
        String phoneCode = phoneCodeEdit.getText().toString().trim();
        String password = regPasswordEdit.getText().toString().trim();
        String passwordConfirm = regPasswordConfirmEdit.getText().toString().trim();
        String requestCode = requestCodeEdit.getText().toString().trim();

        //校验
        // 校验手机号、验证码和密码非空
        if(TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(phoneCode) || TextUtils.isEmpty(password) || TextUtils.isEmpty(passwordConfirm)){
            ToastUtils.showToast(UIUtils.getString(R.string.text_incomplete_reg_info));
        } else if(!Validator.isMobile(phoneNumber)){
            //校验手机号格式
            ToastUtils.showToast(UIUtils.getString(R.string.text_wrong_phone_format));
        }else if (!codeRequested){
            //是否请求验证码了
            ToastUtils.showToast("请先获取验证码");
        } else if(!Validator.isPassword(password) || !Validator.isPassword(passwordConfirm)){
            //校验密码
            ToastUtils.showToast(UIUtils.getString(R.string.text_password_too_short));
        }else if(!password.equals(passwordConfirm)){
            ToastUtils.showToast(UIUtils.getString(R.string.text_incorrect_password));
        }else {
           //提交注册
            registerAndLogin(phoneNumber,password,phoneCode,requestCode);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields after the view is destroyed so the fragment holds no stale view
        // references.
        ButterKnife.reset( this );
    }

}
