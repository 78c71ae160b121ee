/*
 * Data comes in through loadState, which reads the first MeInfo of MeInfoProtocol's list, stores
 * it in meInfo and in the shared arguments bundle, and returns the list state from getListState.
 * The views are looked up in createView. showMeInfo copies meInfo into them, either from initData
 * or, on a reload when the views already exist, posted to the UI thread from loadState. Each entry
 * of the page opens its page through the hosting MainActivity's addFragment.
 */
package com.taobao.meipingmi.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.activity.MainActivity;
import com.taobao.meipingmi.bean.MeInfo;
import com.taobao.meipingmi.protocol.MeInfoProtocol;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.PicassoUtils;
import com.taobao.meipingmi.utils.ThreadUtils;
import com.taobao.meipingmi.utils.UIUtils;

import java.util.List;

/**
 * Personal centre of a logged-in user: a header with the user's data from MeInfoProtocol and the
 * entries to the personal pages. The loaded MeInfo is left in arguments under "meinfo" for the
 * profile pages; the page reloads when the user info changes or the centre tab is shown again.
 */
public class MeFragment extends BaseFragment {

    private MeInfo meInfo;
    private ImageView coverView;
    private ImageView headView;
    private TextView nameView;
    private TextView signView;
    private TextView totalAmountView;
    private TextView retransView;
    private TextView salesVolumeView;
    private TextView attentionView;

    /**
     * Registered from onCreate to onDestroy, so broadcasts are heard even while the page is not on
     * screen; each one is handed to showLoading.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showLoading();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(UIUtils.getContext())
                .registerReceiver(receiver, new IntentFilter(Constants.broadcastLoadMeInfo));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(UIUtils.getContext()).unregisterReceiver(receiver);
    }

    @Override
    public int loadState() {
        // Only the first element is used. An empty or null list leaves meInfo and the bundle as
        // they were, and getListState still decides the page state from the list.
        List<MeInfo> list = (List<MeInfo>) new MeInfoProtocol().load();
        if (list != null && list.size() > 0) {
            meInfo = list.get(0);
            arguments.putSerializable("meinfo", meInfo);
            // nameView is set only by createView, so null here means there are no views yet to
            // update.
            if (nameView != null) {
                // a reload: the page is built already, only its data changes
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showMeInfo();
                    }
                });
            }
        }
        return getListState(list);
    }

    @Override
    public View createView() {
        View view = UIUtils.inflate(R.layout.fragment_me);
        coverView = (ImageView) view.findViewById(R.id.iv_me_cover);
        headView = (ImageView) view.findViewById(R.id.iv_me_head);
        nameView = (TextView) view.findViewById(R.id.tv_me_name);
        signView = (TextView) view.findViewById(R.id.tv_me_sign);
        totalAmountView = (TextView) view.findViewById(R.id.tv_me_total_amount);
        retransView = (TextView) view.findViewById(R.id.tv_me_retrans);
        salesVolumeView = (TextView) view.findViewById(R.id.tv_me_sales_volume);
        attentionView = (TextView) view.findViewById(R.id.tv_me_attention);
        // The seven entries share this fragment as their click listener, and onClick tells them
        // apart by id.
        int[] entries = {R.id.tv_me_settings, R.id.tv_me_call_center, R.id.tv_me_orders, R.id.tv_me_trans_orders,
                R.id.tv_me_invite, R.id.tv_me_invite_result, R.id.tv_me_invite_rank};
        for (int id : entries) {
            view.findViewById(id).setOnClickListener(this);
        }
        super.createView();
        return view;
    }

    @Override
    protected void initData() {
        showMeInfo();
    }

    private void showMeInfo() {
        // Nothing to show before the first successful load, so the views keep their layout
        // defaults.
        if (meInfo == null) {
            return;
        }
        nameView.setText(meInfo.name);
        signView.setText(meInfo.sign);
        // An empty picture URL leaves the image as it is rather than loading nothing.
        if (!TextUtils.isEmpty(meInfo.pic)) {
            PicassoUtils.loadImage(meInfo.pic, headView);
        }
        if (!TextUtils.isEmpty(meInfo.bgPic)) {
            PicassoUtils.loadImage(meInfo.bgPic, coverView);
        }
        // Empty counts show as 0: an empty totalAmount reads "￥0", and a totalAmount of "12.5"
        // reads "￥12.5".
        totalAmountView.setText("￥" + (TextUtils.isEmpty(meInfo.totalAmount) ? "0" : meInfo.totalAmount));
        retransView.setText(TextUtils.isEmpty(meInfo.retrans) ? "0" : meInfo.retrans);
        salesVolumeView.setText(TextUtils.isEmpty(meInfo.salesVolume) ? "0" : meInfo.salesVolume);
        attentionView.setText(TextUtils.isEmpty(meInfo.attention) ? "0" : meInfo.attention);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_me_settings:
                addFragment(new SettingFragment());
                break;
            case R.id.tv_me_call_center:
                addFragment(new CallCenterFragment());
                break;
            case R.id.tv_me_orders:
                addFragment(new MyOrderFragment());
                break;
            case R.id.tv_me_trans_orders:
                addFragment(new TransOrderFragment());
                break;
            case R.id.tv_me_invite:
                // FragmentFactory is asked by index; 0, 1 and 2 are the ones used for the invite,
                // invite result and invite rank entries.
                addFragment(FragmentFactory.getFragment(0));
                break;
            case R.id.tv_me_invite_result:
                addFragment(FragmentFactory.getFragment(1));
                break;
            case R.id.tv_me_invite_rank:
                addFragment(FragmentFactory.getFragment(2));
                break;
        }
    }

    private void addFragment(BaseFragment fragment) {
        // The cast assumes the host is MainActivity. getActivity is null once the fragment is
        // detached, and then the tap is ignored.
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            activity.addFragment(fragment);
        }
    }
}
