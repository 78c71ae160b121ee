/*
 * Shows one guide search result from a list handed in by the caller. loadData does no fetching, so
 * createView inflates the layout, binds its widgets with ButterKnife and fills them from the first
 * item of the list.
 */
package com.taobao.meipingmi.pager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.taobao.meipingmi.R;
import com.taobao.meipingmi.bean.GuideSearchBean;
import com.taobao.meipingmi.utils.CircleTransform;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.UIUtils;
import com.taobao.meipingmi.view.LoadingPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 达人搜索结果界面
 *
 */
public class GuideSearchPager extends BasePager {

	TextView			tvBind;
	ImageView			ivHeadPic;
	TextView			tvPhone;
	TextView			tvInviteCode;
	TextView			tvInviteTime;
	private List items;

	public GuideSearchPager(ArrayList items) {
		// The list is kept as given; bindData reads only index 0, so it must hold at least one
		// GuideSearchBean.
		this.items = items;
	}

	@Override
	public int loadData() {
		// Always STATU_SUCCESS, the same code getPageState gives for a non-empty list, so the result
		// view is built with no loading step.
		return LoadingPage.STATU_SUCCESS;
	}

	@Override
	public View createView() {
		View view = UIUtils.inflate(R.layout.pager_guide_search);
		// Injection must come before bindData, which writes to the bound fields.
		ButterKnife.inject(this, view);
		//绑定数据
		bindData();
		return view;
	}

	private void bindData() {
		GuideSearchBean searchResult = (GuideSearchBean) items.get(0);
		Picasso.with(UIUtils.getContext()).load(Constants.baseUrl + searchResult.username).transform(new CircleTransform()).into
				(ivHeadPic);
		tvPhone.setText("用户手机号：" + searchResult.phone);
		tvInviteCode.setText("绑定邀请码：" + searchResult.status);
		tvInviteTime.setText("邀请时间：" + searchResult.pic);
		// Each of 2, -1, 0 and 1 picks a status string and colour; any other value leaves tvBind
		// as the layout set it.
		switch (searchResult.total) {
			case 2:
				tvBind.setText(UIUtils.getString(R.string.guide_bind_other));
				tvBind.setTextColor(UIUtils.getColor(R.color.colorPrimary));
				break;
			case -1:
				tvBind.setText(UIUtils.getString(R.string.guide_bind_failed));
				tvBind.setTextColor(UIUtils.getColor(R.color.colorPrimary));
				break;
			// 未绑定
			case 0:
				tvBind.setText(UIUtils.getString(R.string.guide_bind_none));
				tvBind.setTextColor(UIUtils.getColor(R.color.text_9));
				// For 0, the invite time row is hidden and the invite code text is replaced.
				tvInviteTime.setVisibility(View.GONE);
				tvInviteCode.setText("绑定邀请码：未绑定");
				break;
			case 1:
				tvBind.setText(UIUtils.getString(R.string.guide_bind_ok));
				tvBind.setTextColor(UIUtils.getColor(R.color.light_green));
				break;
		}
	}
}
