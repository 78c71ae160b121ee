/*
 * Enables the get-code view after each edit only while the trimmed phone text is exactly eleven
 * digits; SendCodeUtils still checks that the number starts with 1.
 */
package com.taobao.meipingmi.fragmentlogin;

import android.text.Editable;
import android.widget.TextView;

import com.taobao.meipingmi.impl.SimpleTextWatcher;

/**
 * Watches a phone field: the get-code view is enabled only while the field holds 11 digits.
 */
public class PhoneNumberTextWatcher extends SimpleTextWatcher {

    private TextView getCodeView;

    public PhoneNumberTextWatcher(TextView getCodeView) {
        this.getCodeView = getCodeView;
    }

    @Override
    public void afterTextChanged(Editable s) {
        getCodeView.setEnabled(s.toString().trim().matches("\\d{11}"));
    }
}
