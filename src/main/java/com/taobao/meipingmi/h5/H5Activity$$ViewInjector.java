package com.taobao.meipingmi.h5;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class H5Activity$$ViewInjector {
  public static void inject(Finder finder, H5Activity activity, Object source) {
    activity.contentFrame = ((FrameLayout) finder
            .a(source, 2131624059, "field 'flContentH5'"));
    activity.fullscreenContainer = ((FrameLayout) finder
            .a(source, 2131624048, "field 'flTopContent'"));
    activity.titleLayout = ((RelativeLayout) finder
            .a(source, 2131624057, "field 'rlTitle'"));
    activity.backButton = ((ImageView) finder
            .a(source, 2131623940, "field 'ivBack'"));
    activity.titleView = ((TextView) finder
            .a(source, 2131624058, "field 'tvTitle'"));
  }
  
  public static void reset(H5Activity activity) {
	  activity.contentFrame = null;
	  activity.fullscreenContainer = null;
	  activity.titleLayout = null;
	  activity.backButton = null;
	  activity.titleView = null;
  }
}
