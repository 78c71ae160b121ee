/*
 * Collects the courier company and tracking number for a return and posts them to the server
 * together with the order number and return id. loadState reads the two ids from the arguments,
 * and beforeInit fills the company spinner. A tap on confirm runs checkAndSubmit, which checks
 * both inputs before submitLogistics sends the form. On success a refresh broadcast is sent, the
 * server's message is shown and the activity closes.
 */
package com.taobao.meipingmi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.taobao.meipingmi.R;
import com.taobao.meipingmi.protocol.SubmitPostProtocol;
import com.taobao.meipingmi.utils.AppUtils;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.NetWorkUtil;
import com.taobao.meipingmi.utils.ToastUtils;
import com.taobao.meipingmi.utils.UIUtils;
import com.taobao.meipingmi.view.LoadingPage;

public class FillWaybillFragment extends BaseFragment {

    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.iv_cart)
    ImageButton ivCart;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.spinner_waybill_company)
    Spinner spinnerWaybillCompany;
    @InjectView(R.id.btn_confirm)
    Button btnConfirm;
    @InjectView(R.id.et_waybill_number)
    EditText etWaybillNumber;

    /**
     * Both ids stay null when no arguments were set, and they are sent as they are.
     */
    private String orderNum;
    private String returnId;

    @Override
    public int loadState() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key also leaves its field null.
            orderNum = bundle.getString("ordernum");
            returnId = bundle.getString("returnid");
        }
        return LoadingPage.STATU_SUCCESS;
    }

    @Override
    public View createView() {
        View view = UIUtils.inflate(R.layout.fragment_fill_waybill);
        ButterKnife.inject(this, view);
        super.createView();
        return view;
    }

    @Override
    protected void beforeInit() {
        super.beforeInit();
        // Company names come from the waybill_compnay_list string array and are shown with the
        // platform's stock spinner layouts.
        final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.waybill_compnay_list, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The first entry of the company array stands for "nothing chosen"; checkAndSubmit rejects
        // position 0.
        spinnerWaybillCompany.setAdapter(adapter);
        spinnerWaybillCompany.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (pos == adapter.getCount() - 1) {

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        tvTitle.setText(UIUtils.getString(R.string.waybill_info));
        ivCart.setVisibility(View.GONE);
        // On this screen the right-hand text is shown as a customer-service link.
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(UIUtils.getString(R.string.customer_service));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @OnClick({R.id.btn_confirm, R.id.tv_right})
    @Override
    public void onClick(View v) {
        // With no network both buttons do nothing, and this method shows no message.
        if (NetWorkUtil.isNetworkAvailable()) {
            switch (v.getId()) {
                case R.id.btn_confirm:
                    checkAndSubmit();
                    break;
                case R.id.tv_right:
                    AppUtils.contactCustomerService();
            }
        }
    }

    private void checkAndSubmit() {
        // The company is checked before the number, so when both are missing only the company
        // prompt appears.
        if (spinnerWaybillCompany.getSelectedItemPosition() == 0) {
            ToastUtils.showToast("请选择快递公司");
        } else {
            // Trimmed, so "  ab12  " is sent as "ab12" and an input of only spaces counts as
            // empty.
            String accountInfo = etWaybillNumber.getText().toString().trim();
            if (TextUtils.isEmpty(accountInfo)) {
                ToastUtils.showToast("请输入运单编号");
            } else {
                // The company is sent by its shown label, not by its position.
                submitLogistics(spinnerWaybillCompany.getSelectedItem().toString().trim(),accountInfo);
            }
        }
    }

    private void submitLogistics(String company, String trackingCode) {
        // Form fields are ordernum, returnid, company and num, which holds the tracking number.
        RequestBody requestBody = new FormEncodingBuilder()
                .add("ordernum", orderNum)
                .add("returnid", returnId)
                .add("company", company)
                .add("num", trackingCode)
                .build();

        new SubmitPostProtocol("returngoods/refundlogistic", requestBody) {
            @Override
            public void onSuccessCallBack(String message) {
                // The broadcast and the message come before closeActivity, so both happen while
                // this screen is still open.
                AppUtils.sendBroadcast(new Intent(Constants.broadcastRefreshTuiMoneyDetail));
                ToastUtils.showToast(message);
                closeActivity();
            }

            @Override
            public void onFailureCallBack(String message) {
                // On failure the server's message is shown and the screen stays open so the user
                // can try again.
                ToastUtils.showToast(message);
            }
        };
    }
}
