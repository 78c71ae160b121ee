/*
 * Gives each pager a LoadingPage that drives its life cycle. The anonymous subclass forwards load
 * to loadData and createSuccessView to createView, so subclasses only fetch data and build the
 * success view.
 */
package com.taobao.meipingmi.pager;

import android.view.View;

import com.taobao.meipingmi.utils.UIUtils;
import com.taobao.meipingmi.view.LoadingPage;

import java.util.List;

/**
 * Pager基类
 *
 */

public abstract class BasePager {

	private LoadingPage loadingPage;
	/**
	 * 展示界面
	 */
	public void showPage() {
		if (loadingPage != null) {
			loadingPage.show();
		}
	}

	/**
	 * 创建界面
	 */
	public View getPageView() {
		// Built once on the first call and reused after that, so showPage does nothing until
		// getPageView has run.
		if (loadingPage == null) {
			loadingPage = new LoadingPage(UIUtils.getContext()) {
				@Override
				protected int load() {
					return BasePager.this.loadData();
				}

				@Override
				public View createSuccessView() {
					return BasePager.this.createView();
				}

			};
		}
		return loadingPage;
	}

	/**
	 * 创建界面，返回某个界面状态代号
	 */
	public abstract int loadData();

	/**
	 * 具体的创建视图的方法
	 */
	public abstract View createView();

	/**
	 * Returns STATU_ERROR for a null list, STATU_EMPTY for an empty list and STATU_SUCCESS otherwise.
	 */
	public int getPageState(List list) {
		return list == null ? LoadingPage.STATU_ERROR : (list.size() == 0 ?
		       LoadingPage.STATU_EMPTY : LoadingPage.STATU_SUCCESS);
	}
}
