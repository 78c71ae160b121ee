/*
 * Lets the user change their nickname. The edit box is filled from the MeInfo passed under the
 * "meinfo" argument. Tapping Save trims and validates the text, writes it into that MeInfo and
 * posts it to the server as a form field. loadState stores the argument and createView inflates
 * and binds the layout; beforeInit and initViews then fill the bound views. The Save button stays
 * unclickable from submission until NameSaveProtocol reports back. NameSaveProtocol's callbacks
 * handle the result toast, the broadcast and closing the activity.
 */
package com.taobao.meipingmi.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.taobao.meipingmi.R;
import com.taobao.meipingmi.bean.MeInfo;
import com.taobao.meipingmi.protocol.SubmitPostProtocol;
import com.taobao.meipingmi.utils.AppUtils;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.ToastUtils;
import com.taobao.meipingmi.utils.UIUtils;
import com.taobao.meipingmi.utils.Validator;
import com.taobao.meipingmi.view.LoadingPage;

/**
 * 修改昵称
 */
public class ModifyNameFragment extends BaseFragment {
    ImageView back;
    TextView tvTitle;
    ImageButton ivCart;
    TextView tvRight;

    EditText etName;



    /**
     * Kept in a field so beforeInit and validateAndSave share one object. A missing "meinfo" entry
     * leaves it null, and both of them check for that before use.
     */
    private MeInfo meInfo;

    @Override
    public int loadState() {
        meInfo = (MeInfo) arguments.getSerializable("meinfo");
        return LoadingPage.STATU_SUCCESS;
    }


    @Override
    public View createView() {
        View view = UIUtils.inflate(R.layout.fragment_modify_name);
        // Fills the view fields through ModifyNameFragment$$ViewInjector before super.createView()
        // runs and before the init hooks touch them.
        ButterKnife.inject(this, view);
        super.createView();

        return view;
    }

    @Override
    protected void beforeInit() {
        super.beforeInit();

        if (meInfo != null) {
            etName.setText(meInfo.name);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        tvRight.setVisibility(View.VISIBLE);
        ivCart.setVisibility(View.GONE);
        tvRight.setText(UIUtils.getString(R.string.save));

        tvTitle.setText(UIUtils.getString(R.string.title_name));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields. A save still in flight then finds tvRight null, so it skips
        // re-enabling the button and closing the screen.
        ButterKnife.reset(this);
    }

    public void onClick() {
        validateAndSave();
    }

    private void validateAndSave() {
        // Trimming makes input of only spaces count as empty, so it takes the first branch below.
        String name = etName.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast("请设置昵称");
        } else if (!Validator.isUsername(name)){
            ToastUtils.showToast("请输入5-20个字符(包括小写字母、数字、下划线、中文)");
        } else {
            // The local object changes before the server replies, so a failed save still leaves
            // the new name in this MeInfo.
            if (meInfo != null) {
                meInfo.name = name;
            }
            // 去服务器设置~
            tvRight.setClickable(false);
            // Save was made unclickable just above; both callbacks in NameSaveProtocol restore
            // it, so repeated taps cannot send a second request meanwhile.
            submitName(name);
        }
    }

    private void submitName(String name) {
        // The form body has a single userName field and is posted to Constants.URL_MODIFY_NAME.
        RequestBody postBody = new FormEncodingBuilder()
                .add("userName", name)
                .build();
        // No reference is kept; the outcome arrives in NameSaveProtocol's callbacks.
        new NameSaveProtocol(this, Constants.URL_MODIFY_NAME, postBody);
    }

    /**
     * Request callbacks for the name change; both paths make tvRight clickable again while the view is
     * there.
     */
    static class NameSaveProtocol extends SubmitPostProtocol {
        final ModifyNameFragment fragment;

        NameSaveProtocol(ModifyNameFragment fragment, String url, RequestBody postBody) {
            super(url, postBody);
            this.fragment = fragment;
        }

        /**
         * The toast and broadcast are sent even when the view is gone; only re-enabling the button
         * and closing the activity depend on it.
         */
        @Override public void onSuccessCallBack(String successResult) {
            ToastUtils.showToast("保存成功");
            // Tells receivers of broadcastLoadMeInfo that the user info changed.
            AppUtils.sendBroadcast(new Intent(Constants.broadcastLoadMeInfo));
            // A user who has already left the screen has nothing to close.
            if (fragment.tvRight == null) {
                return;
            }
            fragment.tvRight.setClickable(true);
            fragment.closeActivity();
        }

        /**
         * On failure the screen stays open, so the user can edit the name and tap Save again.
         */
        @Override public void onFailureCallBack(String failureResult) {
            ToastUtils.showToast("保存失败");
            if (fragment.tvRight != null) {
                fragment.tvRight.setClickable(true);
            }
        }
    }
}
