/*
 * Handles the push broadcast relayed from the MiPush SDK, using a manager from the plugin factory
 * to read the intent's push type and contents. Depending on the type, it counts a notification
 * click and launches the app, stores the registration id from a successful register command, or
 * turns a pass-through message into an intent for the app's ListenerService. It first makes sure
 * SysUtil holds the application, because the pass-through branch reads SysUtil.sApp. Registration
 * results and clicks are reported through AppMonitorWrapper counters and alarms, and plain
 * notification and error types are ignored.
 */
package com.alibaba.tcms.mipush;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.tcms.XPushManager;
import com.alibaba.tcms.mipush.interfacex.IMiPushManager;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MiPushBroadcastReceiver extends BroadcastReceiver {
    public static final String TAG = "MiPushBroadcastReceiver";
    /**
     * The retCode value in a register command's JSON that counts as success.
     */
    public static final int SUCCESS = 0;

    static {
        ReportUtil.addClassCallTime(-1068778150);
    }

    /**
     * 处理小米推送的广播:通知点击、透传消息和注册结果
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Filled from this context only when not already set, so later reads of SysUtil.sApp have
        // an application.
        if (SysUtil.sApp == null) {
            SysUtil.setApplication(context.getApplicationContext());
        }
        // A null intent or any other action is ignored.
        if(intent != null && MiPushConstants.MI_PUSH_ACTION.equals(intent.getAction())) {
            IMiPushManager miPushManager = MiPushPluginFactoryManager.getInstance().getPluginFactory().createMiPushManager();
            // Type values not matched by a case fall into default and do nothing.
            int type = miPushManager.getPushType(intent);
            switch (type) {
                case MiPushConstants.MI_PUSH_NOTIFICATION_TYPE:
                    break;
                case MiPushConstants.MI_PUSH_NOTIFICATION_CLICK_TYPE:
                    AppMonitorWrapper.counterCommit(MiPushConstants.MODULE, MiPushConstants.MONITOR_POINT_CLICK_NOTIFY, 1.0);
                    MiPushMessage msg = miPushManager.getPushMessage(intent);
                    if(SysUtil.isDebug()) {
                        PushLog.i(TAG, msg.getContent());
                    }
                    // launch app
                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(launchIntent);
                    break;
                case MiPushConstants.MI_PUSH_COMMAND_REGISTER_TYPE:
                    String command = miPushManager.getPushString(intent);
                    try {
                        // An empty command string is skipped with no alarm sent.
                        if(!TextUtils.isEmpty(command)) {
                            JSONObject commandJson = new JSONObject(command);
                            // getInt throws JSONException when retCode is missing or not numeric,
                            // which lands in the catch below and reports code -1.
                            int retCode = commandJson.getInt(MiPushConstants.MI_PUSH_COMMAND_RET_CODE);
                            if(retCode == SUCCESS) {
                                // A success result without the reg id field records nothing,
                                // neither success nor failure.
                                if(commandJson.has(MiPushConstants.MI_PUSH_REG_ID)) {
                                    String miPushRegId = commandJson.getString(MiPushConstants.MI_PUSH_REG_ID);
                                    XPushManager.getInstance().getClientId(XPushManager.appKey);
                                    SharedPreferences.Editor edit = IMPrefsTools.getPreferences(context, MiPushConstants.MI_PUSH_SP).edit();
                                    // The key joins the base key and the current appKey, e.g.
                                    // appKey abc gives miPush_regId_key_abc, so each app key keeps
                                    // its own id in the push_sp preferences.
                                    edit.putString(MiPushConstants.MI_PUSH_REG_ID_KEY+"_"+XPushManager.appKey, miPushRegId);
                                    // commit writes synchronously, so the id is stored before the
                                    // success alarm is sent.
                                    edit.commit();
                                    AppMonitorWrapper.alarmCommitSuccess(MiPushConstants.MODULE,
                                            MiPushConstants.MONITOR_POINT_REG);
                                }
                            } else {
                                AppMonitorWrapper.alarmCommitFail(MiPushConstants.MODULE,
                                        MiPushConstants.MONITOR_POINT_REG,
                                        retCode+"",
                                        "米push注册失败!");
                            }

                        }
                    } catch (JSONException e) {
                        PushLog.w(TAG, "注册结果json解析错误:"+e.toString());
                        AppMonitorWrapper.alarmCommitFail(MiPushConstants.MODULE,
                                MiPushConstants.MONITOR_POINT_REG,
                                "-1",
                                "米push注册结果json解析错误!");
                    }
                    break;
                case MiPushConstants.MI_PUSH_PASSTHROUGH_TYPE:
                    MiPushMessage pushMsg = miPushManager.getPushMessage(intent);
                    // A pass-through message needs non-empty content and a non-empty extra map; if
                    // either is missing, handling ends with only a warning.
                    if (pushMsg == null || TextUtils.isEmpty(pushMsg.getContent())) {
                        PushLog.w(TAG, "推送消息为null!");
                        return;
                    }
                    Map<String, String> extra = pushMsg.getExtra();
                    if (extra == null || extra.size() == 0) {
                        PushLog.w(TAG, "附加信息为null或者size为0!");
                        return;
                    }
                    if(SysUtil.isDebug()) {
                        PushLog.i(TAG, "pushData:" + pushMsg.getContent()+"  "+pushMsg.getExtra());
                    }
                    String event_id = null;
                    if(extra.containsKey("event_id")){
                        event_id = extra.get("event_id");
                    }
                    JSONObject jsonObject = new JSONObject();
                    String data = null;
                    if(extra.containsKey("data")){
                        data = extra.get("data");
                    }
                    // event_id "1", or "activeim" with content also "activeim", replaces any data
                    // with the literal activeim, so such messages pass even without a data extra.
                    if("1".equals(event_id) || ("activeim".equals(event_id) && pushMsg.getContent().equals("activeim"))){
                        data = "activeim";
                    }
                    // In other cases data comes only from the extra; e.g. extras holding just
                    // event_id 2 stop here.
                    if (TextUtils.isEmpty(data)) {
                        PushLog.w(TAG, "data是null或者内容为空!");
                        return;
                    }
                    // Defaults to the empty string rather than null when msg_id is absent.
                    String msgId = "";
                    if(extra.containsKey("msg_id")){
                        msgId=extra.get("msg_id");
                    }
                    // The payload sent to the service holds data, type 0 and eventid; put with a
                    // null event_id leaves the eventid key out.
                    try {
                        jsonObject.put("data", data);
                        jsonObject.put("type", 0);
                        jsonObject.put("eventid", event_id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Targets ListenerService in this app's package by component name; the extras
                    // carry the JSON payload, a NOTICE_TYPE marker, the message id and an empty
                    // signature.
                    Intent service = new Intent("com.alibaba.tcms.TCMSRECEIVER");
                    service.setComponent(new ComponentName(SysUtil.sApp.getPackageName(), "com.alibaba.tcms.service.ListenerService"));
                    service.putExtra("xpush_data", jsonObject.toString());
                    service.putExtra("xpush_type", "NOTICE_TYPE");
                    service.putExtra("xpush_msg_id", msgId);
                    service.putExtra("xpush_msg_sign", "");

                    context.startService(service);
                    break;
                case MiPushConstants.MI_PUSH_ERROR_TYPE:
                default:
                    break;
            }
        }

    }
}
