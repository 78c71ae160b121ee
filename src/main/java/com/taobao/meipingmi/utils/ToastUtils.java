/*
 * Toasts use the application context, so one can be requested after the calling screen has gone;
 * even a call from the main thread is posted, so the toast appears after the current task.
 */
package com.taobao.meipingmi.utils;

import android.widget.Toast;

public class ToastUtils {

    /**
     * Safe from any thread: the toast is always shown on the main thread.
     */
    public static void showToast(final String text) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(UIUtils.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
