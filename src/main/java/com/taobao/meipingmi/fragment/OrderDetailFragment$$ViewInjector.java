/*
 * Binds the widgets of an OrderDetailFragment from its inflated layout and later clears them.
 * inject looks up each view id through the Finder, casts it to the field's widget type and stores
 * it on the target. Four clickable views also get small listener classes that all forward to the
 * fragment's single onClick, which tells them apart by view id. reset nulls the same nineteen
 * fields, so inject must run before the fragment touches any of its view fields.
 */
package com.taobao.meipingmi.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.taobao.meipingmi.R;

public class OrderDetailFragment$$ViewInjector {
  /**
   * source is the object the Finder searches; the fragment passes its inflated root view. The text
   * argument to findRequiredView names the field, and ButterKnife uses it in the error it raises
   * when a required id is absent.
   */
  public static void inject(Finder finder, final com.taobao.meipingmi.fragment.OrderDetailFragment target, Object source) {
    target.ivIcon = (ImageView) finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
    target.tvOrderStatus = (TextView) finder.findRequiredView(source, R.id.tv_order_status, "field 'tvOrderStatus'");
    target.tvOrderDesc = (TextView) finder.findRequiredView(source, R.id.tv_order_desc, "field 'tvOrderDesc'");
    target.tvOrderName = (TextView) finder.findRequiredView(source, R.id.tv_order_name, "field 'tvOrderName'");
    target.tvOrderPhone = (TextView) finder.findRequiredView(source, R.id.tv_order_phone, "field 'tvOrderPhone'");
    target.tvOrderAddress = (TextView) finder.findRequiredView(source, R.id.tv_order_address, "field 'tvOrderAddress'");
    target.tvOrderNumber = (TextView) finder.findRequiredView(source, R.id.tv_order_numder, "field 'tvOrderNumber'");
    target.tvTotalPrice = (TextView) finder.findRequiredView(source, R.id.tv_total_price, "field 'tvTotalPrice'");
    target.tvCarriage = (TextView) finder.findRequiredView(source, R.id.tv_carriage, "field 'tvCarriage'");
    target.tvPayPrice = (TextView) finder.findRequiredView(source, R.id.tv_pay_price, "field 'tvPayPrice'");
    target.tvCreateTime = (TextView) finder.findRequiredView(source, R.id.tv_create_time, "field 'tvCreateTime'");
    target.tvSendTime = (TextView) finder.findRequiredView(source, R.id.tv_send_time, "field 'tvSendTime'");
    target.tvPayTime = (TextView) finder.findRequiredView(source, R.id.tv_pay_time, "field 'tvPayTime'");
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    // One local holds each clickable view, so it can be stored in the typed field and still
    // receive a listener without a second lookup.
    View view;
    view = finder.findRequiredView(source, R.id.ll_call_phone, "field 'llCallPhone' and method 'onClick'");
    target.llCallPhone = (LinearLayout) view;
    // Each listener keeps a strong reference to the target for as long as the view holds the
    // listener.
    view.setOnClickListener(new CallPhoneClick(target));
    view = finder.findRequiredView(source, R.id.ll_contact_kefu, "field 'llContactKefu' and method 'onClick'");
    target.llContactKefu = (LinearLayout) view;
    view.setOnClickListener(new ContactKefuClick(target));
    // The bottom bar is only bound, not clickable; the fragment toggles its visibility from the
    // button states.
    target.llBottom = (LinearLayout) finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'");
    view = finder.findRequiredView(source, R.id.btn_wuliu, "field 'btnWuliu' and method 'onClick'");
    target.btnWuliu = (Button) view;
    view.setOnClickListener(new WuliuButtonClick(target));
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = (Button) view;
    view.setOnClickListener(new ConfirmButtonClick(target));
  }

  /**
   * Clears every field that inject set, so the fragment stops referencing the old view tree. The
   * click listeners already attached to those views are left in place.
   */
  public static void reset(com.taobao.meipingmi.fragment.OrderDetailFragment target) {
    target.ivIcon = null;
    target.tvOrderStatus = null;
    target.tvOrderDesc = null;
    target.tvOrderName = null;
    target.tvOrderPhone = null;
    target.tvOrderAddress = null;
    target.tvOrderNumber = null;
    target.tvTotalPrice = null;
    target.tvCarriage = null;
    target.tvPayPrice = null;
    target.tvCreateTime = null;
    target.tvSendTime = null;
    target.tvPayTime = null;
    target.recyclerView = null;
    target.llCallPhone = null;
    target.llContactKefu = null;
    target.llBottom = null;
    target.btnWuliu = null;
    target.btnConfirm = null;
  }

  /**
   * Forwards clicks on the call-phone row to the fragment; passing the view through lets the
   * fragment switch on its id.
   */
  static final class CallPhoneClick implements View.OnClickListener {
    final OrderDetailFragment fragment;

    CallPhoneClick(OrderDetailFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
      fragment.onClick(view);
    }
  }

  /**
   * Forwards clicks on the ll_contact_kefu row to the fragment's onClick.
   */
  static final class ContactKefuClick implements View.OnClickListener {
    final OrderDetailFragment fragment;

    ContactKefuClick(OrderDetailFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
      fragment.onClick(view);
    }
  }

  /**
   * Forwards clicks on btn_wuliu to the fragment's onClick.
   */
  static final class WuliuButtonClick implements View.OnClickListener {
    final OrderDetailFragment fragment;

    WuliuButtonClick(OrderDetailFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
      fragment.onClick(view);
    }
  }

  /**
   * Forwards clicks on btn_confirm to the fragment's onClick, where the action depends on the
   * order status.
   */
  static final class ConfirmButtonClick implements View.OnClickListener {
    final OrderDetailFragment fragment;

    ConfirmButtonClick(OrderDetailFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
      fragment.onClick(view);
    }
  }
}
