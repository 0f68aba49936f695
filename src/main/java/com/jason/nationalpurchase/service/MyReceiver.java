/*
 * Receives push SDK broadcasts and reacts according to the action string. A received custom
 * message is printed, and both a received notification and an opened notification start
 * DialogActivity. Registration broadcasts get no handling, and any other action is only logged.
 */
package com.jason.nationalpurchase.service;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.jason.nationalpurchase.ui.main.activity.DialogActivity;

/**
 * Description: 极光推送自定义广播接收器类
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    private Context context;
    private Dialog dialog;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Keeps the context in a field on every call, which replaces any earlier one.
        this.context = context;
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "onReceive - " + intent.getAction());

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            // registration needs no handling here
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            // Reads the message text from the extras bundle taken at the start of the method.
            System.out.println("收到了自定义消息：" + bundle.getString("cn.jpush.android.MESSAGE"));

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {

            //收到通知直接启动dialog
            context.startActivity(new Intent(context, DialogActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            System.out.println("用户点击打开了通知");

            // 打开自定义的Activity
            Intent mainIntent = new Intent(context, DialogActivity.class);
            // NEW_TASK is required because a receiver's context is not an Activity, and Android
            // will not start an activity from such a context without this flag.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mainIntent);
        } else {
            // Unknown actions are logged under the same tag and otherwise ignored.
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

}
