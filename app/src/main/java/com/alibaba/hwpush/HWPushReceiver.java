/*
 * Receives callbacks from the Huawei push agent and passes them on as broadcasts. Tokens and
 * message payloads go out through LocalBroadcastManager, so only receivers in this process see
 * them. A notification tap goes out as a broadcast limited to this app's package and is counted in
 * AppMonitorWrapper.
 */
package com.alibaba.hwpush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.hwpush.utils.HWPushLog;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.huawei.android.pushagent.PushReceiver;
import com.huawei.android.pushagent.api.PushEventReceiver;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.UnsupportedEncodingException;

public class HWPushReceiver extends PushEventReceiver {

    static {
        ReportUtil.addClassCallTime(1663050109);
    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        HWPushLog.d("HWPush", "收到token信息------" + token);

        // Listeners must match this action and the push_token and push_bundle extra keys.
        Intent tokenIntent = new Intent("com.alibaba.hwpush.action_token");
        tokenIntent.putExtra("push_token", token);
        tokenIntent.putExtra("push_bundle", extras);
        LocalBroadcastManager.getInstance(context).sendBroadcast(tokenIntent);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] pushMsg, Bundle extras) {
        try {
            // The payload bytes are decoded as UTF-8; if decoding fails, nothing is broadcast.
            String content = new String(pushMsg, "utf-8");
            HWPushLog.d("HWPush", "收到Push信息------" + content);

            Intent msgIntent = new Intent("com.alibaba.hwpush.action_msg");
            msgIntent.putExtra("push_bundle", extras);
            msgIntent.putExtra("push_msg", content);
            LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
        } catch (UnsupportedEncodingException e) {
            HWPushLog.w("HWPush", "解析消息异常------" + e.toString());
        }
        // True is returned whether or not decoding succeeded.
        return true;
    }

    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
        // Only notification-opened events are handled; other events are ignored.
        if (PushReceiver.Event.NOTIFICATION_OPENED.equals(event)) {
            Intent notifyIntent = new Intent("com.alibaba.mobileim.HWPUSH_CLICK");
            // setPackage keeps this global broadcast within this app's own receivers.
            notifyIntent.setPackage(context.getPackageName());
            notifyIntent.putExtra("push_bundle", extras);
            context.sendBroadcast(notifyIntent);
            // Adds one to the click counter for each opened notification.
            AppMonitorWrapper.counterCommit("HW_PUSH", "HW_PUSH_CLICK", 1.0D);
        }
    }
}
