/*
 * Binds ModifyFragment's title bar, three password fields and confirm button to the fragment's
 * fields, and clears them in reset. inject uses findRequiredView for each id. Only the confirm
 * button gets a listener, ConfirmButtonClick, which passes the click to fragment.onClick.
 */
package com.taobao.meipingmi.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.taobao.meipingmi.R;

public class ModifyFragment$$ViewInjector {
  public static void inject(Finder finder, final com.taobao.meipingmi.fragment.ModifyFragment fragment, Object source) {
    View view;
    fragment.backView = (android.widget.ImageView) finder.findRequiredView(source, R.id.back, "field 'back'");
    fragment.titleView = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    fragment.cartButton = (android.widget.ImageButton) finder.findRequiredView(source, R.id.iv_cart, "field 'ivCart'");
    fragment.rightView = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    fragment.oldPwdView = (android.widget.EditText) finder.findRequiredView(source, R.id.et_old_pwd, "field 'etOldPwd'");
    fragment.newPwdView = (android.widget.EditText) finder.findRequiredView(source, R.id.et_newpwd, "field 'etNewpwd'");
    fragment.confirmPwdView = (android.widget.EditText) finder.findRequiredView(source, R.id.et_newpwd_confirm, "field 'etNewpwdConfirm'");
    // The button is fetched once into view so the same instance is both stored in confirmButton
    // and given the listener.
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    fragment.confirmButton = (android.widget.Button) view;
    view.setOnClickListener(new ConfirmButtonClick(fragment));
  }

  /**
   * Called from ModifyFragment.onDestroyView; all eight fields are null afterwards until the next
   * inject.
   */
  public static void reset(com.taobao.meipingmi.fragment.ModifyFragment fragment) {
    fragment.backView = null;
    fragment.titleView = null;
    fragment.cartButton = null;
    fragment.rightView = null;
    fragment.oldPwdView = null;
    fragment.newPwdView = null;
    fragment.confirmPwdView = null;
    fragment.confirmButton = null;
  }

  /**
   * Holds the fragment and only forwards the click; the fragment acts on the btn_confirm id.
   */
  static final class ConfirmButtonClick implements android.view.View.OnClickListener {
    final com.taobao.meipingmi.fragment.ModifyFragment fragment;

    ConfirmButtonClick(com.taobao.meipingmi.fragment.ModifyFragment fragment) {
      this.fragment = fragment;
    }

    @Override public void onClick(android.view.View view) {
      fragment.onClick(view);
    }
  }
}
