/*
 * Validates the phone, disables the get-code view and starts a 60-second countdown on it, then
 * sends the request on a worker thread. When the countdown ends, the view gets its original label
 * back and is enabled again; a failed request ends the countdown early through the same onFinish
 * path.
 */
package com.taobao.meipingmi.utils;

import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.protocollogin.SmsCodeProtocol;

/**
 * Asks the server to send an SMS code to the phone in the field and counts down on the get-code
 * view meanwhile. Type: 0 login, 1 register, 2 reset password.
 */
public class SendCodeUtils {

    private static final long COUNT_DOWN_MILLIS = 60 * 1000;

    public void sendCode(final TextView getCodeView, EditText phoneEdit, final int type) {
        final String phone = phoneEdit.getText().toString().trim();
        if (!Validator.isMobile(phone)) {
            ToastUtils.showToast(UIUtils.getString(R.string.text_wrong_phone_format));
            return;
        }
        // The label is saved before the countdown overwrites it, so onFinish can put it back.
        final CharSequence label = getCodeView.getText();
        getCodeView.setEnabled(false);
        final CountDownTimer timer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 59001 ms left shows "60s" and a final tick with under a second
                // left shows "1s", not "0s".
                getCodeView.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                getCodeView.setText(label);
                getCodeView.setEnabled(true);
            }
        };
        timer.start();
        ThreadUtils.runInThread(new Runnable() {
            @Override
            public void run() {
                boolean sent = new SmsCodeProtocol(Constants.getCodeUrl).requestSmsCode(phone, type);
                if (!sent) {
                    // the code was not sent: the view may be used again at once
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // cancel stops further ticks; onFinish is then called directly to
                            // restore the label and enable the view.
                            timer.cancel();
                            timer.onFinish();
                        }
                    });
                }
            }
        });
    }
}
