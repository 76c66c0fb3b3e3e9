/*
 * Handles notification click and removal broadcasts. onReceive picks the handler from the intent
 * action and passes it the PushMessage taken from the EXTRA_MESSAGE extra. Clicks are counted and
 * by default bring up the app's launch activity; removals are only logged. Both handlers are
 * public and can be overridden, and any throwable they raise is caught and logged inside
 * onReceive.
 */
package com.alibaba.tcms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.tcms.notice.PushMessage;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 消息接收器，负责处理用户点击等下行事件
 */
public class PushMessageReceiver extends BroadcastReceiver {

    private static final String TAG = "PushMessageReceiver";

    static {
        ReportUtil.addClassCallTime(1906722275);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Returning here keeps a null action from reaching the string switch, which would
            // throw a NullPointerException.
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            String action = intent.getAction();

            switch (action) {
                // 用户点击
                case "com.alibaba.xpush.notification_click":
                    // The click is counted before the handler runs, so it is recorded even if
                    // launching the app then fails.
                    AppMonitorWrapper.counterCommit("XPush", "NotificationClick", 1.0);
                    // If the extra is absent, getParcelableExtra returns null and the handler
                    // receives null.
                    onNotificationClicked(context,
                            (PushMessage) intent.getParcelableExtra(PushConstant.EXTRA_MESSAGE));
                    break;
                // 通知被删除
                case "com.alibaba.xpush.notification_remove":
                    onNotificationRemoved(context,
                            (PushMessage) intent.getParcelableExtra(PushConstant.EXTRA_MESSAGE));
                    break;
                // Any other action is ignored without logging.
                default:
                    break;
            }
        } catch (Throwable throwable) {
            // Catching Throwable keeps a failing handler, such as a launch that throws, from
            // escaping the receiver.
            Log.e(TAG, "onReceive failed", throwable);
        }
    }

    /**
     * 用户点击触发,默认拉起app
     *
     * @param context     上下文
     * @param pushMessage 推送消息
     */
    public void onNotificationClicked(Context context, PushMessage pushMessage) {
        // The message is not used here; every click opens the launch intent for this app's own
        // package.
        Intent intent = SysUtil.getLauncherIntent(context.getApplicationContext(), context.getApplicationContext().getPackageName());
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // This flag is required because the activity is started from a receiver context that is
        // not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * App推送通知被删除
     *
     * @param context     上下文
     * @param pushMessage 推送消息
     */
    public void onNotificationRemoved(Context context, PushMessage pushMessage) {
        // A null message is printed as the text null through string concatenation.
        PushLog.d(TAG, "onNotificationRemoved:" + pushMessage);
    }

}
