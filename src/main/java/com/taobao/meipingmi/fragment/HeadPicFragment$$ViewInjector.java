/*
 * Binds the views of HeadPicFragment's layout to its fields, and clears them again. inject looks
 * up each required view by id in source through the ButterKnife Finder, casts it and assigns it.
 * It also wires the head picture row to the fragment's onClick through HeadPicRowClick. reset
 * nulls the same six fields, and HeadPicFragment.onDestroyView calls it, so no field keeps a view
 * from the destroyed hierarchy.
 */
package com.taobao.meipingmi.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.taobao.meipingmi.R;

public class HeadPicFragment$$ViewInjector {
  public static void inject(Finder finder, final com.taobao.meipingmi.fragment.HeadPicFragment fragment, Object source) {
    View view;
    fragment.backView = (android.widget.ImageView) finder.findRequiredView(source, R.id.back, "field 'back'");
    fragment.titleView = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    fragment.cartButton = (android.widget.ImageButton) finder.findRequiredView(source, R.id.iv_cart, "field 'ivCart'");
    fragment.rightView = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    fragment.headPicView = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_head_pic, "field 'ivHeadPic'");
    // The row is held in a local so that the same instance is stored in headPicLayout and given
    // the click listener.
    view = finder.findRequiredView(source, R.id.ll_head_pic, "field 'llHeadPic' and method 'onClick'");
    fragment.headPicLayout = (android.widget.LinearLayout) view;
    view.setOnClickListener(new HeadPicRowClick(fragment));
  }

  public static void reset(com.taobao.meipingmi.fragment.HeadPicFragment fragment) {
    fragment.backView = null;
    fragment.titleView = null;
    fragment.cartButton = null;
    fragment.rightView = null;
    fragment.headPicView = null;
    fragment.headPicLayout = null;
  }

  /**
   * Holds the fragment and only forwards the click to fragment.onClick, which tells views apart by
   * id.
   */
  static final class HeadPicRowClick implements android.view.View.OnClickListener {
    final com.taobao.meipingmi.fragment.HeadPicFragment fragment;

    HeadPicRowClick(com.taobao.meipingmi.fragment.HeadPicFragment fragment) {
      this.fragment = fragment;
    }

    @Override public void onClick(android.view.View view) {
      fragment.onClick(view);
    }
  }
}
