package com.taobao.meipingmi.fragment;

/**
 * UI-thread half of a reload: passes the new list and summary to the adapter, then stops the
 * spinner.
 */
class GuideRankFragment$2$1
  implements Runnable
{
  final GuideRankFragment$2 loadTask;

  GuideRankFragment$2$1(GuideRankFragment$2 loadTask)
  {
    this.loadTask = loadTask;
  }

  @Override
  public void run()
  {
    if (loadTask.fragment.adapter != null)
    {
      loadTask.fragment.adapter.setData(loadTask.fragment.rankList, loadTask.fragment.rankBean);
      loadTask.fragment.adapter.notifyDataSetChanged();
    }
    loadTask.fragment.refreshLayout.setRefreshing(false);
  }
}
