/*
 * Binds the signature-editing screen's views to ModifySignFragment's fields and wires up its save
 * button. inject looks up each required view in source and stores it. SaveButtonClick forwards
 * taps on tv_right to the fragment's onClick. reset sets every bound field back to null. inject
 * must run before any code reads these fields.
 */
package com.taobao.meipingmi.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;

public class ModifySignFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ModifySignFragment target, Object source) {
    target.back = (ImageView) finder.findRequiredView(source, R.id.back, "field 'back'");
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.ivCart = (ImageButton) finder.findRequiredView(source, R.id.iv_cart, "field 'ivCart'");
    View view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = (TextView) view;
    view.setOnClickListener(
      new SaveButtonClick(
        target));
    target.etSign = (EditText) finder.findRequiredView(source, R.id.etSign, "field 'etSign'");
  }

  /**
   * ModifySignFragment calls this from onDestroyView. Its pending save callbacks then find tvRight
   * null and leave the view alone.
   */
  public static void reset(ModifySignFragment target) {
    target.back = null;
    target.tvTitle = null;
    target.ivCart = null;
    target.tvRight = null;
    target.etSign = null;
  }

  static final class SaveButtonClick implements View.OnClickListener {
    final ModifySignFragment fragment;

    SaveButtonClick(ModifySignFragment fragment) {
      this.fragment = fragment;
    }

    @Override public void onClick(View view) {
      fragment.onClick();
    }
  }
}
