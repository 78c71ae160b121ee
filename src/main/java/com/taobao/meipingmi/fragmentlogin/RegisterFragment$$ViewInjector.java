/*
 * Binds the registration layout's views to RegisterFragment's package-private fields and sends
 * clicks on the code button and the register button to the fragment's single onClick. reset clears
 * those fields again. inject must run after the layout is inflated, because every lookup is
 * required and fails when an id is missing from the layout.
 */
package com.taobao.meipingmi.fragmentlogin;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.taobao.meipingmi.R;

public class RegisterFragment$$ViewInjector {
  public static void inject(Finder finder, final RegisterFragment fragment, Object source) {
    fragment.phoneNumberEdit = ((EditText) finder
            .findRequiredView(source, R.id.et_phone_number, "field 'etPhoneNumber'"));
	       		// The code view is fetched once into a local so that the same instance gets the
	       		// click listener and is also stored as getCodeView.
	       		View view;
    (view = finder.findRequiredView(source, R.id.get_code, "field 'getCode' and method 'onClick'")).setOnClickListener(
			new View.OnClickListener() {
			  public void onClick(View clickedView) {
				  fragment.onClick(clickedView);
			  }
			});
		fragment.getCodeView = ((TextView) view);
    fragment.phoneCodeEdit = ((EditText) finder
            .findRequiredView(source, R.id.et_phone_code, "field 'etPhoneCode'"));
     fragment.regPasswordEdit = ((EditText) finder
            .findRequiredView(source, R.id.et_reg_pwd, "field 'etRegPwd'"));
    fragment.regPasswordConfirmEdit = ((EditText) finder
            .findRequiredView(source, R.id.et_reg_pwd_confirm, "field 'etRegPwdConfirm'"));
    fragment.requestCodeEdit = ((EditText) finder
            .findRequiredView(source, R.id.et_request_code, "field 'etRequestCode'"));
    fragment.agreeTextView = ((TextView) finder
            .findRequiredView(source, R.id.tv_reg_agree, "field 'tvRegAgree'"));
    // The register button is not kept in a field; only its listener refers to the fragment, so
    // reset has nothing to clear for it.
    finder.findRequiredView(source, R.id.btn_register, "method 'onClick'")
            .setOnClickListener(new View.OnClickListener() {
      public void onClick(View clickedView) {
	  fragment.onClick(clickedView);
      }
    });
  }
  
  /**
   * Nulls every bound field so the fragment drops its references to the destroyed view; the
   * listeners set in inject stay on the views themselves.
   */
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
