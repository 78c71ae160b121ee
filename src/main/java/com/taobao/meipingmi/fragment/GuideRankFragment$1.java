package com.taobao.meipingmi.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh: shows the spinner, queues a reload and resets paging.
 */
class GuideRankFragment$1
  implements SwipeRefreshLayout.OnRefreshListener
{
  final GuideRankFragment fragment;

  GuideRankFragment$1(GuideRankFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onRefresh()
  {
    if (fragment.refreshLayout != null)
      fragment.refreshLayout.setRefreshing(true);
    // The reload is only queued, so the paging reset below runs before its results arrive.
    fragment.bindBackButton();
    fragment.adapter.resetPageNo();
  }
}
