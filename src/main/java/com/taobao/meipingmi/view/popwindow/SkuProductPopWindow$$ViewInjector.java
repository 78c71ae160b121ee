/*
 * Binds the views of a SkuProductPopWindow's layout to its fields, wires three of them to the
 * window's own click handler, and clears the bindings again. inject looks up each id in source
 * through the ButterKnife Finder, casts the view to the field's type and assigns it. reset sets
 * the same eleven fields back to null. inject has to run before the window reads any of these
 * fields, which its init does right after inflating the layout.
 */
package com.taobao.meipingmi.view.popwindow;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.view.tagCloundLayout.TagCloudLayout;

public class SkuProductPopWindow$$ViewInjector {
  /**
   * findRequiredView fails with an error that includes the quoted description when the id is
   * missing from source, so every one of these views must exist in the inflated layout.
   */
  public static void inject(ButterKnife.Finder finder, final SkuProductPopWindow target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_color, "field 'tvColor'");
    target.tvColor = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_size, "field 'tvSize'");
    target.tvSize = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_stock, "field 'tvStock'");
    target.tvStock = (TextView) view;
    // Each cast must match the widget type declared in the layout, or the assignment throws a
    // ClassCastException.
    view = finder.findRequiredView(source, R.id.iv_product_pic, "field 'ivProductPic' and method 'onClick'");
    target.ivProductPic = (ImageView) view;
    // All three listeners forward to the same target.onClick, which tells the picture, close
    // button and confirm button apart by view id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.image_btn_close, "field 'imageBtnClose' and method 'onClick'");
    target.imageBtnClose = (ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.tagCloudLayout_size, "field 'tagCloudLayoutSize'");
    target.tagCloudLayoutSize = (TagCloudLayout) view;
    view = finder.findRequiredView(source, R.id.tagCloudLayout_color, "field 'tagCloudLayoutColor'");
    target.tagCloudLayoutColor = (TagCloudLayout) view;
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.rl_loading, "field 'rlLoading'");
    target.rlLoading = (RelativeLayout) view;
  }

  /**
   * Nulls exactly the eleven fields that inject assigned, so the window stops holding references
   * to its views.
   */
  public static void reset(SkuProductPopWindow target) {
    target.tvPrice = null;
    target.tvColor = null;
    target.tvSize = null;
    target.tvNum = null;
    target.tvStock = null;
    target.ivProductPic = null;
    target.imageBtnClose = null;
    target.tagCloudLayoutSize = null;
    target.tagCloudLayoutColor = null;
    target.btnConfirm = null;
    target.rlLoading = null;
  }
}
