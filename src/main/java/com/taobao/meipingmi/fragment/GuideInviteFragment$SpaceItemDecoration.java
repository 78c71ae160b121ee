package com.taobao.meipingmi.fragment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives the first row top spacing; every other row keeps zero offsets.
 */
class GuideInviteFragment$SpaceItemDecoration extends RecyclerView.ItemDecoration
{
  final GuideInviteFragment fragment;
  private int spacing;

  public GuideInviteFragment$SpaceItemDecoration(GuideInviteFragment fragment, int spacing)
  {
    this.fragment = fragment;
    this.spacing = spacing;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
  {
    // A view with no adapter position matches no case and gets no offset.
    int position = parent.getChildPosition(view);
    // only the first item gets top spacing
    switch (position)
    {
    case 0:
      outRect.top = this.spacing;
    }
  }
}
