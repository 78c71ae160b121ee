/*
 * Binds MeInfoFragment's title bar and six profile rows to the fragment's fields, and clears them
 * again. inject looks up every view with findRequiredView, casts each row to MeMenuView and gives
 * it its own listener class. All six listeners forward to the same fragment.onClick, which tells
 * the rows apart by view id. reset nulls all ten fields so that the destroyed view hierarchy is
 * not referenced.
 */
package com.taobao.meipingmi.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.taobao.meipingmi.R;

public class MeInfoFragment$$ViewInjector {
  public static void inject(Finder finder, final com.taobao.meipingmi.fragment.MeInfoFragment fragment, Object source) {
    View view;
    fragment.backView = (android.widget.ImageView) finder.findRequiredView(source, R.id.back, "field 'back'");
    fragment.titleView = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    fragment.cartButton = (android.widget.ImageButton) finder.findRequiredView(source, R.id.iv_cart, "field 'ivCart'");
    fragment.rightView = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    // The local view holds each row in turn: it is cast into its field and given its listener
    // before being reused for the next row.
    view = finder.findRequiredView(source, R.id.me_head_pic, "field 'meHeadPic' and method 'onClick'");
    fragment.meHeadPicView = (com.taobao.meipingmi.view.MeMenuView) view;
    view.setOnClickListener(new HeadPicRowClick(fragment));
    view = finder.findRequiredView(source, R.id.me_name, "field 'meName' and method 'onClick'");
    fragment.meNameView = (com.taobao.meipingmi.view.MeMenuView) view;
    view.setOnClickListener(new NameRowClick(fragment));
    view = finder.findRequiredView(source, R.id.me_sign_name, "field 'meSignName' and method 'onClick'");
    fragment.meSignView = (com.taobao.meipingmi.view.MeMenuView) view;
    view.setOnClickListener(new SignRowClick(fragment));
    view = finder.findRequiredView(source, R.id.me_sufece_pic, "field 'meSufacePic' and method 'onClick'");
    fragment.meSurfacePicView = (com.taobao.meipingmi.view.MeMenuView) view;
    view.setOnClickListener(new CoverPicRowClick(fragment));
    view = finder.findRequiredView(source, R.id.me_phone, "field 'mePhone' and method 'onClick'");
    fragment.mePhoneView = (com.taobao.meipingmi.view.MeMenuView) view;
    view.setOnClickListener(new PhoneRowClick(fragment));
    view = finder.findRequiredView(source, R.id.me_address, "field 'meAddress' and method 'onClick'");
    fragment.meAddressView = (com.taobao.meipingmi.view.MeMenuView) view;
    view.setOnClickListener(new AddressRowClick(fragment));
  }

  /**
   * MeInfoFragment.onDestroyView calls this; afterwards every bound field stays null until inject
   * runs again.
   */
  public static void reset(com.taobao.meipingmi.fragment.MeInfoFragment fragment) {
    fragment.backView = null;
    fragment.titleView = null;
    fragment.cartButton = null;
    fragment.rightView = null;
    fragment.meHeadPicView = null;
    fragment.meNameView = null;
    fragment.meSignView = null;
    fragment.meSurfacePicView = null;
    fragment.mePhoneView = null;
    fragment.meAddressView = null;
  }

  /**
   * Holds a strong reference to the fragment and only calls fragment.onClick(view); the listener
   * classes differ only in which row they are attached to. For this row's id the fragment opens
   * HeadPicFragment.
   */
  static final class HeadPicRowClick implements android.view.View.OnClickListener {
    final com.taobao.meipingmi.fragment.MeInfoFragment fragment;

    HeadPicRowClick(com.taobao.meipingmi.fragment.MeInfoFragment fragment) {
      this.fragment = fragment;
    }

    @Override public void onClick(android.view.View view) {
      fragment.onClick(view);
    }
  }

  /**
   * Attached to the name row; the fragment opens ModifyNameFragment for this id.
   */
  static final class NameRowClick implements android.view.View.OnClickListener {
    final com.taobao.meipingmi.fragment.MeInfoFragment fragment;

    NameRowClick(com.taobao.meipingmi.fragment.MeInfoFragment fragment) {
      this.fragment = fragment;
    }

    @Override public void onClick(android.view.View view) {
      fragment.onClick(view);
    }
  }

  /**
   * Attached to the sign row; the fragment opens ModifySignFragment for this id.
   */
  static final class SignRowClick implements android.view.View.OnClickListener {
    final com.taobao.meipingmi.fragment.MeInfoFragment fragment;

    SignRowClick(com.taobao.meipingmi.fragment.MeInfoFragment fragment) {
      this.fragment = fragment;
    }

    @Override public void onClick(android.view.View view) {
      fragment.onClick(view);
    }
  }

  /**
   * Attached to the cover picture row; the fragment opens CoverPicFragment for this id.
   */
  static final class CoverPicRowClick implements android.view.View.OnClickListener {
    final com.taobao.meipingmi.fragment.MeInfoFragment fragment;

    CoverPicRowClick(com.taobao.meipingmi.fragment.MeInfoFragment fragment) {
      this.fragment = fragment;
    }

    @Override public void onClick(android.view.View view) {
      fragment.onClick(view);
    }
  }

  /**
   * Attached to the phone row; the fragment's onClick has no case for this id, so a tap does
   * nothing.
   */
  static final class PhoneRowClick implements android.view.View.OnClickListener {
    final com.taobao.meipingmi.fragment.MeInfoFragment fragment;

    PhoneRowClick(com.taobao.meipingmi.fragment.MeInfoFragment fragment) {
      this.fragment = fragment;
    }

    @Override public void onClick(android.view.View view) {
      fragment.onClick(view);
    }
  }

  /**
   * Attached to the address row; the fragment starts AddressManagerActivity for this id.
   */
  static final class AddressRowClick implements android.view.View.OnClickListener {
    final com.taobao.meipingmi.fragment.MeInfoFragment fragment;

    AddressRowClick(com.taobao.meipingmi.fragment.MeInfoFragment fragment) {
      this.fragment = fragment;
    }

    @Override public void onClick(android.view.View view) {
      fragment.onClick(view);
    }
  }
}
