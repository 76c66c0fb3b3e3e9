/*
 * Extends TCMSIntentService: each delivered Intent is handled by onHandleIntentImpl, then the
 * service calls stopSelf. Push messages are routed by type: notices, device invalidation, client
 * id updates and log monitor entries. Package removal and replacement go to the registered
 * AppInstallListeners, and "dump" prints diagnostics. A notice is parsed from JSON and its arrival
 * is tracked through EventTrackManager. A new thread then drops repeated msgIds and routes by
 * numeric type: 0 to PushListener, 1 to PushNotificationManager, 9 as an echo, and any other to
 * PushTypeMessageListener. Exceptions are logged, except one whose message is "testCrash", which
 * is rethrown.
 */
package com.alibaba.tcms.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.tcms.LogMonitorManager;
import com.alibaba.tcms.PushListener;
import com.alibaba.tcms.PushTypeMessageListener;
import com.alibaba.tcms.PushTypeMessageListenerManager;
import com.alibaba.tcms.TCMListenerManager;
import com.alibaba.tcms.XPushManager;
import com.alibaba.tcms.notice.PushMessage;
import com.alibaba.tcms.notice.PushNotificationManager;
import com.alibaba.tcms.track.EventTrackManager;
import com.alibaba.tcms.util.CustomPrinter;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.tcms.vconn.AppInstallListener;
import com.alibaba.tcms.vconn.VConnListenerManager;
import com.alibaba.wxlib.log.DumpCenter;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class ListenerService extends TCMSIntentService {
    private static final String TAG = "ListenerService";
    /**
     * Message ids already dispatched, held per service instance. Guarded by its own monitor
     * because several dispatch threads can run at once; entries are never removed.
     */
    private List<Long> mMsgIds = new ArrayList<Long>();

    static {
        ReportUtil.addClassCallTime(1676362190);
    }

    /**
     * Android needs a public no-argument constructor to create the service.
     */
    public ListenerService(){
        super("ListenerService");
    }

    public ListenerService(String name) {
        super(name);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The notice dispatch thread started inside is not joined, so it can still be running when
        // stopSelf is called.
        onHandleIntentImpl(intent);
        stopSelf();
    }

    private void onHandleIntentImpl(Intent intent) {
        if (intent == null) {
            return;
        }
        try {

            final String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // Read once so every event recorded for this intent carries the same key.
            final String appkey = XPushManager.appKey;
            // Reused for the arrival event; cleared before use.
            final Properties properties = new Properties();
            if (action.equals("com.alibaba.tcms.TCMSRECEIVER")) {
                // Body, type and id are taken from the intent by XPushManager.
                final String jData = XPushManager.getInstance().getMessage(intent);
                final String jtype = XPushManager.getInstance().getMessageType(intent);
                final long msgId = XPushManager.getInstance().getMessageId(intent);
                if (TextUtils.isEmpty(jtype)) {
                    PushLog.i(TAG, "receive type is empty!");
                    return;
                }
                // 注意：只有是debug本地包才做验签
                if (jtype.equals("NOTICE_TYPE")) {
                    // Only debug builds check the signature, computed over jData, appkey and msgId
                    // joined as text; for example "{..}", "k" and 42 give "{..}k42". A result of 0
                    // with a non-empty sign is logged, and the message is processed either way.
                    if (SysUtil.isDebug()){
                        final String sign = XPushManager.getInstance().getMessageSign(intent);
                        if ((!TextUtils.isEmpty(sign))&&(TCMPush.getInstance().java_checkSign(jData + appkey + msgId, sign) == 0)) {
                            PushLog.e(TAG, "pushdata checksign error. appkey:" + appkey + " msgId:" + msgId +" sign:"+sign);
                        }
                    }
                    PushLog.d(TAG, "begin---NOTICE_TYPE---data:" + jData);
                    if (TextUtils.isEmpty(jData)) {
                        PushLog.i(TAG, "data is empty!");
                        return;
                    }
                    int type;
                    String data;
                    Integer ack;
                    String eventId;
                    // type is required, while data, ack and eventid become null when absent.
                    // Malformed JSON or a missing type logs the error and drops the message before
                    // anything is tracked.
                    try {
                        JSONObject json = new JSONObject(jData);
                        type = json.getInt("type");

                        if (json.has("data")) {
                            data = json.getString("data");
                        } else {
                            data = null;
                        }
                        if (json.has("ack")) {
                            ack = json.getInt("ack");
                        } else {
                            ack = null;
                        }
                        if (json.has("eventid")) {
                            eventId = json.getString("eventid");
                        } else {
                            eventId = null;
                        }
                    } catch (JSONException e) {
                        PushLog.e(TAG, e);
                        return;
                    }

                    // 记录push到达trace
                    properties.clear();
                    properties.setProperty("appname", getPackageName());
                    // The boolean passed is true only when ack is present and positive; the other
                    // tracking calls below build it the same way.
                    EventTrackManager.getEventTrack().commitEvent("3", null, msgId + "", eventId, null,
                            properties, ack != null && ack > 0, appkey);
                    // Copied into final locals so the anonymous Runnable can capture them.
                    final int pushType = type;
                    final String pushData = data;
                    final String pushEvent = eventId;
                    final Integer pushAck = ack;
                    // Each notice gets its own thread, so dispatch happens off the service worker
                    // and in no fixed order across notices.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The check and the add share one lock, so two threads carrying the
                            // same msgId cannot both pass.
                            synchronized (mMsgIds) {
                                if (mMsgIds.contains(msgId)) {
                                    Log.i(TAG, "The msg:" + msgId + " had received before, so abandon it.");
                                    return;
                                }
                                mMsgIds.add(msgId);
                            }
                            switch (pushType) {
                                case 0:
                                    //回调onCustomPushData
                                    EventTrackManager.getEventTrack().commitEvent("13", null, msgId + "", pushEvent,
                                            null, null, pushAck != null && pushAck > 0, appkey);
                                    processPushData(ListenerService.this, pushData);
                                    break;
                                case 1:
                                    //处理消息
                                    Properties properties = new Properties();
                                    properties.setProperty("appname", getPackageName());
                                    EventTrackManager.getEventTrack().commitEvent("14", null, msgId + "", pushEvent,
                                            null, properties, pushAck != null && pushAck > 0, appkey);
                                    // A body without content gives null, and the message is
                                    // dropped after its tracking event.
                                    PushMessage obj = convert2Obj(pushData);
                                    if (obj == null) {
                                        return;
                                    }
                                    // appId is this app's package; countSenders compares it with
                                    // APP_NAME_QN.
                                    obj.appId = getPackageName();
                                    obj.msgId = msgId;
                                        if (pushAck != null) {
                                            obj.ack = pushAck;
                                        }
                                        if (pushEvent != null) {
                                            obj.eventId = pushEvent;
                                        }
                                    // The service is passed as context, but only the first
                                    // getInstance call in the process keeps it.
                                    PushNotificationManager.getInstance(ListenerService.this).showNotification(obj);
                                    break;
                                case 9:
                                    //echo
                                    EventTrackManager.getEventTrack().commitEvent("15", null, msgId + "", null,
                                            null, null, true, appkey);
                                    Log.i(TAG, "echo msg------");
                                    break;
                                default:
                                    Log.i(TAG, "processPush msg:" + pushType);
                                    // Types other than 0, 1 and 9 carry an app-defined format, so
                                    // they are passed through untouched.
                                    processPushTypeMessage(ListenerService.this, pushType,
                                            pushData);
                                    break;
                            }
                        }

                    }).start();
                } else if (jtype.equals("com.alibaba.tcms.DEVICE_INVALID")) {
                    PushLog.d(TAG, "begin---com.alibaba.tcms.DEVICE_INVALID");
                    SharedPreferences.Editor sharedPreferenceEditor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                    sharedPreferenceEditor.putString("push_client_id_key_" + XPushManager.appKey, "");
                    sharedPreferenceEditor.commit();
                } else if (jtype.equals("com.alibaba.tcms.CLIENTID_UPDATE")) {
                    PushLog.d(TAG, "begin---com.alibaba.tcms.CLIENTID_UPDATE---clientID:" + jData);
                    if (TextUtils.isEmpty(jData)) {
                        PushLog.i(TAG, "data is empty!");
                        return;
                    }
                    SharedPreferences.Editor sharedPreferenceEditor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                    sharedPreferenceEditor.putString("push_client_id_key_" + XPushManager.appKey, jData);
                    sharedPreferenceEditor.commit();

                    EventTrackManager.getEventTrack().commitEvent("19", null, msgId + "", null,
                            null, null, true, appkey);
                    //回调onClientIdUpdate
                    notifyClientIdUpdate(this, jData);
                } else if (jtype.equals("com.alibaba.mobileim.LOGMONITOR")) { // 日志监控
                    // A missing level defaults to 0; tag and msg may be null.
                    int level = intent.getIntExtra("level", 0);
                    String tag = intent.getStringExtra("tag");
                    String msg = intent.getStringExtra("msg");
                    LogMonitorManager.getInstance().pushLog(level, tag, msg);
                }
            } else if (action.equals("android.intent.action.PACKAGE_FULLY_REMOVED")) {
                // The data string has the form "package:<name>", so stripping the prefix leaves
                // the package name, as in "package:com.example.app" to "com.example.app".
                String dataString = intent.getDataString();
                PushLog.i(TAG, "remove app:" + dataString);
                if (TextUtils.isEmpty(dataString)) {
                    return;
                }
                String packageName = dataString.replace("package:", "");
                // A bare "package:" leaves an empty name, and no listener is called.
                if (TextUtils.isEmpty(packageName)) {
                    return;
                }
                Collection<AppInstallListener> listeners = VConnListenerManager.getInstance()
                        .getAppInstallListeners();
                if (listeners == null || listeners.isEmpty()) {
                    return;
                }
                for (AppInstallListener l : listeners) {
                    l.removeApp(this, packageName);
                }

            } else if (action.equals("android.intent.action.PACKAGE_REPLACED")) {
                String dataString = intent.getDataString();
                PushLog.i(TAG, "replaced app:" + dataString);
                if (TextUtils.isEmpty(dataString)) {
                    return;
                }
                String packageName = dataString.replace("package:", "");
                Collection<AppInstallListener> listeners = VConnListenerManager.getInstance()
                        .getAppInstallListeners();
                if (listeners == null || listeners.isEmpty()) {
                    return;
                }
                for (AppInstallListener l : listeners) {
                    l.replaceApp(this, packageName);
                }

            } else if (action.equals("dump")) { //处理Dump命令
                // startWrite and endWrite bracket the dump output written to System.out.
                CustomPrinter customPrinter = new CustomPrinter(System.out); // 采用System.out，直接打印到控制台
                customPrinter.startWrite();
                ArrayList<String> argList = intent.getStringArrayListExtra("arg");
                // The first argument naming this service becomes "all": ["ListenerService","x"]
                // becomes ["all","x"]. No arguments dump everything.
                if (argList!=null && argList.size()>0){//防止小于0抛数字越界异常
                    if (argList.get(0).equals("ListenerService")){//如果输入的是服务名，转换为all
                        argList.remove(0);
                        argList.add(0, "all");
                    }
                    dump(null, customPrinter , argList.toArray(new String[argList.size()]));
                } else {//无参数时打印全部
                    dump(null, customPrinter , new String[]{"all"});
                }
                customPrinter.endWrite();

            }
        } catch (Throwable e) {
            // Raised by dump when its first argument is "testCrash", as in a dump intent whose arg
            // list is ["testCrash"]; every other error is only logged.
            if (e.getMessage() != null && e.getMessage().equals("testCrash")){//这个异常会导致应用崩溃，仅供测试使用。
                throw e;
            }
            PushLog.w(TAG, "onHandleIntent exception" , e);
        }
    }

    /**
     * content is required, and without it the whole message is null. The other fields are set only
     * when present, so absent ones keep PushMessage's defaults.
     */
    private PushMessage convert2Obj(String jData) {
        PushMessage tcmPush = null;
        try {

            JSONObject json = new JSONObject(jData);
            tcmPush = new PushMessage();
            tcmPush.content=json.getString("content");

            if(json.has("title")) {
                tcmPush.title=json.getString("title");
            }
            if(json.has("action")) {
                tcmPush.action=json.getString("action");
            }
            if(json.has("icon")) {
                tcmPush.iconUrl=json.getString("icon");
            }
            if(json.has("notifyTime")) {
                tcmPush.notifyTime=json.getLong("notifyTime");
            }
            if(json.has("needVibrate")) {
                // Any non-zero value means true; for example needVibrate 2 and tong -1 both enable
                // their flag.
                tcmPush.needVibrate=json.getInt("needVibrate")==0?false:true;
            }
            if(json.has("tong")) {
                tcmPush.needRing=json.getInt("tong")==0?false:true;
            }
        } catch (JSONException e) {
            tcmPush = null;
        }
        return tcmPush;
    }

    protected void processPushData(Context context, String data) {
        Log.i(TAG, "begin---onCustomPushData---");
        // With no PushListener registered, the data is logged and dropped.
        PushListener listener = TCMListenerManager.getInstance().getTcmListener();
        if (listener != null) {
            listener.onCustomPushData(context, data);
        } else {
            Log.i(TAG, "push listener is empty. pls check!");
        }
    }

    protected void notifyDeviceIdInvalid(Context context) {

    }

    /**
     * Does nothing unless both a listener and a non-empty id exist. Otherwise it stores the id
     * first and then calls onClientIdUpdate, so the listener sees the saved value.
     */
    protected void notifyClientIdUpdate(Context context, String clientId) {
        PushListener listener = TCMListenerManager.getInstance().getTcmListener();

        if (listener != null && !TextUtils.isEmpty(clientId)) {
            SharedPreferences.Editor sharedPreferenceEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            sharedPreferenceEditor.putString("push_client_id_key_" + XPushManager.appKey, clientId);
            sharedPreferenceEditor.commit();
            listener.onClientIdUpdate(clientId);
        }
    }

    /**
     * 其他消息类型的处理实现，由应用层实现具体协议
     */
    protected void processPushTypeMessage(Context context, int pushType, String pushMsg) {
        // With no listener registered, the message is silently dropped.
        PushTypeMessageListener l = PushTypeMessageListenerManager.getInstance()
                .getPushTypeMessageListener();
        if (l != null) {
            l.processPushMessage(context, pushType, pushMsg);
        }
    }

    @Override
    protected void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        // DumpCenter writes first, so a "testCrash" dump still prints before the exception is
        // raised.
        DumpCenter.dump(fd, writer, args);
        if (args !=null && args.length>0 && "testCrash".equals(args[0])){//防止小于0抛数字越界异常
            throw new RuntimeException("testCrash");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d(TAG, "onDestroy.");
    }
}
