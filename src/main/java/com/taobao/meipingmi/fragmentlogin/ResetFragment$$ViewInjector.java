/*
 * Binds the password reset layout's views to ResetFragment's fields and clears them again on
 * reset. Unlike the registration binder, it sets no click listeners; ResetFragment.createView
 * attaches the fragment itself to the confirm button and the code view. Every lookup is required,
 * so the layout must contain each id.
 */
package com.taobao.meipingmi.fragmentlogin;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.taobao.meipingmi.R;

public class ResetFragment$$ViewInjector {
  public static void inject(Finder finder, ResetFragment fragment, Object source) {
    fragment.phoneNumberEdit = ((EditText) finder
            .findRequiredView(source, R.id.et_phone_number, "field 'etPhoneNumber'"));
    fragment.getCodeView = ((TextView) finder
            .findRequiredView(source, R.id.get_code, "field 'getCode'"));
    fragment.phoneCodeEdit = ((EditText) finder
            .findRequiredView(source, R.id.et_phone_code, "field 'etPhoneCode'"));
    fragment.newPasswordEdit = ((EditText) finder
            .findRequiredView(source, R.id.et_set_newpwd, "field 'etSetNewpwd'"));
    fragment.newPasswordConfirmEdit = ((EditText) finder
            .findRequiredView(source, R.id.et_set_newpwd_confirm, "field 'etSetNewpwdConfirm'"));
    fragment.confirmButton =  ((Button) finder
            .findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm'"));
  }
  
  /**
   * Nulls each bound field so no reference to a destroyed view remains.
   */
  public static void reset(ResetFragment fragment) {
	  fragment.phoneNumberEdit = null;
	  fragment.getCodeView = null;
	  fragment.phoneCodeEdit = null;
	  fragment.newPasswordEdit = null;
	  fragment.newPasswordConfirmEdit = null;
	  fragment.confirmButton = null;
  }
}
