/*
 * App-wide helpers: local broadcasts, customer-service chat and phone call, hiding the keyboard,
 * and a list of open activities. prepareForLaunch reads that list to tell whether any screen is
 * already running before a screen is opened from outside, and verifies the saved token only when
 * none is.
 */
package com.taobao.meipingmi.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meiqia.core.MQManager;
import com.taobao.meipingmi.activity.BaseActivity;
import com.taobao.meipingmi.protocollogin.TokenProtocol;

import java.util.ArrayList;
import java.util.List;

public class AppUtils {

    /**
     * Customer service phone number.
     */
    private static final String SERVICE_PHONE = "4000000000";

    /**
     * Activities that are open (BaseActivity adds itself on create and removes itself on destroy).
     */
    private static final List<Activity> activities = new ArrayList<>();

    /**
     * All the app's receivers register with LocalBroadcastManager, so broadcasts go through it.
     */
    public static void sendBroadcast(Intent intent) {
        // Intents sent this way reach only receivers registered with LocalBroadcastManager, never
        // other apps or receivers declared in the manifest.
        LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(intent);
    }

    /**
     * The login state has been decided: the personal info is loaded again.
     */
    public static void refresh() {
        sendBroadcast(new Intent(Constants.broadcastLoadMeInfo));
    }

    /**
     * Opens a chat with customer service.
     */
    public static void contactCustomerService() {
        MQManager.getInstance(UIUtils.getContext()).openConversation();
    }

    /**
     * Calls the customer service phone once the call permission is granted.
     */
    public static void callServicePhone(final BaseActivity activity) {
        activity.requestPermission("需要拨打电话权限", new BaseActivity.PermissionCallback() {
            @Override
            public void hasPermission() {
                // ACTION_CALL places the call directly instead of opening the dialer, which is why
                // it waits for CALL_PHONE to be granted.
                activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + SERVICE_PHONE)));
            }

            @Override
            public void noPermission() {
                ToastUtils.showToast("没有权限");
            }
        }, Manifest.permission.CALL_PHONE);
    }

    public static void hideSoftInput(Activity activity, Dialog dialog) {
        // The keyboard is closed with the window token of the dialog's focused view; when nothing
        // has focus, the dialog window's decor view supplies the token.
        View view = dialog.getCurrentFocus();
        if (view == null) {
            view = dialog.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Before a screen is opened from outside the app (a push): if no screen is open, the app was
     * not started through WelcomeActivity, so the saved login is verified here as it does.
     */
    public static void prepareForLaunch() {
        // An open activity means the app was started the normal way, so nothing is checked here.
        if (!activities.isEmpty()) {
            return;
        }
        String token = SpUtils.getString(Constants.spKeySuperToken);
        // SpUtils returns "" for a missing key, so an empty token means no saved login and nothing
        // to verify.
        if (!TextUtils.isEmpty(token)) {
            new TokenProtocol(Constants.tokenDataUrl).verifyToken(token);
        }
    }
}
