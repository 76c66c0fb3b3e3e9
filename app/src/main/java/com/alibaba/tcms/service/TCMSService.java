/*
 * Runs the push background service: it starts the push connection, reacts to connection, login and
 * network changes, and serves commands that other components send as intents. Each command carries
 * a URI string that the static matcher turns into a code. Some codes are handled inline; the rest
 * go to an Action from the processors map, which answers through the intent's ResultReceiver. Push
 * callbacks and network changes are posted to one worker Handler, so they run one after another on
 * that thread. A "weary" flag set at creation blocks setup and most commands until an alarm-driven
 * clearWearyCheck command arrives.
 */
package com.alibaba.tcms.service;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.tcms.DefaultClientManager;
import com.alibaba.tcms.PushDataListener;
import com.alibaba.tcms.TCMPushIO;
import com.alibaba.tcms.TCMResult;
import com.alibaba.tcms.TCMSErrorInfo;
import com.alibaba.tcms.TCMSStatusManager;
import com.alibaba.tcms.VConnManager;
import com.alibaba.tcms.WakeupAlarmManager;
import com.alibaba.tcms.action.Action;
import com.alibaba.tcms.action.AppStatusAction;
import com.alibaba.tcms.action.BindAliasAction;
import com.alibaba.tcms.action.ClientIdAction;
import com.alibaba.tcms.action.FileLogUploadAction;
import com.alibaba.tcms.action.GetChannelNoAction;
import com.alibaba.tcms.action.ServiceTimeAction;
import com.alibaba.tcms.action.SetDebugAction;
import com.alibaba.tcms.action.SwitchEnvAction;
import com.alibaba.tcms.action.TagAction;
import com.alibaba.tcms.action.TagUnsetAction;
import com.alibaba.tcms.action.TrafficStaAction;
import com.alibaba.tcms.action.UnRegClientIdAction;
import com.alibaba.tcms.action.UnbindAliasAction;
import com.alibaba.tcms.action.UpdateDeviceTokenAction;
import com.alibaba.tcms.client.SDKHelper;
import com.alibaba.tcms.env.EnvManager;
import com.alibaba.tcms.env.TcmsEnvType;
import com.alibaba.tcms.heart.HeartbeatManager;
import com.alibaba.tcms.network.CommuType;
import com.alibaba.tcms.network.NetworkChangedListener;
import com.alibaba.tcms.network.NetworkManager;
import com.alibaba.tcms.notice.NoticeConfigCenter;
import com.alibaba.tcms.track.CrashHandler;
import com.alibaba.tcms.track.EventTrackManager;
import com.alibaba.tcms.track.SdkBaseInfoHelper;
import com.alibaba.tcms.util.PhoneState;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.tcms.utils.TcmsTimeUtils;
import com.alibaba.tcms.utils.XPushMsgManager;
import com.alibaba.tcms.xpushmodel.XPushMsgStatisticDataManager;
import com.alibaba.util.CpuSleepManager;
import com.alibaba.wxlib.log.DumpCenter;
import com.alibaba.wxlib.log.LogHelper;
import com.alibaba.wxlib.log.LogUpload;
import com.alibaba.wxlib.store.PersistManager;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.track.SysMonitorManager;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.NetworkUtil;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends TCMSIntentService and dispatches each delivered intent through onHandleIntent. Setup
 * happens once per instance through initService, guarded by mInit.
 */
public class TCMSService extends TCMSIntentService{
    private static final String TAG = "TCMSService";



    /**
     * Filled only by the "UpdateServerTime" config action, with a default of 0 when the extra is
     * missing. Being static, the last value written is seen by every caller.
     */
    public static int sServerTimeOffset;

    /**
     * Maps result-returning command codes to their Action. Codes 1, 2, 11, 37, 38 and 39 are
     * absent because onHandleIntentImpl handles them before it looks in this map. Codes 34, 35 and
     * 36 each get their own TrafficStaAction instance.
     */
    public TCMSService(){
        super("TCMSService");
        processors.put(SERVICE_GETCLIENTID_CODE,new ClientIdAction());
        processors.put(SERVICE_SETTAGS_CODE, new TagAction(this));
        processors.put(SERVICE_SETAPPSTAUTS_CODE, new AppStatusAction(this));
        processors.put(SERVICE_UNREGCLIENT_CODE, new UnRegClientIdAction());
        processors.put(SERVICE_UNSET_TAG_CODE, new TagUnsetAction(this));
        processors.put(SERVICE_GET_SERVICE_TIME_CODE, new ServiceTimeAction());
        // Code 9 (connect status) is answered inline before the map lookup, so this null entry is
        // never fetched for it.
        processors.put(9, null);
        processors.put(SERVICE_SWITCH_ENV_CODE, new SwitchEnvAction());
        processors.put(SERVICE_BIND_ALIAS_CODE, new BindAliasAction(this));
        processors.put(SERVICE_UNBIND_ALIAS_CODE, new UnbindAliasAction(this));
        processors.put(SERVICE_SETDEBUG_CODE, new SetDebugAction());
        processors.put(SERVICE_FILE_LOG_UPLOAD_CODE, new FileLogUploadAction());
        //30 和 31 的逻辑在 onHandleIntentImpl 中单独处理
        processors.put(SERVICE_NOTIFY_CLEAR_WEARYCHECK_CODE, null);
        processors.put(SERVICE_DUMP_CODE, null);
	      processors.put(GET_CHANNEL_NO_CODE, new GetChannelNoAction());
        processors.put(UPDATE_DEVICE_TOKEN_CODE, new UpdateDeviceTokenAction());
      processors.put(GET_SEND_BYTE_CODE, new TrafficStaAction());
      processors.put(GET_REC_BYTE_CODE, new TrafficStaAction());
      processors.put(GET_TOTAL_BYTE_CODE, new TrafficStaAction());
    }

    /**
     * Leaves processors empty. Under this constructor every ResultReceiver command falls into the
     * action == null branch and gets error 4.
     */
    public TCMSService(String name) {
        super(name);
    }

    /**
     * Receives the heartbeat broadcast registered in initService and asks TCMPush to send a
     * heartbeat. Any other action is only logged.
     */
    class TcmsServiceReceiver extends BroadcastReceiver {
        static {
            ReportUtil.addClassCallTime(2099596568);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared by string because the filter registered in initService lists
            // only the heartbeat action.
            final String action = intent.getAction();
            PushLog.d(TAG, "TcmsServiceReceiver receive a TCMS_SERVICE_BROADCAST_ACTION action.");
            /**
             * Handle Heartbeat service
             */
            if("com.alibaba.tcms.TCMSHEARTBEATACTION".equals(action)){
                PushLog.i(TAG, "receive sendHeartbeat request,then do sendHeartbeat()");
                TCMPush.getInstance().java_sendHeartbeat(true);
            }
        }
    }

    /**
     * Codes returned by sUriMatcher for each command path. The value -1 (UriMatcher.NO_MATCH)
     * means an unknown command.
     */
    private static final int SERVICE_START_CODE = 1;
    private static final int SERVICE_STOP_CODE = 2;
    private static final int SERVICE_GETCLIENTID_CODE = 3;
    private static final int SERVICE_SETTAGS_CODE = 4;
    private static final int SERVICE_SETAPPSTAUTS_CODE = 5;
    private static final int SERVICE_UNREGCLIENT_CODE = 6;
    private static final int SERVICE_UNSET_TAG_CODE = 7;
    private static final int SERVICE_GET_SERVICE_TIME_CODE = 8;
    private static final int SERVICE_GET_SERVICE_CONNECT_STATUS_CODE = 9;
    private static final int SERVICE_SWITCH_ENV_CODE = 10;
    private static final int SERVICE_USER_TRACK_CODE = 11;
    private static final int SERVICE_BIND_ALIAS_CODE = 12;
    private static final int SERVICE_UNBIND_ALIAS_CODE = 13;
    private static final int SERVICE_SETDEBUG_CODE = 14;
    private static final int SERVICE_FILE_LOG_UPLOAD_CODE = 15;
    private static final int SERVICE_NOTIFY_CLEAR_WEARYCHECK_CODE = 30;
    private static final int SERVICE_DUMP_CODE = 31;
    private static final int GET_CHANNEL_NO_CODE=32;
    private static final int UPDATE_DEVICE_TOKEN_CODE=33;
    private static final int GET_SEND_BYTE_CODE =34;
    private static final int GET_REC_BYTE_CODE =35;
    private static final int GET_TOTAL_BYTE_CODE =36;
    private static final int SWITCH_TCMS_COON_IP_CODE =37;
    private static final int START_PUSH_CODE =38;
    private static final int STOP_PUSH_CODE =39;

    private static final String XPUSH = "xpush";
    private static final String LOG_TYPE = "log_type";
    private static final String LOG_EVENT_ID = "log_event_id";
	private static final String LOG_APPKEY = "log_appkey";
    private static final String LOG_PAGE = "log_page";
    private static final String LOG_ARG1 = "log_arg1";
    private static final String LOG_ARG2 = "log_arg2";
    private static final String LOG_ARG3 = "log_arg3";
    private static final String LOG_WITH_REPORT = "log_with_report";
    private static final String LOG_COMMAND = "command";
    /**
     * Extra keys that doLogEvent reads itself. Every other extra is copied into the event's
     * Properties. LOG_APPKEY is not in this set, so the app key is read and also copied as a
     * property.
     */
    private static Set<String> LOG_ARGS_SET = new HashSet<String>();
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Set in onCreate when SysUtil reports "tcms" as tired. While true, onHandleIntentImpl answers
     * only codes 30, 31 and 9.
     */
    private boolean mWeary = false;
    private Handler handler;
    private String lastIp;

    static {
        ReportUtil.addClassCallTime(696893869);
        sUriMatcher.addURI(XPUSH, "serviceStart", SERVICE_START_CODE);
        sUriMatcher.addURI(XPUSH, "serviceStop", SERVICE_STOP_CODE);
        sUriMatcher.addURI(XPUSH, "getClientId", SERVICE_GETCLIENTID_CODE);
        sUriMatcher.addURI(XPUSH, "setTags", SERVICE_SETTAGS_CODE);
        sUriMatcher.addURI(XPUSH, "setAppStauts", SERVICE_SETAPPSTAUTS_CODE);
        sUriMatcher.addURI(XPUSH, "unregClientId", SERVICE_UNREGCLIENT_CODE);
        sUriMatcher.addURI(XPUSH, "unsetTag", SERVICE_UNSET_TAG_CODE);
        sUriMatcher.addURI(XPUSH, "getServiceTime", SERVICE_GET_SERVICE_TIME_CODE);
        sUriMatcher.addURI(XPUSH, "getConnectStatus", SERVICE_GET_SERVICE_CONNECT_STATUS_CODE);
        sUriMatcher.addURI(XPUSH, "switchEnv", SERVICE_SWITCH_ENV_CODE);
        // The literal 11 is the same value as SERVICE_USER_TRACK_CODE.
        sUriMatcher.addURI(XPUSH, "userTrackEvent", 11);
        sUriMatcher.addURI(XPUSH, "bindAlias", SERVICE_BIND_ALIAS_CODE);
        sUriMatcher.addURI(XPUSH, "unbindAlias", SERVICE_UNBIND_ALIAS_CODE);
        sUriMatcher.addURI(XPUSH, "setDebug", SERVICE_SETDEBUG_CODE);
        sUriMatcher.addURI(XPUSH, "fileLogUpload", SERVICE_FILE_LOG_UPLOAD_CODE);
        sUriMatcher.addURI(XPUSH, "clearWearyCheck", SERVICE_NOTIFY_CLEAR_WEARYCHECK_CODE);
        sUriMatcher.addURI(XPUSH, "dump", SERVICE_DUMP_CODE);
        sUriMatcher.addURI(XPUSH, "getChannelNo", GET_CHANNEL_NO_CODE);
        sUriMatcher.addURI(XPUSH, "updateDeviceToken", UPDATE_DEVICE_TOKEN_CODE);
        sUriMatcher.addURI(XPUSH, "getSendBytes", GET_SEND_BYTE_CODE);
        sUriMatcher.addURI(XPUSH, "getRecBytes", GET_REC_BYTE_CODE);
        sUriMatcher.addURI(XPUSH, "getTotalBytes",  GET_TOTAL_BYTE_CODE);
        sUriMatcher.addURI(XPUSH, "switchTcmsConnIp",  SWITCH_TCMS_COON_IP_CODE);
        sUriMatcher.addURI(XPUSH,"startPush",START_PUSH_CODE);
        sUriMatcher.addURI(XPUSH,"stopPush",STOP_PUSH_CODE);

        // Registers the reserved log keys that doLogEvent must skip when it builds properties.
        LOG_ARGS_SET.add(LOG_TYPE);
        LOG_ARGS_SET.add(LOG_COMMAND);
        LOG_ARGS_SET.add(LOG_EVENT_ID);
        LOG_ARGS_SET.add(LOG_PAGE);
        LOG_ARGS_SET.add(LOG_ARG1);
        LOG_ARGS_SET.add(LOG_ARG2);
        LOG_ARGS_SET.add(LOG_ARG3);
        LOG_ARGS_SET.add(LOG_WITH_REPORT);
    }

    /**
     * Reached through command code 30, which the alarm from setCommonAlarm sends. It resets the
     * tired state and runs initService, which onCreate skipped while weary.
     */
    private void clearWearyCheck() {
        SysUtil.notTired("tcms");
        mWeary = false;
        initService();
    }

    /**
     * Volatile so a set flag is seen across threads. The check-then-set in initService makes later
     * calls return at once, both from onCreate and from clearWearyCheck.
     */
    private volatile boolean mInit = false;
    /**
     * Order matters here. The worker handler must exist before the push listener is set, because
     * every callback posts to it. The listener is set before startMonitor and startPush, so early
     * callbacks are not missed. The network listener is added after NetworkManager.init.
     */
    void initService(){
        if(mInit) {
            return;
        }
        mInit = true;
        PushLog.d(TAG, "initService");
        sContext = getApplicationContext();
        SysMonitorManager.getInstance().init();

        SDKHelper.getInstance();
        if (SysUtil.isDebug()){
            SharedPreferences pref =PreferenceManager.getDefaultSharedPreferences(this);
            // The stored environment index defaults to 0. An index at or beyond the enum size
            // keeps ONLINE, so a stale preference cannot index out of bounds.
            int index = pref.getInt("TCMS_ENV", 0);
            TcmsEnvType envType = TcmsEnvType.ONLINE;
            if (index < TcmsEnvType.values().length){
                envType = TcmsEnvType.values()[index];
            }
            EnvManager.getInstance().setEnvType(envType);
            PushLog.initLogLevel(Log.DEBUG);
            PushLog.d(TAG, "onCreate.----------debug with env:" + envType.name());
        }else{
            PushLog.initLogLevel(255);
        }


        DefaultClientManager.getInstance().init(this);

        //初始化电话状态监听器
        PhoneState.getInstance().setApplication(getApplication());

        //初始化事件追踪参数
        EventTrackManager.init(this);
        //初始化异常监听器
        CrashHandler.getInstance().init();

        //set push dataListener
        LocalHandlerManager.getInstance().initHandler();//初始化TCMS工作线程
        // Caches the worker thread's handler. Every listener below posts its work here, so push
        // data, status changes and network changes are handled one at a time and in order.
        handler = LocalHandlerManager.getInstance().getHandler();//TCMS工作线程
        TCMPushIO.getInstance().setPushDataListener(new PushDataListener() {
            @Override
            public void onPushData(final long msgId,final String appKey,final String data,final String sign,final boolean onlyOnline) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(TextUtils.isEmpty(data) || TextUtils.isEmpty(appKey)){
                            PushLog.i(TAG, "appId:" + appKey + "----data is empty");
                            AppMonitorWrapper.alarmCommitFail("Core", "XPushArrivalCount", "-1", "push data or appKey is empty!");
                            return;
                        }
                        // Arrival is counted before the IP-switch check, so switch messages are
                        // counted too.
                        XPushMsgManager.statisticXPushArrival(data, appKey, msgId);
                        //检查是否设置的新的ip，如果是，就切换
                        if(checkAndSwitchIp(data)){
                            return;
                        }
                        String packageName = getPackageName();

                        Properties params = new Properties();
                        params.setProperty("msgId",""+msgId);
                        params.setProperty("appKey",appKey);
                        params.setProperty("appname",packageName);
                        params.setProperty("time",""+TCMPushIO.getInstance().getServiceTime());

                        JSONObject obj = null;
                        String eventId = null;
                        int ack = 0;
                        try {
                            obj = new JSONObject(data);
                            // Called only to require an integer "type" field. If it is missing or
                            // not a number, JSONException is thrown and the message is dropped
                            // before any event is committed.
                            obj.getInt("type");
                            if (obj.has("eventid")){
                                eventId = obj.getString("eventid");
                            }
                            if(obj.has("ack")){
                                ack = obj.getInt("ack");
                            }
                        } catch (JSONException e) {
                            PushLog.e(TAG,e);
                            return;
                        }
                        // The event type is "6" for online-only messages and "11" otherwise. The
                        // ack flag passed along is true only when "ack" is positive, for example
                        // ack=1 gives true and a missing ack stays 0, giving false.
                        if(onlyOnline){
                            EventTrackManager.getEventTrack().commitEvent("6",null,""+msgId,eventId,appCid,params,ack>0,appKey);
                        }else {
                            EventTrackManager.getEventTrack().commitEvent("11",null,""+msgId,eventId,appCid,params,ack>0,appKey);
                        }
                        if (obj.has("extradata")) {
                            // A true result means the extra data was fully handled, so the message
                            // is not delivered to ListenerService.
                            if(XPushMsgManager.processPushExtraData(TCMSService.this, obj)){
                                return;
                            }
                        }
                        Intent intent = new Intent("com.alibaba.tcms.TCMSRECEIVER");
                        // Targets ListenerService in this app's own package by explicit component,
                        // so delivery depends on that service being present.
                        intent.setComponent(new ComponentName( packageName, "com.alibaba.tcms.service.ListenerService"));
                        intent.putExtra("xpush_data", data);
                        intent.putExtra("xpush_type", "NOTICE_TYPE");
                        intent.putExtra("xpush_msg_id", msgId);
                        intent.putExtra("xpush_msg_sign", sign);
                        // startService can throw on some devices or background states. It is
                        // caught so one failed delivery does not kill the worker task.
                        try{
                            startService(intent);
                        }catch (Throwable e){
                            PushLog.e(TAG, Build.BRAND + " meet exception:\n" + e.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onStatus(final int status, final String data) {
                PushLog.d(TAG, "onStatus:"+status+"---data:"+data);
                handler.post(new Runnable() {
                    @Override public void run() {
                        if (status == 2) {
                            WakeupAlarmManager.getInstance(TCMSService.this).acquireLoginWakeLock();
                            TCMSStatusManager.getInstance().setStatus(1);
                        }else if( status == 1 ){
                            sendConnectStatusBroadcast(3, getPackageName(), "ALL");
                            TCMSStatusManager.getInstance().setStatus(3);
                            WakeupAlarmManager.getInstance(TCMSService.this).releaseLoginWakeLock();
                        }else if( status == 0 ){
                            sendConnectStatusBroadcast(4, getPackageName(), "ALL");
                            TCMSStatusManager.getInstance().setStatus(4);
                            WakeupAlarmManager.getInstance(TCMSService.this).releaseLoginWakeLock();
                        }
                        else if(status == 3){
                            TCMPushIO.getInstance().stopPush();
                            TCMPushIO.getInstance().stopMonitor();
                        }

                    }

                });

            }




            @Override
            public void onXpushStatus(final int status, final String data) {
                PushLog.d(TAG, "onXpushStatus:"+status+"---data:"+data);
                handler.post(new Runnable() {
                    @Override public void run() {
                        if(status == 201 || status == 206 || status == 203){
                            PushLog.d(TAG, "device auth error. code="+status);
                            PersistManager.getInstance().putString(TCMSService.this, "push_device_id_key_v1", "");
                            TCMPushIO.getInstance().unRegDefaultClientId(TCMSService.this);
                        }
                        sendLoginBroadcast(status,getPackageName());
                    }

                });

            }


        });

        // Monitoring starts whether or not a network is present. Push starts here only with a
        // network; otherwise the network listener starts it later.
        TCMPushIO.getInstance().startMonitor(this);

        boolean netAvalible = NetworkUtil.isNetworkAvailable(this);
        PushLog.d(TAG,"current network avaliable---------:" + netAvalible);
        if( netAvalible ){
            TCMPushIO.getInstance().startPush(this);
            try{
                // Blocks the calling thread for 300 ms after starting push. An interrupt is only
                // printed, and setup goes on.
                Thread.sleep(300);
            }catch (InterruptedException e){
                e.printStackTrace();
            }
        }

        WakeupAlarmManager.getInstance(this).startAwake();
        NetworkManager.getInstance().init(this);
        NetworkManager.getInstance().addNetworkChangedListener(new NetworkChangedListener() {
            @Override
            public void changeNetwork(final CommuType type) {
                handler.post(new Runnable() {
                    @Override public void run() {
                        boolean netStatus = type.isValidNetworkStatus();
                        PushLog.i(TAG,"network type:" + type.getType());

                        if (netStatus){
                            TCMPushIO.getInstance().startPush(TCMSService.this);
                            PushLog.d(TAG, "setHeartbeatInterval---------:" + String.valueOf(type));

                            setHeartbeatInterval();
                            XPushMsgStatisticDataManager.getInstance().updateNetworkOnOffTime(TcmsTimeUtils.getServerTimeInSec(), true);

                        }else{
                            TCMSStatusManager.getInstance().setStatus(2);
                            TCMPushIO.getInstance().stopPush();
                            XPushMsgStatisticDataManager.getInstance().updateNetworkOnOffTime(TcmsTimeUtils.getServerTimeInSec(),false);
                        }
                    }
                });

            }
        });

        // Posted so the initial network type is applied on the worker thread, after any network
        // changes already queued.
        handler.post(new Runnable() {
            @Override public void run() {
                CommuType commuType = NetworkManager.getInstance().getLastCommuType();
                SdkBaseInfoHelper.getInstance().setNetwork(commuType);
                PushLog.d(TAG, "current commu type is---------:" + String.valueOf(commuType));

                if(commuType.isValidNetworkStatus()){
                    setHeartbeatInterval();
                }
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alibaba.tcms.TCMSHEARTBEATACTION");
        // Registration can throw. Failure is logged, and heartbeat broadcasts then go unhandled.
        try {
            registerReceiver(mServiceReceiver, filter);
        }catch (Exception e) {
            PushLog.e(TAG, "exception in registerReceiver");
        }

        // Only in debug builds, a stored IP that is non-empty and differs from lastIp is applied
        // once, then remembered.
        if (SysUtil.isDebug()){
            SharedPreferences prefs =
                    PreferenceManager.getDefaultSharedPreferences(SysUtil.sApp);
            String newIp = prefs.getString("tcms_given_ip_key", "");
            if(!TextUtils.isEmpty(newIp) && !newIp.equals(lastIp)){
              changeTCMSConnectIp(newIp);
              lastIp = newIp;
            }
        }
    }

    /**
     * Static so command code 37 and the debug setup can share it. It passes the IP string to
     * TCMPush unchanged.
     */
    public static void changeTCMSConnectIp(String newIp){
        TCMPush.getInstance().switchTcmsConnectionIp(newIp);
    }

    /**
     * Looks up a stored heartbeat for the current location id, using "unknown ssid" as the key
     * when it is empty. If the lookup returns null, the push layer's interval is left as it is.
     */
    private void setHeartbeatInterval() {
        String ssid = NetworkManager.getInstance().getLocationId();
        if (TextUtils.isEmpty(ssid)){
            ssid = "unknown ssid";
        }
        Integer hbInterval = HeartbeatManager.getInstance(TCMSService.this).getHeartbeat(ssid);
        if (null != hbInterval) {
            PushLog.d(TAG, "network change setHeartbeatInterval true interval:" + hbInterval);
            TCMPushIO.getInstance().setHeartbeatInterval(ssid, hbInterval);
        }
    }

    private void startDumpToolService(){
    }

    /**
     * Stops itself on every start command, then returns whatever
     * WXForegroundBaseService.onStartCommand returns.
     */
    public static class TCMSKernalService extends WXForegroundBaseService {
        static {
            ReportUtil.addClassCallTime(431837736);
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
    }


    /**
     * Sets up static context and instance first, so commands and getAppContext work even when
     * setup is skipped. If the health check finds "tcms" tired, it schedules a clear-check alarm
     * 300000 ms (5 minutes) ahead and returns without initService.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        CpuSleepManager.setSleepDuration();
        sContext = getApplicationContext();
        sInstance = this;
        SysUtil.setApplication(sContext);
        SysUtil.sInetMode = 1;
        boolean checkhealth = true;
        PushLog.d(TAG,"onCreate");
        if (SysUtil.isDebug()){
            PushLog.initLogLevel(Log.DEBUG);
            SharedPreferences pref =PreferenceManager.getDefaultSharedPreferences(this);
            // Debug builds can turn off the tired check by preference, so setup always runs.
            // Release builds always check.
            checkhealth = pref.getBoolean("config_tcmsservice_checkhealth", true);

        }else{
            PushLog.initLogLevel(255);
        }
        if(checkhealth){
            mWeary = SysUtil.isTired("tcms", 90);
            if(mWeary){
                setCommonAlarm(300000);
                return;
            }
        }

        XPushMsgStatisticDataManager.getInstance().init();
        initService();
        startDumpToolService();

    }
    /**
     * Refreshes sInstance on each start before the base class queues the intent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sInstance = this;
        if(isFirstOnStartCommand){
            isFirstOnStartCommand = false;
        }
        return super.onStartCommand(intent, flags, startId);
    }
    private boolean isFirstOnStartCommand = true;
    /**
     * Set by the "send_app_cid" config action and passed to every push-arrival event. It stays
     * null until that action arrives.
     */
    private String appCid;
    private TcmsServiceReceiver mServiceReceiver = new TcmsServiceReceiver();
    /**
     * Filled only by the no-argument constructor. A code with no entry, or a null entry, gets
     * error 4 (MSG_TYPE_ERROR).
     */
    private Map<Integer , Action> processors = new HashMap<>();

    /**
     * Always unregisters the receiver, stops the awake alarm, recycles the network manager and
     * quits the worker thread. Only after a stop command does it also stop push and monitoring and
     * end the process with System.exit(0).
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        PushLog.d(TAG, "onDestroy,------ userQuit:" + userQuit);

        try{
            // Throwable is caught because unregisterReceiver throws if registration in initService
            // failed or never ran, for example while weary.
            unregisterReceiver(mServiceReceiver);
        }catch (Throwable e){
            PushLog.e(TAG, e.getMessage());
        }
        WakeupAlarmManager.getInstance(this).stopAwake();
        NetworkManager.getInstance().recycle();
        if(userQuit){
            TCMPushIO.getInstance().stopMonitor();
            TCMPushIO.getInstance().stopPush();
        }


        LocalHandlerManager.getInstance().quit();
        EventTrackManager.uninit();
        if(userQuit){
            System.exit(0);
        }
    }

    /**
     * Set only by command code 2 (serviceStop), just before stopSelf. onDestroy reads it.
     */
    private boolean userQuit;


    /**
     * Any exception from command handling is logged and dropped, so one bad intent does not end
     * the service.
     */
    @Override protected void onHandleIntent(Intent intent) {
        try {
            onHandleIntentImpl(intent);
        }catch (Exception e){
            PushLog.e(TAG, e.getMessage());
        }

    }


    /**
     * Handles config intents by action first, each returning at once. After that, commands come
     * from the "command" extra. Codes 30, 31 and 9 pass the weary gate. Codes 1, 2, 11, 37, 38 and
     * 39 need no receiver. Every other code needs a ResultReceiver and is dispatched to its
     * Action.
     */
    private void onHandleIntentImpl(Intent intent) {
        if(intent == null) return;
        //配置信息
        String configAction = intent.getAction();
        if("init_notification".equals(configAction)){
            // All four setters read the same extras bundle, so one intent sets the small icon,
            // large icon, sound id and sound name together.
            NoticeConfigCenter.getInstance().setSmallIconId(intent.getExtras());
            NoticeConfigCenter.getInstance().setLargeIconId(intent.getExtras());
            NoticeConfigCenter.getInstance().setSoundId(intent.getExtras());
            NoticeConfigCenter.getInstance().setSoundName(intent.getExtras());
            return;
        }
        if("init_notification_sound".equals(configAction)){
            NoticeConfigCenter.getInstance().setNeedSound(intent.getExtras());
            return;
        }
        if("init_notification_vibrate".equals(configAction)){
            NoticeConfigCenter.getInstance().setNeedVibrate(intent.getExtras());
            return;
        }
        if("set_need_badger".equals(configAction)){
            NoticeConfigCenter.getInstance().setNeedBadger(intent.getExtras());
            return;
        }
        if("init_notification_not_disturb".equals(configAction)){
            NoticeConfigCenter.getInstance().setNoticeTimeDuration(intent.getExtras());
            return;
        }

        if("send_app_cid".equals(configAction)){
            appCid = intent.getStringExtra("AppCid");
            return;
        }

        if("UpdateServerTime".equals(configAction)){
            sServerTimeOffset = intent.getIntExtra("UpdateServerTimeExtra", 0);
            return;
        }

        if ("ReInitLogFile".equals(configAction)){
            LogHelper.reInitLogFile();
            return;
        }
        //命令信息
        String command = intent.getStringExtra("command");
        PushLog.d(TAG, "onHandleIntent, ------- command="+command);
        if(TextUtils.isEmpty(command)) {
            PushLog.i(TAG, "未取得相关命令");
            return;
        }
        Uri uri = Uri.parse(command);
        int type = sUriMatcher.match(uri);
        PushLog.d(TAG, "type is:" + type);
        if(type == -1) {
            PushLog.i(TAG, "未取得匹配action");
            return;
        }
        // These three codes come before the mWeary check. Clear-weary must run while weary to
        // recover, and dump and connect status stay available.
        if(type == SERVICE_NOTIFY_CLEAR_WEARYCHECK_CODE){
            clearWearyCheck();
            return;
        }
        if(type == SERVICE_DUMP_CODE){
            String news = uri.getQuery();
            LogUpload.writeFileOfDumpAndLog(news);
            return;
        }
        if(type == SERVICE_GET_SERVICE_CONNECT_STATUS_CODE){
            int status = TCMPushIO.getInstance().getChannelStatus();
            // The status is pushed through VConnManager, not returned through a ResultReceiver, so
            // this code needs no receiver extra.
            VConnManager.getInstance().sendTcmsStatus(status);
            return;
        }
        if(mWeary){
            PushLog.d(TAG, "mWeary is true");
            return;
        }

        if(type == SERVICE_START_CODE){
            Bundle bundle = intent.getExtras();
            // A start command without extras leaves SysUtil.sAPPID unchanged. A bundle without
            // "appId" sets it to 0.
            if(bundle != null) SysUtil.sAPPID = bundle.getInt("appId", 0);
            return;
        }

        if(type == SERVICE_STOP_CODE){
            userQuit = true;
            stopSelf();
            return;
        }
        if(type == SERVICE_USER_TRACK_CODE){
            doLogEvent(intent);
            return;
        }

        if (type == SWITCH_TCMS_COON_IP_CODE){

            changeTCMSConnectIp(intent.getStringExtra("ip"));
            return;
        }

        if(type == START_PUSH_CODE){
            TCMPushIO.getInstance().startPush(TCMSService.this);
            return;
        }

        if(type == STOP_PUSH_CODE){
            TCMPushIO.getInstance().stopPush();
            return;
        }

        // Every remaining code answers through this receiver. Without one, the command is dropped
        // with nothing sent back.
        ResultReceiver results = intent.getParcelableExtra("receiver");
        if (results == null) {
            PushLog.i(TAG, "receiver is null, please check!");
            return;
        }
        // The raw query string, possibly null, is the Action's input. Parsing it is left to
        // action.parser.
        String data = uri.getQuery();
        Action action = processors.get(type);
        if (action == null) {
            Bundle bundle = new Bundle();
            bundle.putString("data", new TCMResult<String>(4, TCMSErrorInfo.MSG_TYPE_ERROR).toString());
            results.send(Activity.RESULT_OK, bundle);
            return;
        }
        // Actions that require login get error 5 when the network is unavailable, and error 8 when
        // the xpush status is anything but 0. Each error is sent with RESULT_OK and the code
        // inside the "data" JSON.
        if (action.checkLogin()) {
            boolean networkAvaliable = NetworkUtil.isNetworkAvailable(this);
            PushLog.d(TAG, "action type:" + type + ", networkAvailable:" + networkAvaliable);
            if (!networkAvaliable) {
                Bundle bundle = new Bundle();
                bundle.putString("data", new TCMResult<String>(5, TCMSErrorInfo.MSG_NO_NETWORK_ERROR).toString());
                results.send(Activity.RESULT_OK, bundle);
                return;
            }
            int status = TCMPush.getInstance().java_getXpushStatus();
            PushLog.d(TAG, "action type:" + type + ", status:" + status);
            if (status != 0) {
                Bundle bundle = new Bundle();
                bundle.putString("data", new TCMResult<String>(8, TCMSErrorInfo.MSG_NO_LOGIN_ERROR).toString());
                results.send(Activity.RESULT_OK, bundle);
                return;
            }
        }
        // Context is set just before processing because Action instances are shared across
        // intents. Any exception from parsing or processing is answered with error 99 and the
        // exception message.
        try {
            action.setContext(this);
            action.process(action.parser(data), results);
        } catch (Exception e) {
            PushLog.e(TAG,"onHandleIntent crash:",e);
            Bundle bundle = new Bundle();
            bundle.putString("data", new TCMResult<String>(99, e.getMessage()).toString());
            results.send(Activity.RESULT_OK, bundle);
        }
    }

    /**
     * Returns null until onCreate or initService has run.
     */
    public static Context getAppContext(){
        return sContext;
    }
    private static Context sContext;

    private static TCMSService sInstance;



    //send status broadcast
    private void sendLoginBroadcast(int status, String pkgName){
        PushLog.i(TAG, "sendLoginBroadcast code:"+status+" appName:"+pkgName);
        try {
            if(status == 0){
                TCMSStatusManager.getInstance().setStatus(5);
                Intent intent = new Intent("com.alibaba.tcms.TCMS_STATE_CHANGE_RECEIVER");
                intent.putExtra("xpush_type", "com.alibaba.tcms.status.ENABLE");
                intent.setPackage(pkgName);
                sendBroadcast(intent);
            }else if(status > 0){
                VConnManager.getInstance().notifyXPushEnable(0);
            }
            if(status > 100 ){
                TCMSStatusManager.getInstance().setStatus(4);
                Intent intent = new Intent("com.alibaba.tcms.TCMS_STATE_CHANGE_RECEIVER");
                intent.putExtra("xpush_type", "com.alibaba.tcms.status.DISABLE");
                intent.setPackage(pkgName);
                sendBroadcast(intent);
            }
        } catch (Exception e) {
            PushLog.e(TAG, "sendLoginBroadcast:" + e.getMessage());
        }
    }

    /**
     * Only status 3 (CONNECTIONED) and 2 (CONNECTIONFAILS) send a broadcast. An empty package name
     * leaves the broadcast unrestricted, and an empty channel omits the channel extra.
     */
    private void sendConnectStatusBroadcast(int status, String pkgName,String channel){
        if( 3 == status){
            Intent intent = new Intent("com.alibaba.tcms.TCMS_STATE_CHANGE_RECEIVER");
            if(!TextUtils.isEmpty(pkgName))	intent.setPackage(pkgName);
            if(!TextUtils.isEmpty(channel))intent.putExtra("push_channel_key", channel);
            intent.putExtra("xpush_type", "com.alibaba.tcms.channel.CONNECTIONED");
            sendBroadcast(intent);
        }else if( 2 == status){
            Intent intent = new Intent("com.alibaba.tcms.TCMS_STATE_CHANGE_RECEIVER");
            if( !TextUtils.isEmpty(pkgName) )intent.setPackage(pkgName);
            if( !TextUtils.isEmpty(channel)) intent.putExtra("push_channel_key", channel);
            intent.putExtra("xpush_type", "com.alibaba.tcms.channel.CONNECTIONFAILS");
            sendBroadcast(intent);
        }

    }

    /**
     * Reads the extras on the shared thread pool, not the intent thread. Every non-reserved extra
     * becomes a Property of the committed event, and LOG_WITH_REPORT defaults to false when
     * absent.
     */
    private void doLogEvent(Intent intent){
        final Intent logIntent = intent;
        WXThreadPoolMgr.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Bundle extra = logIntent.getExtras();
                int type = extra.getInt(LOG_TYPE);
                String page = extra.getString(LOG_PAGE);
                String eventID = extra.getString(LOG_EVENT_ID);
                String arg1 = extra.getString(LOG_ARG1);
                String arg2 = extra.getString(LOG_ARG2);
                String arg3 = extra.getString(LOG_ARG3);
                String appKey = extra.containsKey(LOG_APPKEY)?extra.getString(LOG_APPKEY):null;
                boolean sendRightNow = extra.getBoolean(LOG_WITH_REPORT);
                Properties properties = new Properties();
                Set<String> keys = extra.keySet();
                for (String key : keys){
                    if (LOG_ARGS_SET.contains(key)){
                        continue;
                    }
                    properties.put(key, extra.get(key));
                }

                EventTrackManager.getEventTrack().commitEvent(type,eventID,page,arg1,arg2,arg3,properties,sendRightNow, appKey);


            }
        });
    }

    /**
     * Schedules the clearWearyCheck command for this service, triggerTime milliseconds from now.
     * With request code 0 and FLAG_UPDATE_CURRENT, repeated calls reuse one PendingIntent, so a
     * new alarm replaces the pending one. RTC alarms do not wake a sleeping device.
     */
    public void setCommonAlarm(long triggerTime) {
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent();
        intent.putExtra("command", "xpushnative://xpush/clearWearyCheck?");
        intent.setComponent(new ComponentName(getPackageName(), TCMSService.class.getName()));

        PendingIntent pintent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // setExact exists from API 19. Earlier versions fall back to set, whose timing the system
        // may shift.
        if(Build.VERSION.SDK_INT < 19){
            am.set(AlarmManager.RTC, System.currentTimeMillis() + triggerTime, pintent);
            PushLog.i(TAG, "setCommonAlarm, alarm set rtc " + triggerTime);
        }else{
            am.setExact(AlarmManager.RTC, System.currentTimeMillis() + triggerTime, pintent);
            PushLog.i(TAG, "setCommonAlarm, alarm setExact rtc " + triggerTime);
        }
    }

    /**
     * "debug" turns on debug mode and debug logging. "ListenerService" forwards all args to
     * ListenerService in args[1]'s package when args[1] contains a dot, otherwise in this package.
     * Any other first argument goes to DumpCenter. A null or empty args array does nothing.
     */
    @Override protected void dump(FileDescriptor fd, PrintWriter writer, String[] args) {

        // 参数错误
        if (args == null || args.length < 1) {
            return;
        }
        // 开启debug
        if (args[0].equals("debug")) {
            writer.println("turn on debug mode.");
            SysUtil.setDebug(1);
            PushLog.initLogLevel(Log.DEBUG);
        }else if(args[0].equals("ListenerService")) {
            if (args.length >= 1) {
                writer.print("请在LogCat中查看，用CustomPrinter过滤Log");
            }
            writer.println();
            String packagenNme = getPackageName();
            String targetPackageName;

            if(args.length > 1 &&  args[1].contains(".") ){
                targetPackageName = args[1];
            }else {
                targetPackageName = packagenNme;
            }

            Intent intent = new Intent();
            intent.setComponent(new ComponentName( targetPackageName, "com.alibaba.tcms.service.ListenerService"));
            intent.setAction("dump");
            ArrayList<String> list = new ArrayList<String>(Arrays.asList(args));
            intent.putStringArrayListExtra("arg",list);

            startService(intent);

        }else{
            DumpCenter.dump(fd,writer, args);
        }
    }

    /**
     * Returns true only when data parses to an object whose "data" string parses to an object with
     * an "ip" key. That IP, even an empty one, is then passed to TCMPush. Bad JSON, a missing key,
     * or no "ip" text in the inner string all return false, so normal delivery goes on.
     */
    private boolean checkAndSwitchIp(String data) {
        if(!TextUtils.isEmpty(data)){
            try {
                JSONObject jsonObject = new JSONObject(data);
                String dataValue;
                if(jsonObject.has("data")){
                    dataValue = jsonObject.getString("data");
                    // A quick text check. If the inner string does not contain "ip" at all, it is
                    // not parsed a second time.
                    if(!dataValue.contains("ip")){
                        return false;
                    }
                    JSONObject j = new JSONObject(dataValue);
                    if(j.has("ip")){
                        String ip = j.getString("ip");
                        if(TextUtils.isEmpty(ip)){
                            ip = "";
                        }
                        TCMPush.getInstance().switchTcmsConnectionIp(ip);
                        return true;
                    }
                }
            } catch (JSONException e) {
                PushLog.e(TAG, "checkAndSwitchIp has wrong format json");
            }
        }
        return false;
    }

}
