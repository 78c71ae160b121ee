/*
 * Shows one switch that turns JPush delivery on or off for the app. beforeInit sets the switch
 * from JPush's current state and then attaches PushSwitchListener. From then on, every change of
 * the switch calls resumePush or stopPush and shows a toast. onResume and onPause report the page
 * to Umeng analytics under a fixed name.
 */
package com.taobao.meipingmi.fragment;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import cn.jpush.android.api.JPushInterface;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.utils.ToastUtils;
import com.taobao.meipingmi.utils.UIUtils;
import com.taobao.meipingmi.view.LoadingPage;
import com.umeng.analytics.MobclickAgent;

public class MsgNotifyFragment extends BaseFragment {
    ImageView back;
    TextView tvTitle;
    ImageView ivCart;
    TextView tvRight;

    Switch switchFahuo;




    @Override
    public void onResume() {
        super.onResume();
        // The same page name is passed to onPageEnd in onPause, so the start and end events pair
        // up.
        MobclickAgent.onPageStart("MsgNotifyFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MsgNotifyFragment");
    }


    @Override
    public int loadState() {
        return LoadingPage.STATU_SUCCESS;
    }


    @Override
    public View createView() {
        View view = UIUtils.inflate(R.layout.fragment_msgnotify);
        ButterKnife.inject(this, view);
        super.createView();

        return view;
    }

    @Override
    protected void beforeInit() {
        // Shows whether push is on now, set before the listener so it does not fire for it.
        switchFahuo.setChecked(!JPushInterface.isPushStopped(UIUtils.getContext()));
        switchFahuo.setOnCheckedChangeListener(new PushSwitchListener(this));
    }

    @Override
    protected void initViews() {
        // The header's cart icon and right-hand text are hidden because this screen has no actions
        // there.
        ivCart.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);

        tvTitle.setText(UIUtils.getString(R.string.my_msg_notifications));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * Reacts to every change of the switch, including any setChecked made after it is attached,
     * not only user taps.
     */
    static class PushSwitchListener implements CompoundButton.OnCheckedChangeListener {
        final MsgNotifyFragment fragment;

        PushSwitchListener(MsgNotifyFragment fragment) {
            this.fragment = fragment;
        }

        @Override public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            // Checked means push should run, matching the initial state set from !isPushStopped.
            if (checked) {
                JPushInterface.resumePush(UIUtils.getContext());
                ToastUtils.showToast("发货提醒已打开");
            } else {
                JPushInterface.stopPush(UIUtils.getContext());
                ToastUtils.showToast("发货提醒已关闭");
            }
        }
    }
}
