/*
 * Binds LoginPwdFragment to its inflated layout. It assigns the phone and password inputs and
 * sends clicks on the submit and reset controls to the fragment's single onClick, which tells them
 * apart by view id.
 */
package com.taobao.meipingmi.fragmentlogin;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;

public class LoginPwdFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.taobao.meipingmi.fragmentlogin.LoginPwdFragment target, Object source) {
    View view;
        // findRequiredView fails if the id is absent from the layout. The quoted text names the
        // binding in that failure.
        view = finder.findRequiredView(source, R.id.et_phone_number, "field 'etPhoneNumber'");
    target.phoneEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
    target.pwdEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.login_submit, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.login_reset, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
  }

  /**
   * Clears only the two input fields. The click listeners remain attached to the old views.
   */
  public static void reset(LoginPwdFragment target) {
    target.phoneEdit = null;
    target.pwdEdit = null;
  }
}
