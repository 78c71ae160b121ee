/*
 * Connects the views of a SettingFragment layout to the fragment's fields and sends taps on the
 * seven menu entries and the logout button to the fragment's single onClick handler. reset clears
 * the same twelve fields. inject has to run before the fragment uses these fields, and reset after
 * its view hierarchy is gone.
 */
package com.taobao.meipingmi.fragment;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;

public class SettingFragment$$ViewInjector {
	/**
	 * finder.findRequiredView looks each id up in source, which is the inflated root view passed
	 * from SettingFragment.createView. The description string names the field in the error raised
	 * when the id is missing. Each cast fails with ClassCastException if the layout holds a
	 * different widget type.
	 */
	public static void inject(ButterKnife.Finder finder, final SettingFragment target, Object source) {
		// One local is reused for every clickable widget, so the same reference is both stored in
		// the field and given its listener.
		android.view.View view;
		target.back = (android.widget.ImageView) finder.findRequiredView(source, R.id.back, "field 'back'");
		target.tvTitle = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
		target.ivCart = (android.widget.ImageButton) finder.findRequiredView(source, R.id.iv_cart, "field 'ivCart'");
		target.tvRight = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
		// From here on every clickable widget follows the same pattern: store it, then attach a
		// listener that forwards the tap to target.onClick, which tells the widgets apart by
		// v.getId().
		view = finder.findRequiredView(source, R.id.me_personal_data, "field 'mePersonalData' and method 'onClick'");
		target.mePersonalData = (com.taobao.meipingmi.view.MeMenuView) view;

		view.setOnClickListener(
			new android.view.View.OnClickListener() {
				@Override
				public void onClick(
														android.view.View v
												) {
					// target is declared final so the anonymous listener can capture it, and each
					// listener keeps the fragment reachable for as long as its view lives.
					target.onClick(v);
				}
			});
		view = finder.findRequiredView(source, R.id.me_modify_pwd, "field 'meModifyPwd' and method 'onClick'");
		target.meModifyPwd = (com.taobao.meipingmi.view.MeMenuView) view;

		view.setOnClickListener(
			new android.view.View.OnClickListener() {
				@Override
				public void onClick(
														android.view.View v
												) {
					target.onClick(v);
				}
			});
		view = finder.findRequiredView(source, R.id.me_msg_notify, "field 'meMsgNotify' and method 'onClick'");
		target.meMsgNotify = (com.taobao.meipingmi.view.MeMenuView) view;

		view.setOnClickListener(
			new android.view.View.OnClickListener() {
				@Override
				public void onClick(
														android.view.View v
												) {
					target.onClick(v);
				}
			});
		view = finder.findRequiredView(source, R.id.me_idea_feedback, "field 'meIdeaFeedback' and method 'onClick'");
		target.meIdeaFeedback = (com.taobao.meipingmi.view.MeMenuView) view;

		view.setOnClickListener(
			new android.view.View.OnClickListener() {
				@Override
				public void onClick(
														android.view.View v
												) {
					target.onClick(v);
				}
			});
		view = finder.findRequiredView(source, R.id.me_clear_cache, "field 'meClearCache' and method 'onClick'");
		target.meClearCache = (com.taobao.meipingmi.view.MeMenuView) view;

		view.setOnClickListener(
			new android.view.View.OnClickListener() {
				@Override
				public void onClick(
														android.view.View v
												) {
					target.onClick(v);
				}
			});
		view = finder.findRequiredView(source, R.id.me_invite_code, "field 'meInviteCode' and method 'onClick'");
		target.meInviteCode = (com.taobao.meipingmi.view.MeMenuView) view;

		view.setOnClickListener(
			new android.view.View.OnClickListener() {
				@Override
				public void onClick(
														android.view.View v
												) {
					target.onClick(v);
				}
			});
		view = finder.findRequiredView(source, R.id.me_about_mpm, "field 'meAboutMpm' and method 'onClick'");
		target.meAboutMpm = (com.taobao.meipingmi.view.MeMenuView) view;

		view.setOnClickListener(
			new android.view.View.OnClickListener() {
				@Override
				public void onClick(
														android.view.View v
												) {
					target.onClick(v);
				}
			});
		// btnLogout is cast to Button rather than MeMenuView; its tap also ends in onClick, where
		// it opens the logout dialog.
		view = finder.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'onClick'");
		target.btnLogout = (android.widget.Button) view;

		view.setOnClickListener(
			new android.view.View.OnClickListener() {
				@Override
				public void onClick(
														android.view.View v
												) {
					target.onClick(v);
				}
			});
	}

	/**
	 * Sets every field bound in inject back to null. SettingFragment calls this from
	 * onDestroyView, which is why late UI tasks must check meInviteCode for null.
	 */
	public static void reset(SettingFragment target) {
		target.back = null;
		target.tvTitle = null;
		target.ivCart = null;
		target.tvRight = null;
		target.mePersonalData = null;
		target.meModifyPwd = null;
		target.meMsgNotify = null;
		target.meIdeaFeedback = null;
		target.meClearCache = null;
		target.meInviteCode = null;
		target.meAboutMpm = null;
		target.btnLogout = null;
	}
}
