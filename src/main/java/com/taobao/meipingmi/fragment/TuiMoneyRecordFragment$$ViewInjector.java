package com.taobao.meipingmi.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class TuiMoneyRecordFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, TuiMoneyRecordFragment target, Object source) {
    View view;
    // Same ids as the shared title bar in TransOrderFragment, plus the record list.
    view = finder.findRequiredView(source, 2131623940, "field 'back'");
    target.backIcon = (ImageView) view;
    view = finder.findRequiredView(source, 2131624058, "field 'tvTitle'");
    target.titleView = (TextView) view;
    view = finder.findRequiredView(source, 2131624337, "field 'ivCart'");
    target.cartButton = (ImageButton) view;
    view = finder.findRequiredView(source, 2131624338, "field 'tvRight'");
    target.rightView = (TextView) view;
    view = finder.findRequiredView(source, 2131624209, "field 'recyclerView'");
    target.recordList = (RecyclerView) view;
  }

  /**
   * Nulls every field set in inject; called from onDestroyView.
   */
  public static void reset(TuiMoneyRecordFragment target) {
    target.backIcon = null;
    target.titleView = null;
    target.cartButton = null;
    target.rightView = null;
    target.recordList = null;
  }
}
