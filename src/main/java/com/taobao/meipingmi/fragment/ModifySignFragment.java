/*
 * Lets the user change their signature text. The edit box is prefilled from the MeInfo in the
 * "meinfo" argument, and Save posts the trimmed, non-empty text to the server. createView inflates
 * and binds the layout, and beforeInit and initViews then fill the bound views. Save is disabled
 * while a request is pending. SignSaveProtocol's callbacks re-enable it and, on success, broadcast
 * the change and close the activity.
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
import com.taobao.meipingmi.view.LoadingPage;

/**
 * 实现修改签名
 */
public class ModifySignFragment extends BaseFragment {
    ImageView back;
    TextView tvTitle;
    ImageButton ivCart;
    TextView tvRight;

    EditText etSign;



    @Override
    public int loadState() {

        // Nothing is loaded up front; the argument is read later in beforeInit.
        return LoadingPage.STATU_SUCCESS;
    }


    @Override
    public View createView() {
        View view = UIUtils.inflate(R.layout.fragment_modify_sign);
        // Binding happens before super.createView() and before the init hooks, which use etSign,
        // tvRight, ivCart and tvTitle.
        ButterKnife.inject(this, view);
        super.createView();

        return view;
    }

    @Override
    protected void beforeInit() {
        super.beforeInit();

        // The argument is read afresh here and not kept. If it is missing, the edit box keeps
        // whatever the layout gave it.
        MeInfo meInfo = (MeInfo) arguments.getSerializable("meinfo");

        if (meInfo != null) {
            etSign.setText(meInfo.sign);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        tvRight.setVisibility(View.VISIBLE);
        ivCart.setVisibility(View.GONE);
        tvRight.setText(UIUtils.getString(R.string.save));
        tvTitle.setText(UIUtils.getString(R.string.title_sign));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    public void onClick() {
        validateAndSave();
    }

    private void validateAndSave() {
        // Trimming makes whitespace-only input count as empty.
        String sign = etSign.getText().toString().trim();

        // Emptiness is the only check; unlike the nickname screen, no format rule is applied.
        if (TextUtils.isEmpty(sign)) {
            ToastUtils.showToast("签名不能为空。。");
        } else {
            // 去服务器设置~
            tvRight.setClickable(false);
            // Save was made unclickable just above; both callbacks in SignSaveProtocol restore
            // it.
            submitSign(sign);
        }
    }

    private void submitSign(String sign) {
        // The form body has a single sign field and is posted to
        // Constants.distributorSignSavePath.
        RequestBody postBody = new FormEncodingBuilder()
                .add("sign", sign)
                .build();
        // No reference is kept; the outcome arrives in SignSaveProtocol's callbacks.
        new SignSaveProtocol(this, Constants.distributorSignSavePath, postBody);
    }

    /**
     * Request callbacks for the signature change; both paths make tvRight clickable again while the
     * view is there.
     */
    static class SignSaveProtocol extends SubmitPostProtocol {
        final ModifySignFragment fragment;

        SignSaveProtocol(ModifySignFragment fragment, String url, RequestBody postBody) {
            super(url, postBody);
            this.fragment = fragment;
        }

        /**
         * No local MeInfo is updated on this screen, so other screens learn of the new signature
         * only through the broadcast below.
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
         * On failure the screen stays open with the text intact, so Save can be tapped again.
         */
        @Override public void onFailureCallBack(String failureResult) {
            if (fragment.tvRight != null) {
                fragment.tvRight.setClickable(true);
            }
            ToastUtils.showToast("保存失败");
        }
    }
}
