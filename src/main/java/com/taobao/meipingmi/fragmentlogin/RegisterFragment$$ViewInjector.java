package com.taobao.meipingmi.fragmentlogin;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class RegisterFragment$$ViewInjector {
  public static void inject(Finder finder, final RegisterFragment fragment, Object source) {
    fragment.phoneNumberEdit = ((EditText) finder
            .findRequiredView(source, 2131624148, "field 'etPhoneNumber'"));
	       		View view;
    (view = (View) finder.findRequiredView(source, 2131624302, "field 'getCode' and method 'onClick'")).setOnClickListener(
			new View.OnClickListener() {
			  public void onClick(View clickedView) {
				  fragment.onClick(clickedView);
			  }
			});
		fragment.getCodeView = ((TextView) view);
    fragment.phoneCodeEdit = ((EditText) finder
            .findRequiredView(source, 2131624303, "field 'etPhoneCode'"));
     fragment.regPasswordEdit = ((EditText) finder
            .findRequiredView(source, 2131624190, "field 'etRegPwd'"));
    fragment.regPasswordConfirmEdit = ((EditText) finder
            .findRequiredView(source, 2131624191, "field 'etRegPwdConfirm'"));
    fragment.requestCodeEdit = ((EditText) finder
            .findRequiredView(source, 2131624192, "field 'etRequestCode'"));
    fragment.agreeTextView = ((TextView) finder
            .findRequiredView(source, 2131624194, "field 'tvRegAgree'"));
    finder.findRequiredView(source, 2131624193, "method 'onClick'")
            .setOnClickListener(new View.OnClickListener() {
      public void onClick(View clickedView) {
	  fragment.onClick(clickedView);
      }
    });
  }
  
  public static void reset(RegisterFragment fragment) {
	  fragment.phoneNumberEdit = null;
	  fragment.getCodeView = null;
	  fragment.phoneCodeEdit = null;
	  fragment.regPasswordEdit = null;
	  fragment.regPasswordConfirmEdit = null;
	  fragment.requestCodeEdit = null;
	  fragment.agreeTextView = null;
  }
}
