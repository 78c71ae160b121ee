package com.taobao.meipingmi.fragment;

/**
 * UI-thread half of a reload: updates the count text, swaps the list data, then stops the spinner.
 */
class GuideInviteFragment$2$1
  implements Runnable
{
  final GuideInviteFragment$2 loadTask;

  GuideInviteFragment$2$1(GuideInviteFragment$2 loadTask)
  {
    this.loadTask = loadTask;
  }

  @Override
  public void run()
  {
    loadTask.fragment.bindBackButton();
    if (loadTask.fragment.adapter != null)
    {
      loadTask.fragment.adapter.setDataList(loadTask.fragment.inviteList);
      loadTask.fragment.adapter.notifyDataSetChanged();
    }
    // Runs even without an adapter, so the spinner always stops.
    loadTask.fragment.refreshLayout.setRefreshing(false);
  }
}
