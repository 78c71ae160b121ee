/*
 * Shows the personal info menu and sends each row tap to the screen that edits it. Views are bound
 * in createView and released in onDestroyView. The phone row shows the number stored in shared
 * preferences. The other rows open HeadPicFragment, ModifyNameFragment, ModifySignFragment or
 * CoverPicFragment through MainActivity.addFragment, or start AddressManagerActivity.
 */
package com.taobao.meipingmi.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.activity.AddressManagerActivity;
import com.taobao.meipingmi.activity.MainActivity;
import com.taobao.meipingmi.bean.MeInfo;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.SpUtils;
import com.taobao.meipingmi.utils.UIUtils;
import com.taobao.meipingmi.view.MeMenuView;
import com.taobao.meipingmi.view.LoadingPage;

public class MeInfoFragment extends BaseFragment {

    ImageView backView;

    TextView titleView;

    ImageButton cartButton;

    TextView rightView;

    MeMenuView meHeadPicView;

    MeMenuView meNameView;

    MeMenuView meSignView;

    MeMenuView meSurfacePicView;

    MeMenuView mePhoneView;

    MeMenuView meAddressView;

    /**
     * Read from the arguments in loadState; the fragments opened from this menu are created
     * without it.
     */
    private MeInfo meInfo;

    @Override
    public int loadState() {
        meInfo = (MeInfo) arguments.getSerializable("meinfo");
        return LoadingPage.STATU_SUCCESS;
    }

    @Override
    public View createView() {
        View view = UIUtils.inflate(R.layout.fragment_meinfo);
        ButterKnife.inject(this, view);

        super.createView();

        return view;
    }

    @Override
    protected void beforeInit() {
        super.beforeInit();
        // Only the phone row gets text here, read from SpUtils under Constants.spKeyPhoneNumber.
        mePhoneView.setTvText(SpUtils.getString(Constants.spKeyPhoneNumber));
    }

    @Override
    protected void initViews() {
        super.initViews();
        cartButton.setVisibility(View.GONE);
        rightView.setVisibility(View.GONE);
        titleView.setText(UIUtils.getString(R.string.personal_info));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.me_head_pic:
                // Each tap creates a new fragment instance; nothing is put in its arguments here.
                switchFragment(new HeadPicFragment());
                break;

            case R.id.me_name:
                switchFragment(new ModifyNameFragment());
                break;

            case R.id.me_sign_name:
                switchFragment(new ModifySignFragment());
                break;

            case R.id.me_sufece_pic:
                switchFragment(new CoverPicFragment());
                break;

            case R.id.me_address:
                // The address screen is a separate activity rather than a fragment added to
                // MainActivity.
                UIUtils.startActivity(new Intent(UIUtils.getContext(), AddressManagerActivity.class));
                break;
        }
    }

    /**
     * getActivity() is null once the fragment is detached, so the switch is skipped then; a host
     * other than MainActivity would fail the cast.
     */
    private void switchFragment(BaseFragment fragment) {
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            activity.addFragment(fragment);
        }
    }
}
