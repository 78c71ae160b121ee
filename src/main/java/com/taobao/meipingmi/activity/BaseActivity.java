/*
 * onCreate fetches the fragment manager and the local broadcast manager and registers the activity
 * with AppUtils. It then calls initView, initData and initListener in that order, so subclasses
 * may use both managers in any hook and can find views in initData. Overrides should call super in
 * each hook. The activity is removed from AppUtils again in onDestroy. The class also wraps
 * runtime permission requests around a single pending callback, and offers goBack for screens that
 * stack fragments.
 */
package com.taobao.meipingmi.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.taobao.meipingmi.utils.AppUtils;
import com.taobao.meipingmi.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends FragmentActivity {

    private static final int REQUEST_PERMISSION = 1;

    protected FragmentManager fragmentManager;
    protected LocalBroadcastManager localBroadcastManager;
    /**
     * Only one request can be pending: a second requestPermission before the answer replaces this
     * callback, and the first caller is never answered.
     */
    private PermissionCallback permissionCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        AppUtils.addActivity(this);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.removeActivity(this);
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    /**
     * Calls back hasPermission when every permission is granted, otherwise asks for the missing ones
     * and answers in onRequestPermissionsResult. The rationale is shown when the user refused before.
     */
    public void requestPermission(String rationale, PermissionCallback callback, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.hasPermission();
            return;
        }
        // Only the first missing permission decides whether the rationale toast appears; the
        // request goes on whether or not the toast is shown.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, missing.get(0))) {
            ToastUtils.showToast(rationale);
        }
        permissionCallback = callback;
        ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION || permissionCallback == null) {
            return;
        }
        PermissionCallback callback = permissionCallback;
        // Cleared before the callback runs, so a callback that calls requestPermission again keeps
        // its new callback.
        permissionCallback = null;
        // An empty result array, which the platform gives when the request is interrupted, counts
        // as refused. Otherwise one denied entry is enough: two permissions with results granted
        // and denied end in noPermission.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            callback.hasPermission();
        } else {
            callback.noPermission();
        }
    }

    /**
     * Pops the top fragment if the back stack has one, otherwise closes the activity.
     */
    public void goBack() {
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            finish();
        }
    }

    public static interface PermissionCallback {
        void hasPermission();

        void noPermission();
    }
}
