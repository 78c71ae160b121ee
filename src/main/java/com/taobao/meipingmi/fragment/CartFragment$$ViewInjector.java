/*
 * Binds CartFragment's view fields to the views with matching ids in the given source, and routes
 * clicks on the pay and delete buttons to the fragment's single onClick(View), which tells them
 * apart by id; reset clears the same fields.
 */
package com.taobao.meipingmi.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.taobao.meipingmi.R;

public class CartFragment$$ViewInjector {
  public static void inject(final Finder finder, final CartFragment target, Object source) {
    View view;
    // findRequiredView fails with an error when the id is absent from source; the quoted text only
    // names the field or method in that error.
    view = finder.findRequiredView(source, R.id.fl_content_view, "field 'flContentView'");
    target.flContentView = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.checkbox_select_all, "field 'checkboxSelectAll'");
    target.checkboxSelectAll = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.tv_totall, "field 'tvTotall'");
    target.tvTotall = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onClick'");
    target.btnPay = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onClick'");
    target.btnDelete = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_loading, "field 'rl_loading'");
    target.rl_loading = (RelativeLayout) view;
  }

  /**
   * After this runs the fields are null, which is why CartFragment.updateBottomBar checks each one
   * before using it.
   */
  public static void reset(CartFragment target) {
    target.flContentView = null;
    target.checkboxSelectAll = null;
    target.tvTotall = null;
    target.btnPay = null;
    target.btnDelete = null;
    target.rl_loading = null;
  }
}
