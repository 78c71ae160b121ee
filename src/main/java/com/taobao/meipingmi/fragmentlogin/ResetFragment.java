/*
 * Runs the password reset form. createView inflates and binds the layout and registers the
 * fragment as click listener, and onClick either requests a reset code or validates and submits
 * the new password. codeRequested links those two paths: a code request sets it and submission
 * checks it. Analytics page events bracket onResume and onPause.
 */
package com.taobao.meipingmi.fragmentlogin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.utils.ToastUtils;
import com.taobao.meipingmi.utils.UIUtils;
import com.taobao.meipingmi.utils.Validator;
import com.umeng.analytics.MobclickAgent;

public class ResetFragment extends BaseLoginFragment{

    EditText phoneNumberEdit;
    TextView getCodeView;
    EditText phoneCodeEdit;
    EditText newPasswordEdit;
    EditText newPasswordConfirmEdit;
    Button confirmButton;

    /**
     * Only the get-code click sets this, and nothing here sets it back to false.
     */
    private boolean codeRequested;

    @Override
    public void onResume() {
        super.onResume();
        //友盟计入fragment生命周期
        MobclickAgent.onPageStart("ResetFragment");

    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟计入fragment生命周期
        MobclickAgent.onPageEnd("ResetFragment");

    }

    @Override
    protected View createView() {
        //添加事件监听
        View view = UIUtils.inflate(R.layout.fragment_reset);
        ButterKnife.inject( this,view );
        // The watcher and click listeners are attached only after binding, since the fields are
        // null before inject.
        phoneNumberEdit.addTextChangedListener(new PhoneNumberTextWatcher(getCodeView));
        confirmButton.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        return view;
    }

    @Override
    protected void initData() {
    }

    @Override
    public int getTitleId() {
        return R.string.reset_pwd_title;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_confirm:
                submitReset();
                break;
            case R.id.get_code:
                sendVerifyCode(getCodeView,phoneNumberEdit,2);//参数:获取验证码按钮、号码输入框、类型(1注册、2找回密码)
                codeRequested = true;
                break;
        }
    }

    /**
     * The order differs from registration: the password rule and the match are checked before the
     * code-requested flag. So a user with mismatched passwords who never requested a code sees the
     * mismatch message first. The empty-field toast reuses the registration message string.
     */
    private void submitReset() {
        String phoneNumber = phoneNumberEdit.getText().toString().trim();
        String phoneCode = phoneCodeEdit.getText().toString().trim();
        String newPassword = newPasswordEdit.getText().toString().trim();
        String newPasswordConfirm = newPasswordConfirmEdit.getText().toString().trim();

        //校验
        // 校验手机号、验证码和密码非空
        if(TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(phoneCode) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(newPasswordConfirm)){
                ToastUtils.showToast(UIUtils.getString(R.string.text_incomplete_reg_info));
        } else if(!Validator.isMobile(phoneNumber)){
            //校验手机号格式
            ToastUtils.showToast(UIUtils.getString(R.string.text_wrong_phone_format));
        }else if(!Validator.isPassword(newPassword) || !Validator.isPassword(newPasswordConfirm)){
                //校验密码
            ToastUtils.showToast(UIUtils.getString(R.string.text_password_too_short));
        }else if(!newPassword.equals(newPasswordConfirm)){
            ToastUtils.showToast(UIUtils.getString(R.string.text_incorrect_password));
        }else if (!codeRequested){
            //是否请求验证码了
            ToastUtils.showToast("请先获取验证码");
        }else {
            //提交重置密码
            resetPwdAsync(phoneNumber,newPassword,phoneCode);
        }
    }

    /**
     * Runs the binder on whatever view the base onCreateView returns, before that view is handed
     * back to the framework.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater,container,savedInstanceState);

        ButterKnife.inject( this,view );

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields once the view is gone.
        ButterKnife.reset( this );
    }
}
