/*
 * Binds the refund-request screen's twelve views into TuiMoneyReqActivity. It routes clicks from
 * three of them, the back icon, the right-hand header text and the confirm button, to the single
 * handleClick method, which tells them apart by view id. reset clears the same twelve fields. The
 * quoted names in the description strings serve only as text for ButterKnife's missing-view error
 * and need not match the Java field names.
 */
package com.taobao.meipingmi.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;

/**
 * @desc butterknife为TuiMoneyReqActivity注入的View
 */
public class TuiMoneyReqActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final TuiMoneyReqActivity target, Object source) {
        View view;
        // The view is kept in a local so it can be stored and also given a listener. The same
        // local is reused for the other two clickable views.
        view = finder.findRequiredView(source, R.id.iv_back_fragment, "field \'back\' and method \'onClick\'");
        target.ivBack = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the clicked view lets handleClick branch on v.getId() instead of needing
                // a method per button.
                target.handleClick(v);
            }
        });
        target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field \'tvTitle\'");
        target.ivCart = (ImageButton) finder.findRequiredView(source, R.id.iv_cart, "field \'ivCart\'");
        view = finder.findRequiredView(source, R.id.tv_right, "field \'tvRight\' and method \'onClick\'");
        target.tvRight = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.handleClick(v);
            }
        });
        // The two spinners get no listeners here. The activity attaches its item-selected
        // listeners itself in initSpinners.
        target.spinnerType = (Spinner) finder.findRequiredView(source, R.id.spinner_type, "field \'spinnerTuiMoneyType\'");
        target.spinnerReason = (Spinner) finder.findRequiredView(source, R.id.spinner_reason, "field \'spinnerTuiMoneyReason\'");
        target.etNumber = (EditText) finder.findRequiredView(source, R.id.et_number, "field \'etTuiMoneyNumber\'");
        // Cast to TextView because the amount is computed by the activity, not typed. submitRefund
        // reads it back as the money to request.
        target.tvMoney = (TextView) finder.findRequiredView(source, R.id.tv_money, "field \'etTuiMoney\'");
        target.tvMost = (TextView) finder.findRequiredView(source, R.id.tv_most, "field \'tvTuiMoneyMost\'");
        target.etReason = (EditText) finder.findRequiredView(source, R.id.et_reason, "field \'etTuiMoneyReason\'");
        // Confirm is the only path to submitRefund, through handleClick.
        view = finder.findRequiredView(source, R.id.btn_confirm, "field \'btnConfirm\' and method \'onClick\'");
        target.btnConfirm = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.handleClick(v);
            }
        });
        // Overlay shown while the refund request is in flight and hidden again by both request
        // callbacks.
        target.rlLoading = (RelativeLayout) finder.findRequiredView(source, R.id.rl_loading, "field \'rl_loading\'");
    }

    /**
     * Mirrors inject field for field. A field added to inject but not cleared here would keep its
     * view referenced.
     */
    public static void reset(TuiMoneyReqActivity target) {
        target.ivBack = null;
        target.tvTitle = null;
        target.ivCart = null;
        target.tvRight = null;
        target.spinnerType = null;
        target.spinnerReason = null;
        target.etNumber = null;
        target.tvMoney = null;
        target.tvMost = null;
        target.etReason = null;
        target.btnConfirm = null;
        target.rlLoading = null;
    }
}
