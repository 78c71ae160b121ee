/*
 * Binds the views of a TransOrderFragment layout to that fragment's fields and wires its click
 * handling. inject looks up each view by resource id through the Finder, casts it to the field's
 * type and stores it directly in the field. Three row views get listeners that pass every click on
 * to the fragment's single onClick, which tells them apart by id. reset clears the nine view
 * fields so the fragment no longer holds the views. inject must run before any field is used, and
 * reset runs after the view hierarchy is gone.
 */
package com.taobao.meipingmi.fragment;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;

public class TransOrderFragment$$ViewInjector {
  /**
   * target is final so that the anonymous listeners below can capture it; source is the inflated
   * root view that the Finder searches.
   */
  public static void inject(ButterKnife.Finder finder, final TransOrderFragment target, Object source) {
    View view;
    // The quoted text names the binding for findRequiredView, which fails when the id is missing
    // from the layout rather than storing null.
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    // The cast must match the layout's view type, or it throws ClassCastException.
    target.backIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.titleView = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_cart, "field 'ivCart'");
    target.cartButton = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.rightView = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvTransAmount, "field 'tvTransAmount'");
    target.transAmountView = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvTransIncomes, "field 'tvTransIncomes'");
    target.transIncomesView = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvTransMoney, "field 'tvTransMoney'");
    target.transMoneyView = (TextView) view;
    view = finder.findRequiredView(source, R.id.fl_content_view, "field 'flContentView'");
    target.contentLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = (TabLayout) view;
    // The three rows share one handler, so the fragment's onClick must switch on v.getId().
    view = finder.findRequiredView(source, R.id.llTransIncomes, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.llTransAmount, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.llTransMoney, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
  }

  /**
   * Only the fields are cleared; the listeners set in inject stay on the views.
   */
  public static void reset(TransOrderFragment target) {
    target.backIcon = null;
    target.titleView = null;
    target.cartButton = null;
    target.rightView = null;
    target.transAmountView = null;
    target.transIncomesView = null;
    target.transMoneyView = null;
    target.contentLayout = null;
    target.tabLayout = null;
  }
}
