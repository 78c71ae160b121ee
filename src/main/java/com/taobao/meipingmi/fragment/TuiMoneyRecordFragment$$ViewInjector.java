/*
 * Binds the header views and record list of a TuiMoneyRecordFragment layout to that fragment's
 * fields by resource id, failing if any id is missing, and reset nulls those same five fields. No
 * click listeners are set, so any header clicks must be handled elsewhere.
 */
package com.taobao.meipingmi.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;

public class TuiMoneyRecordFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, TuiMoneyRecordFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.backIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.titleView = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_cart, "field 'ivCart'");
    target.cartButton = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.rightView = (TextView) view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    // The layout's recyclerView id is stored in recordList, which the fragment gives its layout
    // manager and adapter.
    target.recordList = (RecyclerView) view;
  }

  public static void reset(TuiMoneyRecordFragment target) {
    target.backIcon = null;
    target.titleView = null;
    target.cartButton = null;
    target.rightView = null;
    target.recordList = null;
  }
}
