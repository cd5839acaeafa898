/*
 * Receives JPush broadcasts and branches on the intent action. Registration, custom-message and
 * notification-arrival actions are only logged. A tapped notification goes to clickNotify, which
 * starts the app's launcher activity when the push carries an extra payload. Any other action is
 * logged as unhandled.
 */
package net.eldazo.amwy.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import net.eldazo.amwy.tool.util.LogUtil;

public class JpushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.i("Action", intent.getAction());
        // Extras are read once, before the branch, but only the notification-opened branch passes
        // them on.
        Bundle bundle = intent.getExtras();

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {//注册
            LogUtil.i("ACTION_REGISTRATION_ID", "JPush用户注册成功");

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {//接收到自定义消息
            LogUtil.i("ACTION_MESSAGE_RECEIVED", "接受到推送下来的自定义消息");

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {//接收到通知
            LogUtil.i("ACTION_NOTIFICATION_RECEIVED", "接受到推送下来的通知");

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {//点击通知
            LogUtil.i("ACTION_NOTIFICATION_OPENED", "用户点击打开了通知");
            clickNotify(context, bundle);

        } else {
            LogUtil.i("未定义动作", "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Launches the app only when the push carried an EXTRA_EXTRA string; a notification without
     * one is logged and otherwise ignored.
     */
    private void clickNotify(Context context, Bundle bundle) {
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
        LogUtil.i(extra, extra);
        if (extra != null) {
            // The launch intent is looked up by package name, so the activity started is whichever
            // one the manifest marks as the launcher for that package.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("net.eldazo.amwy");
            context.startActivity(intent);
        }
        LogUtil.i("Extra", extra);
    }
}
