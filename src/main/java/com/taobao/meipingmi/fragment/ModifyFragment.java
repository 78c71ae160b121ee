/*
 * Lets the user change the password. The confirm button checks the three inputs on the main
 * thread. A background task then sends the old and new password through ModifyPwdProtocol and
 * closes the activity on success. Page start and end are reported to MobclickAgent in onResume and
 * onPause.
 */
package com.taobao.meipingmi.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.protocollogin.ModifyPwdProtocol;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.ThreadUtils;
import com.taobao.meipingmi.utils.ToastUtils;
import com.taobao.meipingmi.utils.UIUtils;
import com.taobao.meipingmi.utils.Validator;
import com.taobao.meipingmi.view.LoadingPage;
import com.umeng.analytics.MobclickAgent;

public class ModifyFragment extends BaseFragment {

    ImageView backView;

    TextView titleView;

    ImageButton cartButton;

    TextView rightView;

    EditText oldPwdView;

    EditText newPwdView;

    EditText confirmPwdView;

    Button confirmButton;

    @Override
    public void onResume() {
        super.onResume();
        // 友盟统计
        MobclickAgent.onPageStart("ModifyFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        // 友盟统计
        MobclickAgent.onPageEnd("ModifyFragment");
    }

    @Override
    public int loadState() {
        // Nothing to load; the page is shown at once.
        return LoadingPage.STATU_SUCCESS;
    }

    @Override
    public View createView() {
        View view = UIUtils.inflate(R.layout.fragment_modify_pwd);
        ButterKnife.inject(this, view);

        super.createView();

        return view;
    }

    @Override
    protected void initViews() {
        cartButton.setVisibility(View.GONE);
        rightView.setVisibility(View.GONE);
        titleView.setText(UIUtils.getString(R.string.modify_pwd));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                validateAndChange();
                break;
        }
    }

    /**
     * Checks in order: all three fields non-empty after trimming, both new fields accepted by
     * Validator.isPassword, then new equal to confirm. The first failing check shows its toast and
     * stops. Two valid but different entries such as "abc123" and "abc124" pass the first two
     * checks and stop at the third.
     */
    private void validateAndChange() {
        // Trimming means leading and trailing spaces are neither checked nor sent.
        String oldPwd = oldPwdView.getText().toString().trim();
        String newPwd = newPwdView.getText().toString().trim();
        String confirmPwd = confirmPwdView.getText().toString().trim();

        if (TextUtils.isEmpty(oldPwd)
                || TextUtils.isEmpty(newPwd)
                || TextUtils.isEmpty(confirmPwd)) {
            ToastUtils.showToast(UIUtils.getString(R.string.input_pwd));
            return;
        }

        if (!Validator.isPassword(newPwd)
                || !Validator.isPassword(confirmPwd)) {
            ToastUtils.showToast(UIUtils.getString(R.string.input_pwd_illegal));
            return;
        }

        if (!newPwd.equals(confirmPwd)) {
            ToastUtils.showToast(UIUtils.getString(R.string.input_pwd_not_equal));
            return;
        }

        // 修改密码
        changePassword(oldPwd, newPwd);
    }

    /**
     * 修改密码
     *
     * @param oldPwd
     * @param newPwd
     */
    private void changePassword(final String oldPwd, final String newPwd) {

        // The request runs off the main thread through ThreadUtils; the task keeps the fragment
        // until it finishes.
        ThreadUtils.runInThread(new PasswordChangeTask(this, oldPwd, newPwd));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields after the base teardown.
        ButterKnife.reset(this);
    }

    /**
     * Holds the fragment strongly, so the fragment object outlives its view until the request
     * returns.
     */
    static class PasswordChangeTask implements Runnable {
        final ModifyFragment fragment;
        final String oldPwd;
        final String newPwd;

        PasswordChangeTask(ModifyFragment fragment, String oldPwd, String newPwd) {
            this.fragment = fragment;
            this.oldPwd = oldPwd;
            this.newPwd = newPwd;
        }

        @Override
        public void run() {
            ModifyPwdProtocol modifyPwdProtocol = new ModifyPwdProtocol(Constants.MODIFY_PWD_URL);
            // A false result changes nothing on screen here; on true, closeActivity is called from
            // the worker thread.
            if (modifyPwdProtocol.modifyPassword(oldPwd, newPwd)) {
                fragment.closeActivity();
            }
        }
    }
}
