package com.taobao.meipingmi.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.meipingmi.pager.MyOrderPager;

class MyOrderFragment$2 extends PagerAdapter {
  final MyOrderFragment fragment;

  MyOrderFragment$2(MyOrderFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Builds a fresh MyOrderPager for each page and returns its view as the page key.
   */
  @Override public Object instantiateItem(ViewGroup container, int position) {
    MyOrderPager pager = new MyOrderPager(fragment.getActivity(), fragment.statusTypes[position]);
    View contentView = pager.getPageView();
    pager.showPage();

    container.addView(contentView);
    return contentView;
  }

  @Override public int getCount() {
    // Page count follows statusTitles, so statusTypes needs at least as many entries.
    return fragment.statusTitles.length;
  }

  @Override public boolean isViewFromObject(View view, Object object) {
    // Keys are the page views, so identity comparison is enough.
    return view == object;
  }

  @Override public void destroyItem(ViewGroup container, int position, Object object) {
    // Removing the view drops the page; a revisit builds it again through instantiateItem.
    container.removeView((View) object);
  }

  @Override public CharSequence getPageTitle(int position) {
    return fragment.statusTitles[position];
  }
}
