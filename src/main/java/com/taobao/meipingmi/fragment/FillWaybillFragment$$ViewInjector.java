/*
 * Binds FillWaybillFragment's views to its fields. Each required view is found by id in source and
 * cast to the field's type, and clicks on tv_right and btn_confirm both go to target.onClick,
 * which tells them apart by id. reset nulls all seven fields so the fragment keeps no views once
 * its view is destroyed.
 */
package com.taobao.meipingmi.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.taobao.meipingmi.R;

public class FillWaybillFragment$$ViewInjector {
  public static void inject(Finder finder, final FillWaybillFragment target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source; the quoted text names the field
    // in that error.
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_cart, "field 'ivCart'");
    target.ivCart = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View view
        ) {
          target.onClick(view);
        }
      });
    // The spinner and the edit text only get fields; their input is read when the confirm button
    // is tapped.
    view = finder.findRequiredView(source, R.id.spinner_waybill_company, "field 'spinnerWaybillCompany'");
    target.spinnerWaybillCompany = (Spinner) view;
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View view
        ) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.et_waybill_number, "field 'etWaybillNumber'");
    target.etWaybillNumber = (EditText) view;
  }

  public static void reset(FillWaybillFragment target) {
    target.back = null;
    target.tvTitle = null;
    target.ivCart = null;
    target.tvRight = null;
    target.spinnerWaybillCompany = null;
    target.btnConfirm = null;
    target.etWaybillNumber = null;
  }
}
