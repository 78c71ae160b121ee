package com.taobao.meipingmi.fragment;

import android.support.v4.view.ViewPager;

import com.taobao.meipingmi.pager.MyOrderPager;

class MyOrderFragment$1 extends ViewPager.SimpleOnPageChangeListener {
  final MyOrderFragment fragment;

  MyOrderFragment$1(MyOrderFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * position indexes statusTypes in the same order as the adapter's pages.
   */
  @Override public void onPageSelected(int position) {
    MyOrderPager pager = new MyOrderPager(fragment.getActivity(), fragment.statusTypes[position]);
    pager.getPageView();
    pager.showPage();
  }


}
