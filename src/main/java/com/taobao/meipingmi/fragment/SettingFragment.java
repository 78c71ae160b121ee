/*
 * Shows the settings screen with a title bar, menu entries and a logout button. loadState measures
 * the cache size, createView inflates and binds the layout, beforeInit fills the cache and cached
 * invite-code labels, initViews hides unused title-bar items, and initData fetches the invite code
 * on a worker thread and shows it on the UI thread. onClick opens another fragment through
 * MainActivity, launches an H5Activity page when the network is up, or opens a dialog to clear the
 * cache, enter an invite code or log out. The inviteCodeBean and inviteCode fields are written
 * from background results, and inviteCode being non-null stops the invite dialog from opening.
 */
package com.taobao.meipingmi.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meiqia.core.MQManager;
import com.taobao.meipingmi.BaseApplication;
import com.taobao.meipingmi.R;
import com.taobao.meipingmi.activity.MainActivity;
import com.taobao.meipingmi.bean.InviteCodeBean;
import com.taobao.meipingmi.h5.H5Activity;
import com.taobao.meipingmi.protocollogin.InviteCodeProtocol;
import com.taobao.meipingmi.utils.AppUtils;
import com.taobao.meipingmi.utils.ClearCacheUtils;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.HttpHelper;
import com.taobao.meipingmi.utils.NetWorkUtil;
import com.taobao.meipingmi.utils.SpUtils;
import com.taobao.meipingmi.utils.ThreadUtils;
import com.taobao.meipingmi.utils.ToastUtils;
import com.taobao.meipingmi.utils.UIUtils;
import com.taobao.meipingmi.view.MeMenuView;
import com.taobao.meipingmi.view.LoadingPage;
import com.umeng.analytics.MobclickAgent;

public class SettingFragment extends BaseFragment {

	/**
	 * These fields are package-private so SettingFragment$$ViewInjector can assign and clear them;
	 * they are null outside the span between ButterKnife.inject and ButterKnife.reset.
	 */
	ImageView back;
	TextView tvTitle;
	ImageButton ivCart;
	TextView tvRight;
	MeMenuView mePersonalData;
	MeMenuView meModifyPwd;
	MeMenuView meMsgNotify;
	MeMenuView meIdeaFeedback;
	MeMenuView meClearCache;
	MeMenuView meInviteCode;
	MeMenuView meAboutMpm;

	Button btnLogout;

	/**
	 * Written on a worker thread by loadInviteCode and read on the UI thread by showInviteCode.
	 */
	private InviteCodeBean inviteCodeBean;
	/**
	 * Set only by showInviteCode on status 1 or by a successful submit; it is never restored from
	 * SpUtils, so each new fragment instance starts with null.
	 */
	private String inviteCode;
	/**
	 * Kept in a field so the cancel handler and submitInviteCode hide the keyboard for, and
	 * dismiss, the same dialog.
	 */
	AlertDialog inviteDialog;

	public SettingFragment() {
	}

	/**
	 * Filled by loadState and read by beforeInit; holds an empty string when the size lookup
	 * threw.
	 */
	private String cacheSize;
	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one given to onPageEnd so the analytics start and end calls
		// pair up.
		MobclickAgent.onPageStart("SettingFragment");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SettingFragment");
	}

	//耗时操作
	@Override
	public int loadState() {
		// Always reports success, even when the lookup failed and left cacheSize empty.
		cacheSize = getCacheSize();
		return LoadingPage.STATU_SUCCESS;
	}

	@Override
	public View createView() {
		View rootView = UIUtils.inflate(R.layout.activity_settings);
		// Binding here fills the fields that beforeInit, initViews and onClick use.
		ButterKnife.inject(this,rootView);
		super.createView();
		return rootView;
	}

	@Override
	protected void beforeInit() {
		// An empty size text, for example after the lookup threw, is shown as 0KB.
		meClearCache.setTvText(TextUtils.isEmpty(cacheSize)?"0KB":cacheSize);

		// This local shadows the inviteCode field, so a cached code fills only the label and does
		// not stop onClick from opening the dialog.
		String inviteCode = SpUtils.getString(Constants.spKeyInvite);
		// With nothing cached, the label shows the loading text until showInviteCode runs.
		meInviteCode.setTvText(TextUtils.isEmpty(inviteCode)?UIUtils.getString(R.string.loading):inviteCode);
	}

	@Override
	protected void initViews() {
		ivCart.setVisibility(View.GONE);
		tvRight.setVisibility(View.GONE);
		tvTitle.setText(UIUtils.getString(R.string.me_settings));
	}

	@Override
	protected void initData() {
		// The network request stays off the UI thread; its result reaches the UI through
		// inviteCodeBean and a posted task.
		ThreadUtils.runInThread(new Runnable() {
			@Override
			public void run() {
				// Blocks on the invite code request and stores the result in inviteCodeBean.
				loadInviteCode();
				ThreadUtils.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showInviteCode();
					}
				});
			}
		});
	}

	final void loadInviteCode() {
		// Sends an empty code with "1", while submitInviteCode sends the typed code with "2". A
		// null result is handled by showInviteCode.
		inviteCodeBean = new InviteCodeProtocol(
				Constants.showInviteCodeUrl).requestInviteCode("", "1");
	}

	final void showInviteCode() {
		// meInviteCode is null once onDestroyView has reset the views, which can happen before
		// this posted task runs.
		if (meInviteCode != null) {
			// Only status 1 counts as success; any other status, or a null bean, clears the stored
			// code and puts the label back to loading.
			if (inviteCodeBean != null && inviteCodeBean.status == 1) {
				inviteCode = inviteCodeBean.resInviteCode;
				// Once inviteCode is set (here or by a bound code), the invite dialog in onClick no
				// longer opens.
				SpUtils.putString(Constants.spKeyInvite, inviteCode);
				meInviteCode.setTvText(inviteCode);
			}else {
				meInviteCode.setTvText(UIUtils.getString(R.string.loading));
				SpUtils.putString(Constants.spKeyInvite,"");
			}
		}
	}

	@Override
	public void onClick(View v) {
		// url and clazz keep these defaults for every id except the feedback entry, so the launch
		// block after the switch acts only for that entry.
		String url = "";
		Class<H5Activity> clazz = null;

		switch (v.getId()) {
			case R.id.me_personal_data:
				//基本资料
				switchFragment(new MeInfoFragment());
				break;
			case R.id.me_modify_pwd:
				//修改密码
				switchFragment(new ModifyFragment());
				break;
			case R.id.me_msg_notify:
				//消息通知
				switchFragment(new MsgNotifyFragment());
				break;
			case R.id.me_idea_feedback:
				//意见反馈
				url = Constants.feedbackUrl;
				clazz = H5Activity.class;
				break;
			case R.id.me_clear_cache:
				//清理缓存
				if (TextUtils.isEmpty(getCacheSize())) {
					ToastUtils.showToast("没有缓存了");
					return;
				}
				showClearCacheDialog();
				break;
			case R.id.me_invite_code: //邀请码
				// Once a code is known, tapping this entry does nothing.
				if (inviteCode == null) {
					showInviteCodeDialog();
				}
				break;
			case R.id.me_about_mpm:
				//关于
				switchFragment(new AboutFragment());
				break;
			case R.id.btn_logout:
				//安全退出
				showLogoutDialog();
				break;
		}
		// Without network the feedback tap is ignored and no message is shown.
		if (NetWorkUtil.isNetworkAvailable() && clazz != null) {
			Intent intent = new Intent(UIUtils.getContext(), clazz);
			intent.putExtra(Constants.intentNameUrl, url);
			UIUtils.startActivity(intent);
		}
	}

	private void switchFragment(BaseFragment fragment) {
		// getActivity returns null while the fragment is detached, and the switch is then skipped;
		// the cast assumes the host is MainActivity.
		MainActivity mainActivity = (MainActivity) getActivity();
		if (mainActivity != null) {
			mainActivity.addFragment(fragment);
		}
	}

	/*清缓存的dialog*/
	private void showClearCacheDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// The dialog_aler layout is shared with the logout dialog; here its two title texts are
		// replaced.
		View view = View.inflate(getActivity(), R.layout.dialog_aler,null);
		TextView tv_sale_title = (TextView)view.findViewById(R.id.tv_sale_title);
		TextView tv_alert_title = (TextView)view.findViewById(R.id.tv_alert_title);
		Button btn_no = (Button)view.findViewById(R.id.btn_cancle);
		Button btn_yes = (Button)view.findViewById(R.id.btn_yes);
		tv_sale_title.setText("清除缓存");
		tv_alert_title.setText("确定要清除吗？");

		builder.setView(view);
		// Declared final so both button listeners can dismiss it.
		final AlertDialog dialog = builder.create();

		btn_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btn_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the cache on the UI thread, then sets the label to 0KB without measuring
				// again.
				ClearCacheUtils.clearAllCache(getActivity());
				meClearCache.setTvText("0KB");
				ToastUtils.showToast("清理完成");
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/*退出登录的dialog*/
	private void showLogoutDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View view = View.inflate(getActivity(), R.layout.dialog_aler,null);
		// Unlike the cache dialog, this one leaves the shared layout's title texts as the layout
		// defines them.
		Button btn_no = (Button)view.findViewById(R.id.btn_cancle);
		Button btn_yes = (Button)view.findViewById(R.id.btn_yes);

		builder.setView(view);
		final AlertDialog dialog = builder.create();

		btn_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btn_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// logout only starts the background request, so the dialog closes without waiting
				// for the server.
				logout();
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/*安全退出, 需要向服务器发送一个请求*/
	final void logout() {
		ThreadUtils.runInThread(new Runnable() {
			@Override
			public void run() {
				// sessionId is read here on the worker thread. It is cleared only afterwards on
				// the UI thread, so the server receives the live session.
				new HttpHelper(Constants.logoutUrl).checkUrlWithCookie("JSESSIONID=" + Constants.sessionId);
				ThreadUtils.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Switches to the discovery tab and closes this screen before the stored
						// login state is cleared.
						selectTab(R.id.rb_discovery);
						closeActivity();
						SpUtils.putBoolean(Constants.spKeyIsLogin, false);
						SpUtils.putString(Constants.spKeyPhoneNumber, "");
						Constants.sessionId = "";
						MQManager.getInstance(UIUtils.getContext()).setClientOffline();
						//清除cookies
						BaseApplication.getHttpClient().cancel("needCancel");
						BaseApplication.clearCookies();
						MQManager.getInstance(getActivity()).setClientOffline();
					}
				});
			}
		});
	}

	private void showInviteCodeDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View view = View.inflate(getActivity(), R.layout.dialog_invite_code,null);
		final EditText etInviteCode = (EditText)view.findViewById(R.id.et_invite_code);
		Button btnSubmit = (Button)view.findViewById(R.id.btn_yes);
		Button btnCancel = (Button)view.findViewById(R.id.btn_cancle);

		builder.setView(view);
		// Not cancelable, so the dialog closes only through its two buttons, each of which also
		// hides the keyboard.
		builder.setCancelable(false);
		inviteDialog = builder.create();

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.hideSoftInput(getActivity(),inviteDialog);
				inviteDialog.dismiss();
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//提交邀请码
				submitInviteCode(etInviteCode);
			}
		});
		inviteDialog.show();
	}

	/*提交邀请码*/
	private void submitInviteCode(EditText etInviteCode) {
		// The text is trimmed, so a code made only of spaces counts as empty.
		final String code = etInviteCode.getText().toString().trim();
		// Without network nothing happens: no message is shown and the dialog stays open.
		if (NetWorkUtil.isNetworkAvailable()) {
			if (TextUtils.isEmpty(code)) {
				ToastUtils.showToast("请输入邀请码");
			}else {
				ThreadUtils.runInThread(new Runnable() {
					@Override
					public void run() {
						final InviteCodeBean bean =
								new InviteCodeProtocol(Constants.showInviteCodeUrl).requestInviteCode(code, "2");
						ThreadUtils.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								//更新
								if (bean != null && bean.status == 1) {
									ToastUtils.showToast(bean.desc);
									// Stores the typed code, not anything taken from the response.
									inviteCode = code;
									// the view may already be reset when the answer arrives
									if (meInviteCode != null) {
										meInviteCode.setTvText(code);
									}
									SpUtils.putString(Constants.spKeyInvite,code);
								}else {
									ToastUtils.showToast("邀请码错误，请核对重新输入");
								}
							}
						});
					}
				});
				// The dialog closes as soon as the request starts, before the answer arrives; the
				// outcome is reported only by a toast.
				AppUtils.hideSoftInput(getActivity(),inviteDialog);
				inviteDialog.dismiss();
			}
		}
	}

	/**
	 * Any exception from the size lookup is printed and turned into an empty string, which callers
	 * read as no cache.
	 */
	private String getCacheSize() {
		String cacheSize = "";
		try {
			cacheSize = ClearCacheUtils.getCacheSizeText(UIUtils.getContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cacheSize;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// After this, the bound view fields are null until the next inject.
		ButterKnife.reset(this);
	}
}
