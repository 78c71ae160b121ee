package com.taobao.meipingmi.fragmentlogin;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class ResetFragment$$ViewInjector {
  public static void inject(Finder finder, ResetFragment fragment, Object source) {
    fragment.phoneNumberEdit = ((EditText) finder
            .findRequiredView(source, 2131624148, "field 'etPhoneNumber'"));
    fragment.getCodeView = ((TextView) finder
            .findRequiredView(source, 2131624302, "field 'getCode'"));
    fragment.phoneCodeEdit = ((EditText) finder
            .findRequiredView(source, 2131624303, "field 'etPhoneCode'"));
    fragment.newPasswordEdit = ((EditText) finder
            .findRequiredView(source, 2131624188, "field 'etSetNewpwd'"));
    fragment.newPasswordConfirmEdit = ((EditText) finder
            .findRequiredView(source, 2131624189, "field 'etSetNewpwdConfirm'"));
    fragment.confirmButton =  ((Button) finder
            .findRequiredView(source, 2131624091, "field 'btnConfirm'"));
  }
  
  public static void reset(ResetFragment fragment) {
	  fragment.phoneNumberEdit = null;
	  fragment.getCodeView = null;
	  fragment.phoneCodeEdit = null;
	  fragment.newPasswordEdit = null;
	  fragment.newPasswordConfirmEdit = null;
	  fragment.confirmButton = null;
  }
}
