/*
 * Binds LoginSmsFragment to its layout. It assigns the phone and code inputs, the get-code view
 * and the login button. It sends clicks on get-code, submit, username-login and register to the
 * fragment's single onClick. These fields must be set before createView adds the phone text
 * watcher, because the watcher is given getCodeView.
 */
package com.taobao.meipingmi.fragmentlogin;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;

public class LoginSmsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.taobao.meipingmi.fragmentlogin.LoginSmsFragment target, Object source) {
    View view;
        view = finder.findRequiredView(source, R.id.et_phone_number, "field 'etPhoneNumber'");
    target.phoneEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_phone_code, "field 'etPhoneCode'");
    target.codeEdit = (EditText) view;
    // The get-code view is both stored in a field and given a click listener. The stored reference
    // is what the fragment later passes to sendVerifyCode.
    view = finder.findRequiredView(source, R.id.get_code, "field 'getCode' and method 'onClick'");
    target.getCodeView = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    // The login button is stored in a field as well as wired for clicks, unlike the username-login
    // and register controls below, which are only wired for clicks.
    view = finder.findRequiredView(source, R.id.login_submit, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.username_login, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.register, "method 'onClick'");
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
   * Nulls all four view fields so that the fragment stops holding views after its view is
   * destroyed. The listeners stay on the old views.
   */
  public static void reset(LoginSmsFragment target) {
    target.phoneEdit = null;
    target.codeEdit = null;
    target.getCodeView = null;
    target.btnLogin = null;
  }
}
