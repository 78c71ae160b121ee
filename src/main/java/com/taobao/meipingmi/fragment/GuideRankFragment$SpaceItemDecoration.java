package com.taobao.meipingmi.fragment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the first row with full spacing below and two-thirds of it above.
 */
class GuideRankFragment$SpaceItemDecoration extends RecyclerView.ItemDecoration
{
  final GuideRankFragment fragment;
  private int spacing;

  public GuideRankFragment$SpaceItemDecoration(GuideRankFragment fragment, int spacing)
  {
    this.fragment = fragment;
    this.spacing = spacing;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
  {
    int position = parent.getChildPosition(view);
    // only the first item gets extra spacing
    switch (position)
    {
    case 0:
      outRect.bottom = this.spacing;
      // Integer division truncates: a spacing of 20 gives a top of 13 (40 / 3).
      outRect.top = (2 * this.spacing / 3);
    }
  }
}
