package com.taobao.meipingmi.fragment;

import com.taobao.meipingmi.utils.ThreadUtils;

/**
 * Background half of a reload: fetches data, then posts the UI update.
 */
class GuideSuccessFragment$2
  implements Runnable
{
  final GuideSuccessFragment fragment;

  GuideSuccessFragment$2(GuideSuccessFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void run()
  {
    // The returned state is ignored; only the refreshed fields matter here.
    this.fragment.loadState();
    // hand the reloaded data back to the UI thread
    ThreadUtils.runOnUiThread(new GuideSuccessFragment$2$1(this));
  }
}
