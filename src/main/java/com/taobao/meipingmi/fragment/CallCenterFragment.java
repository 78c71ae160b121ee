/*
 * Shows a contact panel with close, customer-service and phone-call buttons. loadState reports
 * success at once, so nothing is fetched. createView inflates the layout and injects it, which
 * also wires each button to onClick. Every button action ends by closing the host activity.
 */
package com.taobao.meipingmi.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.activity.BaseActivity;
import com.taobao.meipingmi.utils.AppUtils;
import com.taobao.meipingmi.utils.UIUtils;
import com.taobao.meipingmi.view.LoadingPage;
import com.umeng.analytics.MobclickAgent;

public class CallCenterFragment extends BaseFragment {
    ImageButton btnClose;
    Button btnCustomerService;
    Button btnCall;


    @Override
    public void onResume() {
        super.onResume();
        // Analytics time this page between onResume and onPause under "CallCenterFragment".
        MobclickAgent.onPageStart("CallCenterFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CallCenterFragment");
    }

    @Override
    public int loadState() {
        return LoadingPage.STATU_SUCCESS;
    }

    @Override
    public View createView() {
        View view = UIUtils.inflate(R.layout.frag_call_us);
        ButterKnife.inject(this, view);

        return view;
    }

    @Override
    public void onClick(View v) {
        // The cases match the three ids wired in the injector, and any other id is ignored.
        switch (v.getId()) {
            case R.id.imageBtn_close:
                closeActivity();
                break;
            case R.id.btn_kefu:
                AppUtils.contactCustomerService();
                // The activity closes only after customer service has been contacted.
                closeActivity();
                break;
            case R.id.btn_call:
                // The host activity is cast to BaseActivity for the call, so this fragment must be
                // hosted by one.
                AppUtils.callServicePhone((BaseActivity) getActivity());
                closeActivity();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected buttons once the view is gone.
        ButterKnife.reset(this);
    }
}
