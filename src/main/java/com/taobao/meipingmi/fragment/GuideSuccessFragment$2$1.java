package com.taobao.meipingmi.fragment;

/**
 * UI-thread half of a reload: updates the summary texts, swaps the list data, then stops the
 * spinner.
 */
class GuideSuccessFragment$2$1
  implements Runnable
{
  final GuideSuccessFragment$2 loadTask;

  GuideSuccessFragment$2$1(GuideSuccessFragment$2 loadTask)
  {
    this.loadTask = loadTask;
  }

  @Override
  public void run()
  {
    // Reads successBean, which the background load has just set.
    loadTask.fragment.bindBackButton();
    if (loadTask.fragment.adapter != null)
    {
      loadTask.fragment.adapter.setDataList(loadTask.fragment.successList);
      loadTask.fragment.adapter.notifyDataSetChanged();
    }
    loadTask.fragment.refreshLayout.setRefreshing(false);
  }
}
