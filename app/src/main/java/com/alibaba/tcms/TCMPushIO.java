/*
 * Wraps the native push channel held in the `TCMPush` singleton with Java calls that time each
 * native call, log how long it took, and commit an event carrying the native return code to
 * `EventTrackManager`. Calls that return values give back a `TCMResult` holding the native code,
 * and the data is filled only when that code is 0. Native callbacks arrive through
 * `nativeEventHandler`, which `setPushDataListener` installs, and go on to one shared
 * `PushDataListener`. `startPush` gathers the environment addresses and a device id from a fresh
 * registration before it starts the native channel and broadcasts the channel number. The instance
 * registers itself with `DumpCenter` and answers dump requests with a log upload, traffic counters
 * or a status summary.
 */
package com.alibaba.tcms;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.tcms.env.EnvManager;
import com.alibaba.tcms.service.ITCMPushListener;
import com.alibaba.tcms.service.TCMPush;
import com.alibaba.tcms.track.EventTrackManager;
import com.alibaba.tcms.track.SdkBaseInfoHelper;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.wxlib.jnilib.CallJNI;
import com.alibaba.wxlib.log.DumpCenter;
import com.alibaba.wxlib.log.LogHelper;
import com.alibaba.wxlib.log.LogUpload;
import com.alibaba.wxlib.store.PersistManager;
import com.alibaba.wxlib.util.PhoneInfo;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlibst.util.ProtocolRecordUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

//用于IO的一些操作，包括通道层的服务调用，日志相关等
public final class TCMPushIO implements DumpCenter.IDumpListener {
    private static final String TAG = "TCMPushIO";
    private static final int START_SEQ_ID = 1;
    private static final String SPLIT_SIGN = "___";
    /**
     * Eager singleton built in the static block, so every caller shares the same listener and
     * `mXpushCid` state.
     */
    private static final TCMPushIO instance;
    /**
     * Null until `regDefaultClientId` loads a stored id or gets a new one; `dump` prints it as is.
     */
    public String mXpushCid;
    /**
     * Native bridge fetched once at class load and shared by every call in this class.
     */
    private static TCMPush push;
    /**
     * Only one receiver is kept; each `setPushDataListener` call replaces it, and while it is
     * null, incoming push data and status events are dropped.
     */
    private PushDataListener dataListener;

    static {
        ReportUtil.addClassCallTime(876477765);
        ReportUtil.addClassCallTime(966376269);
        instance = new TCMPushIO();
        push = TCMPush.getInstance();
    }

    /**
     * Runs once, from the static block, so the `DumpCenter` registration happens a single time.
     */
    private TCMPushIO() {
        DumpCenter.addListener(this);
    }

    public static TCMPushIO getInstance() {
        return instance;
    }

    /**
     * The native call fills `clientId` as an out-parameter; the data is set only for code 0,
     * otherwise the result carries just the failing code.
     */
    public TCMResult<String> getClientId(String appKey, final Map<Integer, String> config) {
        TCMResult<String> result = new TCMResult<String>();
        StringBuffer clientId = new StringBuffer();
        long st = System.currentTimeMillis();
        // Reads the package name from `SysUtil.sApp`, so that application reference must be set
        // before this is called.
        String appName = SysUtil.sApp.getPackageName();

        PushLog.d(TAG, "getClientIdV2, appKey:" + appKey + " appName:" + appName);
        int code = push.java_getClientIdV2(appKey, appName, clientId);
        long et = System.currentTimeMillis();
        Properties info = new Properties();
        // `Properties` is a `Hashtable` and rejects null values, so `appKey` must not be null
        // here.
        info.put("appKey", appKey);

        long costTime = et - st;
        PushLog.d(TAG, "getClientIdV2 spent time:" + costTime + "ms code:" + code);
        result.setCode(code);
        if (code == 0) {
            EventTrackManager.getEventTrack().commitLowEvent("10", null,
                                                             "getClientId", "" + code,
                                                             "" + (et - st), info, false);
            PushLog.d(TAG, "getclientIdV2:" + clientId);
            result.setData(clientId.toString());
        }
        else {
            StringWriter w = null;
            PrintWriter pw = null;
            try {
                w = new StringWriter();
                pw = new PrintWriter(w);
                // The exception is only built, never thrown; its printed stack trace turns the
                // current call path into text attached to the failure event.
                RuntimeException e = new RuntimeException("getClientIdV2 error");
                e.printStackTrace(pw);
                String crashStr = w.toString();
                EventTrackManager.getEventTrack().commitLowEvent(
                        "10", null, "getClientIdV2", "" + code,
                        "" + (et - st), info, crashStr, false);
            } catch (Exception e) {
                // Failures while building or sending the event are logged and swallowed, so the
                // caller still gets the result with the native code.
                PushLog.e("crashHandler", e);
            } finally {
                if (null != pw) {
                    try {
                        w.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns only the native code; even on success no data is set. `tokens` and `clientId` must
     * be non-null, because the loop and `Properties.put` below would throw.
     */
    public TCMResult<String> updateDeviceToken(String clientId, List<DeviceToken> tokens) {
        TCMResult<String> result = new TCMResult<String>();
        long st = System.currentTimeMillis();

        PushLog.d(TAG, "updateDeviceToken, clientId:" + clientId + " tokens:" + tokens);
        int code = push.updateDevicetokenV2Wrapper(clientId, tokens);
        long et = System.currentTimeMillis();
        Properties info = new Properties();
        info.put("clientId", clientId);

        // Keys are "TokenType" plus the type, so two tokens of the same type collapse into one
        // key: with two type-2 tokens, only the second value is tracked.
        for (DeviceToken token : tokens) {
            info.put("TokenType" + token.getType(), token.getValue());
        }

        long costTime = et - st;
        PushLog.d(TAG, "updateDeviceToken spent time:" + costTime + "ms code:" + code);
        result.setCode(code);
        if (code == 0) {
            EventTrackManager.getEventTrack().commitLowEvent("10", null,
                                                             "updateDeviceToken", "" + code,
                                                             "" + (et - st), info, false);
        }
        else {
            StringWriter w = null;
            PrintWriter pw = null;
            try {
                w = new StringWriter();
                pw = new PrintWriter(w);
                RuntimeException e = new RuntimeException("updateDeviceToken error");
                e.printStackTrace(pw);
                String crashStr = w.toString();
                EventTrackManager.getEventTrack().commitLowEvent(
                        "10", null, "updateDeviceToken", "" + code,
                        "" + (et - st), info, crashStr, false);
            } catch (Exception e) {
                PushLog.e("crashHandler", e);
            } finally {
                if (null != pw) {
                    try {
                        w.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the raw native code, and commits an event for every code, success or not, without
     * extra properties.
     */
    public int bindAlias(String appKey, String aliasId) {
        long st = System.currentTimeMillis();

        int code = push.java_bindAlias(appKey, aliasId);
        long et = System.currentTimeMillis();
        EventTrackManager.getEventTrack().commitLowEvent("10", null,
                                                         "bindAlias", code + "", (et - st) + "",
                                                         null, false);

        PushLog.d(TAG, "bindAlias spent time:" + (et - st) + "ms");
        return code;
    }

    public int unbindAlias(String appkey, String aliasId) {
        long st = System.currentTimeMillis();

        int code = push.java_unbindAlias(appkey, aliasId);
        long et = System.currentTimeMillis();
        EventTrackManager.getEventTrack().commitLowEvent("10", null,
                                                         "unbindAlias", code + "", (et - st) + "",
                                                         null, false);

        PushLog.d(TAG, "unbindAlias spent time:" + (et - st) + "ms");
        return code;
    }

    public int setTag(String appKey, String tag) {
        long st = System.currentTimeMillis();

        int code = push.java_setTag(appKey, tag);
        long et = System.currentTimeMillis();
        EventTrackManager.getEventTrack().commitLowEvent("10", null,
                                                         "setTag", code + "", (et - st) + "", null,
                                                         false);

        PushLog.d(TAG, "setTag spent time:" + (et - st) + "ms with code:" + code);
        return code;
    }

    public int unsetTag(String appKey, String tag) {
        long st = System.currentTimeMillis();

        int code = push.java_unsetTag(appKey, tag);
        long et = System.currentTimeMillis();
        EventTrackManager.getEventTrack().commitLowEvent("10", null,
                                                         "unsetTag", code + "", (et - st) + "",
                                                         null, false);

        PushLog.d(TAG, "unsetTag spent time:" + (et - st) + "ms with code:" + code);
        return code;
    }

    public int unregClientId(String appKey) {
        long st = System.currentTimeMillis();

        int code = push.java_unregClientId(appKey);
        long et = System.currentTimeMillis();

        PushLog.d(TAG, "unregClient:" + appKey + "spent time:" + (et - st) + "ms with code:"
                + code);
        EventTrackManager.getEventTrack().commitLowEvent("10", null,
                                                         "unregClientId", code + "", (et - st)
                                                                 + "", null, false);
        return code;
    }

    /**
     * The boolean goes to the native side as 1 or 0, and the event name changes with the
     * direction, so enabling and disabling are tracked apart.
     */
    public int enableMsgPush(String appKey, boolean enable) {

        long st = System.currentTimeMillis();
        int code = push.java_enableMsgPush(appKey, enable ? 1 : 0);
        long et = System.currentTimeMillis();
        if (enable) {
            EventTrackManager.getEventTrack().commitLowEvent("10", null,
                                                             "enableMsgPush", code + "",
                                                             (et - st) + "", null, false);
        }
        else {
            EventTrackManager.getEventTrack().commitLowEvent("10", null,
                                                             "disableMsgPush", code + "",
                                                             (et - st) + "", null, false);
        }

        return code;
    }

    /**
     * Static, and goes through `CallJNI` rather than the `TCMPush` instance, so it can be called
     * before `getInstance`.
     */
    public static void setDebug(int flag) {
        PushLog.d(TAG, "setDebug, value:" + flag);
        CallJNI.java_setDebug(flag);
    }

    /**
     * Registers the device with the native layer and the TCMS version string; the event is
     * committed for every code. On code 0 the device id is also handed to `SdkBaseInfoHelper` for
     * later tracking.
     */
    public TCMResult<DeviceInfo> getDeviceId(Map<String, String> info) {
        TCMResult<DeviceInfo> result = new TCMResult<DeviceInfo>();
        StringBuffer deviceId = new StringBuffer();
        StringBuffer deviceKey = new StringBuffer();
        long stTime = System.currentTimeMillis();

        int code = push.java_register(info, "" + PushVersionWrapper.getTcmsVersion(), deviceId,
                                      deviceKey);

        long costTime = System.currentTimeMillis() - stTime;
        PushLog.d(TAG, "register device with code:" + code + "spent time:" + costTime + "ms");
        EventTrackManager.getEventTrack().commitLowEvent("10", null,
                                                         "getDeviceId", code + "", costTime + "",
                                                         null, false);
        result.setCode(code);
        if (code == 0) {
            PushLog.d(TAG, "deviceId:" + deviceId);
            DeviceInfo d = new DeviceInfo();
            d.deviceId = deviceId.toString();
            d.deviceSecrityKey = deviceKey.toString();
            SdkBaseInfoHelper.getInstance().setDeviceId(d.deviceId);
            result.setData(d);
        }

        return result;
    }

    /**
     * Null imei, imsi and serial number become empty strings, while mac and signature are left out
     * entirely when empty, so the native side sees a missing key for them rather than "".
     */
    public TCMResult<DeviceInfo> getDeviceId(Context context) {
        String imei = PhoneInfo.getOriginalImei(context);
        String imsi = PhoneInfo.getOriginalImsi(context);
        String mac = PhoneInfo.getLocalMacAddress(context);
        String androidId = PhoneInfo.getAndroidId(context);
        String model = PhoneInfo.getPhoneModel();
        String brand = PhoneInfo.getBrand();
        String cpu = PhoneInfo.getCPUInfo();
        String sn = PhoneInfo.getSerialNum();
        int osVer = PhoneInfo.getOsVersion();

        Map<String, String> deviceInfo = new HashMap<String, String>();
        deviceInfo.put("imei", imei == null ? "" : imei);
        deviceInfo.put("imsi", imsi == null ? "" : imsi);
        deviceInfo.put("sn", sn == null ? "" : sn);
        deviceInfo.put("androidid", androidId);
        deviceInfo.put("model", model);
        deviceInfo.put("brand", brand);
        deviceInfo.put("cpuid", cpu);
        deviceInfo.put("os", "android");
        deviceInfo.put("osver", osVer + "");
        if (!TextUtils.isEmpty(mac)) {
            deviceInfo.put("mac", mac);
        }
        if (!TextUtils.isEmpty(SysUtil.sSignature)) {
            deviceInfo.put("signature", SysUtil.sSignature);
        }

        // Each call runs a new native registration; nothing is cached between calls.
        TCMResult<DeviceInfo> deviceInfoResult = getDeviceId(deviceInfo);
        if (deviceInfoResult.isSuccess()) {
            DeviceInfo deviceObj = deviceInfoResult.getData();
        }
        return deviceInfoResult;
    }

    /**
     * Raw native status value, passed through unchanged.
     */
    public int getChannelStatus() {
        return push.java_getTcmsStatus();
    }

    /**
     * Lets Java code feed data into the same listener path that native pushes use, without the
     * logging done in `nativeEventHandler`.
     */
    public void dispatchToApp(long type, String key, String jsonStr, String ids, boolean isRecover) {
        if (dataListener != null) {
            dataListener.onPushData(type, key, jsonStr, ids, isRecover);
        }
    }

    /**
     * Each callback checks `dataListener` when the event arrives, so it always forwards to the
     * listener set most recently.
     */
    private ITCMPushListener nativeEventHandler = new ITCMPushListener() {

        @Override
        public void onPushData(long type, String key, String data, String ids, boolean isRecover) {
            PushLog.d(TAG, "onPushData----msgId:" + type + " appkey:" + key + " isOnline:"
                    + isRecover + " data:" + data);

            if (dataListener != null) {
                dataListener.onPushData(type, key, data, ids, isRecover);
            }
        }

        @Override
        public void onStatus(int status, String data) {

            PushLog.d(TAG, "TCMPushIO.onStatus, status:" + status + " data:" + data);
            if (dataListener != null) {
                dataListener.onStatus(status, data);
            }
        }

        @Override
        public void onXpushStatus(int status, String data) {

            PushLog.d(TAG, "TCMPushIO.onXpushStatus, status:" + status + " data:" + data);
            if (dataListener != null) {
                dataListener.onXpushStatus(status, data);
            }
        }

    };

    //设置推送数据监听
    public void setPushDataListener(PushDataListener listener) {
        // The listener is stored before the handler is installed, so the first native callback
        // already sees it; installing the same handler again on later calls does no harm.
        dataListener = listener;
        push.java_setListener(nativeEventHandler);
    }


    /**
     * Order matters: the device is registered first, so its id can go into `java_start`; if
     * registration fails, an empty id is passed and start still goes ahead.
     */
    public void startPush(Context context) {
        String packageName = context.getPackageName();
        long st = System.currentTimeMillis();

        String backupIpList = EnvManager.getInstance().getEnv(context).getIpList(context);
        String defaultIp = EnvManager.getInstance().getEnv(context).getDefaultIp();
        String allotUrl = EnvManager.getInstance().getEnv(context).getAllotUrl();
        TCMResult<DeviceInfo> deviceId = getDeviceId(context);
        String did = "";
        if (deviceId.isSuccess()) {
            did = deviceId.getData().deviceId;
        }
        String channelNo = SysUtil.getPrivateChannelNo();
        // The login wake lock is taken before the native start is issued.
        WakeupAlarmManager.getInstance(SysUtil.sApp).acquireLoginWakeLock();
        push.java_start(allotUrl, backupIpList, defaultIp, did, "" + PushVersionWrapper.getTcmsVersion(), channelNo);
        // The broadcast is limited to this app's own package and carries the package name and the
        // current private channel number.
        Intent intent = new Intent("ChannelNoAction");
        intent.setPackage(SysUtil.sApp.getPackageName());
        intent.putExtra("PackageName", SysUtil.sApp.getPackageName());
        intent.putExtra("ChannelNo", SysUtil.getPrivateChannelNo());

        try {
            // A failed broadcast is only logged, so `startPush` never throws here after the
            // channel has been started.
            context.sendBroadcast(intent);
        } catch (Throwable throwable) {
            PushLog.e("TCMPushIO", throwable.getMessage());
        }
        long et = System.currentTimeMillis();
        PushLog.d(TAG, "start push:" + packageName + " spent time:" + (et - st)
                + "ms with ips:" + backupIpList + ", allotUrl:" + allotUrl+", defaultIp:"+defaultIp + ", channelNo:" + channelNo);
    }

    public void stopPush() {
        push.java_stop();
    }

    public void setHeartbeatInterval(String appKey, int interval) {
        // The trailing flag is always true for calls made through this method.
        push.java_setHeartbeatInterval(appKey, interval, true);
    }

    /**
     * Returns the device's own clock; the channel is not asked for the time.
     */
    public long getServiceTime() {
        return System.currentTimeMillis();
    }

    public int report(String appKey, String data) {
        // Public reports always use method 1.
        return report(appKey, 1, data);
    }

    private int report(String appKey, int method, String data) {
        return push.report(appKey, method, data);
    }

    /**
     * Uses the id stored under "push_tcms_client_id_key" if there is one; otherwise it asks for an
     * id with appKey "1". Only a successful result is stored, so after a failure `mXpushCid` stays
     * as it was and the next call tries again.
     */
    public void regDefaultClientId(Context context) {
        String cid = PersistManager.getInstance().getString(context, "push_tcms_client_id_key", "");
        if (!TextUtils.isEmpty(cid)) {
            mXpushCid = cid;
            PushLog.i(TAG, "default client id is:" + cid + " appkey:" + 1);
        }
        else {
            TCMResult<String> result = getClientId("1", null);
            if (result.isSuccess()) {
                PersistManager.getInstance().putString(context, "push_tcms_client_id_key",
                                                       result.getData());
                mXpushCid = result.getData();
                PushLog.i(TAG, "default client id is:" + mXpushCid + "appkey:" + 1);
            }
        }
    }

    public void unRegDefaultClientId(Context context) {
        // Only blanks the stored id; `mXpushCid` keeps its value and the native side is not told,
        // but the next `regDefaultClientId` will request a new id.
        PersistManager.getInstance().putString(context, "push_tcms_client_id_key", "");
    }

    @Override
    public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        // `args[1]` picks the mode and `args[0]` is not read. Upload needs at least 3 args, so "x
        // uploadLog abc" uploads "uploadLog_abc". Any other or shorter input falls through to the
        // summary.
        if (args.length >= 3 && "uploadLog".equals(args[1])) {
            writer.println("uploadLog, fileName is uploadLog_" + args[2]);
            // The writer gets only the announcement line; the log dump and upload run later on the
            // `LogHelper` worker.
            LogHelper.asyncRun(new Runnable() {
                @Override
                public void run() {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                    String date = sdf.format(new Date());
                    // The file name carries the current local time, as "log_" plus yyyyMMdd_HHmmss
                    // plus ".txt".
                    String filePath = SysUtil.getLogPath() + "log_" + date + ".txt";
                    LogUpload.writeFileOfDumpAndLog(filePath);
                    LogUpload.checkUploadFile("uploadLog_" + args[2]);
                }
            });
        }
        else if (args.length > 1 && "traffic".equals(args[1])) {
            writer.println("-------------------------------------------------------------");
            writer.println(
                    "|TCP Traffics:");
            // Packet counts come from shared static counters in `ProtocolRecordUtil`, while the
            // byte counts come from the native side.
            writer.println(
                    "| sendPackageCount:" + ProtocolRecordUtil.sendPackageCount);
            writer.println(
                    "| receivePackageCount:" + ProtocolRecordUtil.receivePackageCount);
            writer.println(
                    "| sendBytes:" + TCMPush.getInstance().getNativeSendBytes());
            writer.println(
                    "| receiveBytes:" + TCMPush.getInstance().getNativeReceiveBytes());
            writer.println(
                    "| totalBytes:" + TCMPush.getInstance().getNativeTotalBytes());
            writer.println(
                    "-------------------------------------------------------------");
        }
        else {
            writer.println("TCMPush:");
            writer.println(" version:" + PushVersionWrapper.getVersion());
            writer.println(" tcms version:" + PushVersionWrapper.getTcmsVersion());
            writer.println(" commit:" + PushVersionWrapper.getCommintInfo());
            writer.println(" branch:" + PushVersionWrapper.getBranchInfo());
            // The default dump registers the device again. When registration fails, getData is
            // empty, so the did line prints an empty value.
            DeviceInfo deviceInfo = getDeviceId(SysUtil.sApp).getData();
            writer.println(" did:" + (deviceInfo == null ? "" : deviceInfo.deviceId));
            writer.println(" XpushCid:" + mXpushCid);
            // Calls the native status query live, so each dump shows the channel state at that
            // moment.
            writer.println(" Channel status:" + getChannelStatus());
            writer.println(" channel:" + SysUtil.getPrivateChannelNo());
        }
    }

    public void startMonitor(Context context) {

    }

    public void stopMonitor() {

    }
}
