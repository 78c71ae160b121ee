/*
 * Binds the order confirmation layout's views to the fragment's fields and sends clicks back to
 * it. inject looks up each id in source through the ButterKnife finder, casts the result to the
 * field's widget type and stores it on target. Four of those views also get a listener that
 * forwards to target.onClick, which tells them apart by id. reset undoes the binding by nulling
 * the same fields, and is reached through ButterKnife.reset when the fragment's view is destroyed.
 */
package com.taobao.meipingmi.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.view.recycler.NestRecyclerView;

public class OrderConfirmFragment$$ViewInjector {
  /**
   * findRequiredView fails when an id is missing from source instead of returning null, and the
   * quoted description is what its error message names, so a layout lacking any of these ids stops
   * injection at that lookup. The single view local is reused for every lookup, and each cast must
   * match the widget in the layout or a ClassCastException follows.
   */
  public static void inject(ButterKnife.Finder finder, final OrderConfirmFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_address, "field 'ivAddress'");
    target.ivAddress = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_go, "field 'ivGo'");
    target.ivGo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_order_name, "field 'tvOrderName'");
    target.tvOrderName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_order_phone, "field 'tvOrderPhone'");
    target.tvOrderPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_namephone, "field 'rlNamephone'");
    target.rlNamePhone = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_order_address, "field 'tvOrderAddress'");
    target.tvOrderAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_order_number, "field 'tvOrderNumber'");
    target.tvOrderNumber = (TextView) view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (NestRecyclerView) view;
    view = finder.findRequiredView(source, R.id.tv_total_price, "field 'tvTotalPrice'");
    target.tvTotalPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_carriage, "field 'tvCarriage'");
    target.tvCarriage = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_pay_price, "field 'tvPayPrice'");
    target.tvPayPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_create_time, "field 'tvCreateTime'");
    target.tvCreateTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_send_time, "field 'tvSendTime'");
    target.tvSendTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_call_phone, "field 'llCallPhone' and method 'onClick'");
    target.llCallPhone = (LinearLayout) view;
    // target is final so this anonymous listener can capture it. The same forwarding shape repeats
    // for the contact, confirm and address views, and the fragment's onClick switches on v.getId()
    // to pick the action.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_contact_kefu, "field 'llContactKefu' and method 'onClick'");
    target.llContactKefu = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_money_all, "field 'tvMoneyAll'");
    target.tvMoneyAll = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    // The description says ll_time while the field is llTime; this only changes the error message
    // text, not which field is set.
    view = finder.findRequiredView(source, R.id.ll_time, "field 'll_time'");
    target.llTime = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_address, "field 'll_address' and method 'onClick'");
    target.llAddress = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
  }

  /**
   * Clears every field inject set, so the fragment keeps no view references once its view is gone;
   * the click listeners attached in inject are not removed here.
   */
  public static void reset(OrderConfirmFragment target) {
    target.ivAddress = null;
    target.ivGo = null;
    target.tvOrderName = null;
    target.tvOrderPhone = null;
    target.rlNamePhone = null;
    target.tvOrderAddress = null;
    target.tvOrderNumber = null;
    target.recyclerView = null;
    target.tvTotalPrice = null;
    target.tvCarriage = null;
    target.tvPayPrice = null;
    target.tvCreateTime = null;
    target.tvSendTime = null;
    target.llCallPhone = null;
    target.llContactKefu = null;
    target.tvMoneyAll = null;
    target.btnConfirm = null;
    target.llTime = null;
    target.llAddress = null;
  }
}
