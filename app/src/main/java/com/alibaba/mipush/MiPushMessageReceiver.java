/*
 * Receives callbacks from the MiPush SDK and turns them into app-internal broadcasts on
 * MI_PUSH_ACTION. Each broadcast carries a type code and a payload that MiPushManager decodes.
 * Pass-through messages and notification clicks send the message object itself. A successful or
 * failed register command sends a JSON summary, while arrived notifications and other commands
 * only log.
 */
package com.alibaba.mipush;

import android.content.Context;
import android.content.Intent;

import com.alibaba.mipush.utils.MiPushLog;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MiPushMessageReceiver extends PushMessageReceiver {

    public static final String TAG = "MiPushMessageReceiver";

    static {
        ReportUtil.addClassCallTime(-550814648);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {

        if (MiPushManager.DEBUG) {
            MiPushLog.d(TAG, "onReceivePassThroughMessage" + "--" + message.getContent() + "----------------");
        }
        // Builds the same broadcast shape as the click handler, differing only in its type code.
        Intent intent = new Intent(MiPushConstants.MI_PUSH_ACTION);
        intent.putExtra(MiPushConstants.MI_PUSH_TYPE, MiPushConstants.MI_PUSH_PASSTHROUGH_TYPE);
        intent.putExtra(MiPushConstants.MI_PUSH_DATA, message);
        // Limiting the broadcast to this app's own package means receivers in other apps do not
        // get the push content.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        // Arrival is only logged when DEBUG is set; no broadcast is sent, so listeners learn about
        // a notification only when it is clicked.
        if (MiPushManager.DEBUG) {
            MiPushLog.d(TAG, "onNotificationMessageArrived" + "--" + message.getContent() + "----------------");
        }

    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        if (MiPushManager.DEBUG) {
            MiPushLog.d(TAG, "onNotificationMessageClicked" + "--" + message.getContent() + "----------------");
        }
        Intent intent = new Intent(MiPushConstants.MI_PUSH_ACTION);
        intent.putExtra(MiPushConstants.MI_PUSH_TYPE, MiPushConstants.MI_PUSH_NOTIFICATION_CLICK_TYPE);
        intent.putExtra(MiPushConstants.MI_PUSH_DATA, message);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        if (MiPushManager.DEBUG) {
            MiPushLog.d(TAG, "onCommandResult" + "--" + message.getCommand() + "----------------");
        }
        String command = message.getCommand();
        // The arguments list can be null or short, so each argument falls back to null; for
        // "register" the first argument is used as the registration id.
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(
                0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(
                1) : null);
        Intent intent = new Intent(MiPushConstants.MI_PUSH_ACTION);
        JSONObject jsonObject = new JSONObject();
        // Other commands build the Intent and JSON object but never send them.
        if ("register".equals(command)) {
            try {
                intent.putExtra(MiPushConstants.MI_PUSH_TYPE, MiPushConstants.MI_PUSH_COMMAND_REGISTER_TYPE);
                // Example: result 0 with arguments ["abc"] gives
                // {"retCode":0,"miPushRegId":"abc"}, while result 70000001 gives
                // {"retCode":70000001} with no id.
                if (message.getResultCode() == 0L) {
                    jsonObject.put(MiPushConstants.MI_PUSH_COMMAND_RET_CODE, 0);
                    jsonObject.put(MiPushConstants.MI_PUSH_REG_ID, cmdArg1);
                } else {
                    jsonObject.put(MiPushConstants.MI_PUSH_COMMAND_RET_CODE, message.getResultCode());
                }
                // Stored as a String, so readers must use getPushString and not getPushMessage.
                intent.putExtra(MiPushConstants.MI_PUSH_DATA, jsonObject.toString());
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
