/*
 * Binds H5Activity's title bar, back button and its two frames, one for page content and one for
 * fullscreen video, to its fields, and nulls them on reset. Every view is required, so the
 * activity's layout must define each id.
 */
package com.taobao.meipingmi.h5;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.taobao.meipingmi.R;

public class H5Activity$$ViewInjector {
  public static void inject(Finder finder, H5Activity activity, Object source) {
    activity.contentFrame = ((FrameLayout) finder
            .findRequiredView(source, R.id.fl_content_h5, "field 'flContentH5'"));
    activity.fullscreenContainer = ((FrameLayout) finder
            .findRequiredView(source, R.id.fl_top_content, "field 'flTopContent'"));
    activity.titleLayout = ((RelativeLayout) finder
            .findRequiredView(source, R.id.rl_title, "field 'rlTitle'"));
    activity.backButton = ((ImageView) finder
            .findRequiredView(source, R.id.back, "field 'ivBack'"));
    activity.titleView = ((TextView) finder
            .findRequiredView(source, R.id.tv_title, "field 'tvTitle'"));
  }
  
  public static void reset(H5Activity activity) {
	  activity.contentFrame = null;
	  activity.fullscreenContainer = null;
	  activity.titleLayout = null;
	  activity.backButton = null;
	  activity.titleView = null;
  }
}
