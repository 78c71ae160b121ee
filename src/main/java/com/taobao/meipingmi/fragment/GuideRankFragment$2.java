package com.taobao.meipingmi.fragment;

import com.taobao.meipingmi.utils.ThreadUtils;

/**
 * Background half of a reload: runs loadState, then posts the adapter update to the UI thread.
 */
class GuideRankFragment$2
  implements Runnable
{
  final GuideRankFragment fragment;

  GuideRankFragment$2(GuideRankFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void run()
  {
    this.fragment.loadState();
    // hand the reloaded data back to the UI thread
    ThreadUtils.runOnUiThread(new GuideRankFragment$2$1(this));
  }
}
