package com.taobao.meipingmi.h5;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class H5Activity$$ViewInjector {
  public static void inject(Finder finder, H5Activity activity, Object source) {
    activity.contentFrame = ((FrameLayout) finder
            .findRequiredView(source, 2131624059, "field 'flContentH5'"));
    activity.fullscreenContainer = ((FrameLayout) finder
            .findRequiredView(source, 2131624048, "field 'flTopContent'"));
    activity.titleLayout = ((RelativeLayout) finder
            .findRequiredView(source, 2131624057, "field 'rlTitle'"));
    activity.backButton = ((ImageView) finder
            .findRequiredView(source, 2131623940, "field 'ivBack'"));
    activity.titleView = ((TextView) finder
            .findRequiredView(source, 2131624058, "field 'tvTitle'"));
  }
  
  public static void reset(H5Activity activity) {
	  activity.contentFrame = null;
	  activity.fullscreenContainer = null;
	  activity.titleLayout = null;
	  activity.backButton = null;
	  activity.titleView = null;
  }
}
