/*
 * Assigns the six WuliuActivity view fields from views looked up by resource id in source, and
 * routes clicks on the contact button to the activity's onContactClick. reset clears the same six
 * fields.
 */
package com.taobao.meipingmi.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;

public class WuliuActivity$$ViewInjector {
  /**
   * The string passed with each lookup names the field, and for the contact button also the
   * method, so a failed required lookup can say which binding it was.
   */
  public static void inject(ButterKnife.Finder finder, final WuliuActivity target, Object source) {
    View view;
    target.backButton = (ImageView) finder.findRequiredView(source, R.id.iv_back, "field 'back'");
    target.titleText = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    // The result goes into the shared local first and is then cast to ImageButton.
    view = finder.findRequiredView(source, R.id.iv_cart, "field 'ivCart'");
    target.cartButton = (ImageButton) view;
    target.rightText = (TextView) finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.contentLayout = (FrameLayout) finder.findRequiredView(source, R.id.fl_content_view, "field 'flContentView'");
    view = finder.findRequiredView(source, R.id.btn_contact_kefu, "field 'btnContactKefu' and method 'onClick'");
    target.contactButton = (ImageButton) view;
    // The anonymous listener captures the final target, so each click calls back into the activity
    // that was injected.
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(android.view.View v) {
        target.onContactClick(v);
      }
    });
  }

  /**
   * Sets every field that inject assigned back to null, so the activity stops holding its views.
   */
  public static void reset(WuliuActivity target) {
    target.backButton = null;
    target.titleText = null;
    target.cartButton = null;
    target.rightText = null;
    target.contentLayout = null;
    target.contactButton = null;
  }
}
