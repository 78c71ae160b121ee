package com.taobao.meipingmi.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh: shows the spinner, queues a reload and resets paging.
 */
class GuideSuccessFragment$1
  implements SwipeRefreshLayout.OnRefreshListener
{
  final GuideSuccessFragment fragment;

  GuideSuccessFragment$1(GuideSuccessFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onRefresh()
  {
    if (fragment.refreshLayout != null)
      fragment.refreshLayout.setRefreshing(true);
    fragment.refreshData();
    // The reload is only queued, so this reset happens before the new data arrives.
    fragment.adapter.resetPageNo();
  }
}
