/*
 * Turns a URI into an activity launch based on its scheme: phone, SMS and mail schemes become
 * dial, view and send-to intents. The app settings scheme opens the notification settings screen
 * instead. Each launch goes through IntentPackageAdapter.startActivity and adds
 * FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, since starting from a non-Activity
 * context needs a new task.
 */
package com.alibaba.wireless.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import logging.GlobalFlags;

/**
 * 1. Schema解析
 * 2. Schema Intent 处理.
 */
public final class SchemeIntentHandler {

    public static void handleSchemeUri(Context context, Uri uri, Intent intent) {
        // 先处理一些特殊的schema，统一转成小写进行比较
        if (uri != null && uri.getScheme() != null) {
            // Lowercasing lets both TEL and tel match; a null URI or scheme does nothing at all.
            final String schema = uri.getScheme().toLowerCase();
            switch (schema) {
                case "tel":
                    startIntentWithAction(context, uri, intent, Intent.ACTION_DIAL);
                    break;
                case "smsto":
                    startIntentWithAction(context, uri, intent, Intent.ACTION_VIEW);
                    break;
                case "mailto":
                    startIntentWithAction(context, uri, intent, Intent.ACTION_SENDTO);
                    break;
                case "app-settings":
                    processNotification(context);
                    break;
                default:
                    // Unknown schemes are shown as a toast only in debuggable builds and are
                    // otherwise silently ignored.
                    if (GlobalFlags.isDebuggable()) {
                        ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "无法识别Schema " + schema, false);
                    }
                    break;
            }
        }
    }

    /**
     * 给intent设置action和data后启动，intent为空时新建一个
     */
    public static void startIntentWithAction(Context context, Uri uri, Intent currentIntent, String action) {
        Intent newIntent;
        if (currentIntent != null) {
            // The caller's intent is reused and changed in place, so its action and data are
            // overwritten.
            newIntent = currentIntent;
        }
        else {
            newIntent = new Intent();
        }
        newIntent.setAction(action);
        newIntent.setData(uri);
        if (!(context instanceof Activity)) {
            // setFlags replaces any flags already on a reused intent rather than adding to them.
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        IntentPackageAdapter.startActivity(context, newIntent);
    }

    /**
     * 跳转至APP通知设置界面，失败时跳转至应用详情页
     * @param context 上下文
     */
    public static void processNotification(Context context) {
        Intent localIntent = new Intent();
        try {
            localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            // API 26 and above read the standard package extra, while older builds get the package
            // name and uid under plain string keys.
            if (Build.VERSION.SDK_INT >= 26) {
                localIntent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                localIntent.putExtra(Settings.EXTRA_CHANNEL_ID, context.getApplicationInfo().uid);
            } else {
                localIntent.putExtra("app_package", context.getPackageName());
                localIntent.putExtra("app_uid", context.getApplicationInfo().uid);
            }

            if (!(context instanceof Activity)) {
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            IntentPackageAdapter.startActivity(context, localIntent);
        } catch (Exception e) {
            Log.e("TAG", "processNotification, Error occurred", e);
            // If building or launching the settings intent throws, the app details screen is
            // opened for this app's package URI; an exception from this second launch is not
            // caught.
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            IntentPackageAdapter.startActivity(context, intent);
        }
    }
}
