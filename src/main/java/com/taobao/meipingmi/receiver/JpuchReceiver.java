/*
 * Handles push broadcasts from the JPush SDK by their action. Registration and custom-message
 * broadcasts are only logged. A received notification has its title, alert text and extras logged.
 * An opened notification has its extras parsed as JSON, and the order detail screen is then
 * started for the order number it carries.
 */
package com.taobao.meipingmi.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.taobao.meipingmi.activity.OrderDetailActivity;
import com.taobao.meipingmi.utils.AppUtils;
import com.taobao.meipingmi.utils.Constants;

import org.json.JSONObject;

public class JpuchReceiver extends BroadcastReceiver {
    /**
     * Looked up on the first onReceive call and then reused by later calls on the same receiver
     * instance.
     */
    private NotificationManager notificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        Bundle bundle = intent.getExtras();
        Log.d("MyReceiver", "onReceive - " + intent.getAction());

        // The action is compared against each JPush constant in turn. Only the
        // notification-received and notification-opened branches do anything beyond logging.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Log.d("MyReceiver", "JPush用户注册成功");
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d("MyReceiver", "接受到推送下来的自定义消息");
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d("MyReceiver", "接受到推送下来的通知");
            logNotification(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d("MyReceiver", "用户点击打开了通知");
            openOrderDetail(context, bundle);
        } else {
            Log.d("MyReceiver", "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Reads three string extras from the bundle, so the bundle must be non-null. Any missing key
     * is logged as null.
     */
    private void logNotification(Context context, Bundle bundle) {
        Log.d("MyReceiver", " title : " + bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
        Log.d("MyReceiver", "message : " + bundle.getString(JPushInterface.EXTRA_ALERT));
        Log.d("MyReceiver", "extras : " + bundle.getString(JPushInterface.EXTRA_EXTRA));
    }

    private void openOrderDetail(Context context, Bundle bundle) {
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);

        String ordernum;
        try {
            // The catch takes any Exception, so a malformed or absent extras string ends up there.
            // In that case the method logs and returns without starting an activity.
            JSONObject json = new JSONObject(extras);

            json.optString("jumpTo");
            // optString gives an empty string when the key is missing. So {"ordernum":"123"}
            // yields "123", but {} yields "" and that empty value is still passed on.
            ordernum = json.optString("ordernum");
            Log.i("MyReceiver", "openNotification: ordernum:"+ordernum);
        } catch (Exception e) {
            Log.w("MyReceiver", "Unexpected: extras is not a valid json", e);
            return;
        }

        AppUtils.prepareForLaunch();
        Intent mIntent = new Intent(context, OrderDetailActivity.class);
        mIntent.putExtra(Constants.intentNameOrderNum, ordernum);
        // NEW_TASK is needed because a BroadcastReceiver's context is not an Activity, and Android
        // refuses to start an activity from a non-activity context without this flag.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);
    }
}
