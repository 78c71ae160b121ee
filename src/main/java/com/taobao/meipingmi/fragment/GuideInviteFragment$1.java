package com.taobao.meipingmi.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh: shows the spinner, queues a reload and resets the adapter's paging.
 */
class GuideInviteFragment$1
  implements SwipeRefreshLayout.OnRefreshListener
{
  final GuideInviteFragment fragment;

  GuideInviteFragment$1(GuideInviteFragment fragment)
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
