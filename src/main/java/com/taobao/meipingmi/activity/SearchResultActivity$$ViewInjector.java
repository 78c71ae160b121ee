/*
 * Binds SearchResultActivity's header and content views from the given source, casting each found
 * view to its field type and giving the back icon a click listener. reset nulls the same five
 * fields so the activity stops holding them. The quoted text passed to findRequiredView is only
 * used in ButterKnife's error when an id is missing from the layout.
 */
package com.taobao.meipingmi.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;

/**
 * @desc butterknife为SearchResultActivity注入的View
 */
public class SearchResultActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SearchResultActivity target, Object source) {
        View view;
        // Held in a local so that the same instance can be stored in the field and also given the
        // listener.
        view = finder.findRequiredView(source, R.id.iv_back_fragment, "field \'ivBackFragment\' and method \'onClick\'");
        target.ivBackFragment = (ImageView) view;
        // The back button closes the activity through closePage.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.closePage();
            }
        });
        // These views get no listeners. Each cast fails with ClassCastException if the layout uses
        // another widget type for that id.
        target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field \'tvTitle\'");
        target.ivCart = (ImageButton) finder.findRequiredView(source, R.id.iv_cart, "field \'ivCart\'");
        target.tvRight = (TextView) finder.findRequiredView(source, R.id.tv_right, "field \'tvRight\'");
        target.flContent = (FrameLayout) finder.findRequiredView(source, R.id.fl_content, "field \'flContent\'");
    }

    /**
     * Must clear exactly the fields that inject sets, so a view is not kept alive after the
     * activity releases its bindings.
     */
    public static void reset(SearchResultActivity target) {
        target.ivBackFragment = null;
        target.tvTitle = null;
        target.ivCart = null;
        target.tvRight = null;
        target.flContent = null;
    }
}
