/*
 * Binds the views of CoverPicFragment's layout to its fields and wires its clicks. inject looks up
 * each required view by id in source, casts it to the field's type and sends clicks on tv_right
 * and ll_head_pic to target.onClick. reset nulls the six fields so the fragment holds no views
 * once its view is gone.
 */
package com.taobao.meipingmi.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.taobao.meipingmi.R;

public class CoverPicFragment$$ViewInjector {
  public static void inject(Finder finder, final CoverPicFragment target, Object source) {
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
    // Both listeners forward to the same onClick, which tells the views apart by id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View view
        ) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_head_pic, "field 'ivHeadPic'");
    target.ivHeadPic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_head_pic, "field 'llHeadPic' and method 'onClick'");
    target.llHeadPic = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View view
        ) {
          target.onClick(view);
        }
      });
  }

  public static void reset(CoverPicFragment target) {
    target.back = null;
    target.tvTitle = null;
    target.ivCart = null;
    target.tvRight = null;
    target.ivHeadPic = null;
    target.llHeadPic = null;
  }
}
