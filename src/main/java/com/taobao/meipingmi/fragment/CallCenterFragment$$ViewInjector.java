/*
 * Binds the close, customer-service and call buttons of CallCenterFragment and sends each of their
 * clicks to the fragment's single onClick, which branches on the view id. reset clears the three
 * fields when the view is destroyed.
 */
package com.taobao.meipingmi.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;

// Generated code from Butter Knife. Do not modify!
public class CallCenterFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.taobao.meipingmi.fragment.CallCenterFragment target, Object source) {
    // One local is reused for each lookup, and each found view is assigned to its field and given
    // a listener before the next lookup.
    View view;
    view = finder.findRequiredView(source, R.id.imageBtn_close, "field 'imageBtnClose' and method 'onClick'");
    target.btnClose = (android.widget.ImageButton) view;
    // target is final so the anonymous listener can capture it. Each listener only forwards the
    // click to the fragment.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_kefu, "field 'btnKefu' and method 'onClick'");
    target.btnCustomerService = (android.widget.Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_call, "field 'btnCall' and method 'onClick'");
    target.btnCall = (android.widget.Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onClick(v);
        }
      });
  }

  /**
   * Only the fields are cleared; the listeners stay on the views, which are discarded with the
   * view hierarchy.
   */
  public static void reset(com.taobao.meipingmi.fragment.CallCenterFragment target) {
    target.btnClose = null;
    target.btnCustomerService = null;
    target.btnCall = null;
  }
}
