/*
 * Reports whether the active network is available and shows a toast asking the user to check the
 * network when there is no active network at all.
 */
package com.taobao.meipingmi.utils;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetWorkUtil {
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) UIUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        manager.getActiveNetworkInfo();
        boolean isCanUse = false;
        // No active network gives false plus a toast. Otherwise the network's own isAvailable flag
        // is returned, and no toast is shown even when that flag is false.
        if (manager.getActiveNetworkInfo() != null) {
            isCanUse = manager.getActiveNetworkInfo().isAvailable();
        }else {
            ToastUtils.showToast("请检查网络");
        }
        return isCanUse;
    }
}
