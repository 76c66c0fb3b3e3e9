/*
 * Client-side entry point for push messaging. A single instance holds the app key, cached ids and
 * per-channel switches. Most requests send a serialized parameter and an xpushnative URI to
 * VConnManager, then turn the JSON reply into a TCMResult through a small TCMResultParser
 * subclass. Those requests need the app key that init stores and return code 98 without it. Client
 * ids are cached per app key in the default SharedPreferences and trusted only when they share a
 * prefix with the device id. Device-token updates and notification settings run on the
 * WXThreadPoolMgr pool or go to TCMSService as intents.
 */
package com.alibaba.tcms;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.tcms.action.param.CallTcmsParam;
import com.alibaba.tcms.client.ResultMessage;
import com.alibaba.tcms.client.ServiceChooseHelper;
import com.alibaba.tcms.env.TcmsEnvType;
import com.alibaba.tcms.hwpush.HWBroadcastReceiver;
import com.alibaba.tcms.hwpush.HWPushPluginFactoryManager;
import com.alibaba.tcms.hwpush.interfacex.IHuaweiPushManager;
import com.alibaba.tcms.hwpush.interfacex.IHuaweiPushPluginFactory;
import com.alibaba.tcms.mipush.MiPushPluginFactoryManager;
import com.alibaba.tcms.mipush.interfacex.IMiPushManager;
import com.alibaba.tcms.mipush.interfacex.IMiPushPluginFactory;
import com.alibaba.tcms.notice.NotificationAppConfig;
import com.alibaba.tcms.parser.TCMResultParser;
import com.alibaba.tcms.service.TCMSService;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.tcms.vconn.ChannelConnectionListener;
import com.alibaba.wxlib.log.DumpCenter;
import com.alibaba.wxlib.store.PersistManager;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.EMUICheckUtil;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.MIUICheckUtil;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Implements IPushManager for the push calls, and DumpCenter.IDumpListener so dump can print the
 * app key, device id and cached client id.
 */
public class XPushManager implements IPushManager, DumpCenter.IDumpListener {
    private static final String TAG = "XPushManager";
    /**
     * Raised at the end of init and cleared by recycle; while it is true, a repeated init returns
     * at once without touching the app key or listener.
     */
    private boolean inited;
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static XPushManager instance;
    private static final String XPUSH_CONFIG = "XPushConfigs";
    /**
     * Master switch for device-token updates. init reloads it from the enableXPush entry of the
     * XPushConfigs preferences; enableXPush, disableXPush, enableHWPush and enableXMPush change it
     * only in memory.
     */
    private boolean pushEnable = true;
    private boolean hwPushEnable = false; //华为push开关
    private boolean xmPushEnable = true; //小米push开关，默认是true
    /**
     * Memory copy of the first part of the stored device id, filled on the first non-empty read in
     * getDeviceId and never cleared here.
     */
    private String deviceId;
    /**
     * Static and public; init sets it, the requests below read it, and the token lookups build
     * preference keys from it.
     */
    public static String appKey;
    /**
     * Semicolon-terminated text built by addExtraInfo and attached, when non-empty, to every event
     * that commitEvent sends.
     */
    public static StringBuffer extraInfo;
    /**
     * Assigned whenever hasMiPushModule finds a plugin factory, and left unchanged when there is
     * none.
     */
    private IMiPushManager miPushManager;
    /**
     * Set by the public initMiPushParam(key, id), or, if still empty when init's delayed task
     * runs, from application meta-data.
     */
    private String miPushAppId;
    private String miPushAppKey;
    /**
     * Assigned whenever hasHwPushModule finds a plugin factory, and left unchanged when there is
     * none.
     */
    private IHuaweiPushManager hwPusManager;
    /**
     * Both receivers are registered together in init's delayed task and unregistered together by
     * unregisterHwReceivers, which nulls them.
     */
    private HWBroadcastReceiver hwTokenReceiver;
    private HWBroadcastReceiver hwMsgReceiver;
    /**
     * Shared default returned when the service gives no reply, an empty reply or one that parses
     * to null; every such caller receives the same instance.
     */
    private static TCMResult<String> emptyStringResult = new TCMResult<String>();
    private static TCMResult<Boolean> emptyBooleanResult = new TCMResult<Boolean>();

    /**
     * Keys made of client id plus token value for updates in flight; a second update with the same
     * key is dropped until the first one finishes and removes it.
     */
    private Set<String> updateDeviceTokenCache = new HashSet<String>();

    static {
        ReportUtil.addClassCallTime(1854007348);
        ReportUtil.addClassCallTime(-82233437);
        ReportUtil.addClassCallTime(966376269);
    }

    private XPushManager() {
    }

    /**
     * Lazy singleton; synchronized so that two first calls cannot create two instances.
     */
    public static synchronized XPushManager getInstance() {
        if (instance == null) {
            instance = new XPushManager();
        }
        return instance;
    }

    private void checkContext() {
    }

    /**
     * Locks on the instance, like getClientId(), which calls it several times while already
     * holding the lock.
     */
    public synchronized String getDeviceId() {
        if(!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        // The stored value may carry more fields after a ___ separator, and only the part before
        // the first separator is kept. Example: did1___x yields did1.
        String strDeviceId = PersistManager.getInstance().getString(
                SysUtil.sApp, "push_device_id_key_v1", "");
        if(TextUtils.isEmpty(strDeviceId)) {
            return "";
        }

        String[] didInfos = strDeviceId.split("___");
        // split drops trailing empty parts, so a stored value made only of separators yields no
        // parts and falls through to the empty result.
        if(didInfos != null && didInfos.length > 0) {
            deviceId = didInfos[0];
            return deviceId;
        }

        return "";
    }

    /**
     * Returns the cached client id when it agrees with the device id; otherwise it asks the
     * service and caches the checked answer. It must run off the main thread and returns code 98
     * when init has set no app key.
     */
    @Override
    public synchronized TCMResult<String> getClientId() {
        PushLog.d(TAG, "getClientId()");
        checkContext();
        throwIfOnMainThread();
        TCMResult<String> result = emptyStringResult;
        final String appKey = XPushManager.appKey;
        if (TextUtils.isEmpty(appKey)) {
            PushLog.d(TAG, "getClientId(), appKey is empty!");
            TCMResult<String> rs = new TCMResult<String>();
            rs.setCode(98);
            return rs;
        }

        //读取preference
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SysUtil.sApp);
        // The key includes the app key, so ids for different app keys stay apart; switchEnv wipes
        // this whole store.
        String cid = sp.getString("push_client_id_key_" + appKey, "");
        if (!TextUtils.isEmpty(cid)) {
            PushLog.i(TAG, "get client id from preferences:" + cid + " appkey:" + appKey);
            String did = getDeviceId();
            // The cache is used only when both ids are longer than 8 characters and their first 8
            // match. Example: cid ABCDEFGH99 with did ABCDEFGH01 is returned, while a shorter id
            // or a mismatch falls through to the service call.
            if(cid.length() > 8 && did.length() > 8) {
                if(cid.substring(0, 8).equals(did.substring(0, 8))) {
                    result = new TCMResult<String>();
                    result.setCode(0);
                    result.setData(cid);

                    return result;
                }

                PushLog.d(TAG, "cid和did前缀不一样");
            }
        }


        // Blocking round trip through VConnManager; the URI names the operation and the serialized
        // CallTcmsParam carries the app key.
        ResultMessage rm = callPushService(new CallTcmsParam(appKey).toString(),
            "xpushnative://xpush/getClientId");
        if (rm == null) {
            return result;
        }
        String jsonStr = rm.getResult();
        if (TextUtils.isEmpty(jsonStr)) {
            return result;
        }

        // The parsers in this class differ only in convertData, which maps the reply's data to the
        // result type; here that is done with toString.
        TCMResultParser<String> parser = new TCMResultParser<String>() {
            @Override
            protected String convertData(final Object dataObj) {
                return dataObj != null ? dataObj.toString() : null;
            }
        };

        result = parser.unPackData(jsonStr);
        if (result == null) {
            result = emptyStringResult;
        }
        if (result.isSuccess()) {
            // The new id is written first and may be overwritten with an empty string below; the
            // single commit at the end stores whichever value remains.
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("push_client_id_key_" + appKey, result.getData());

            PushLog.d(TAG, "getClientId()->did:" + getDeviceId() + ", cid:" + result.getData());

            // Uses the same prefix rule as the cache. A mismatch reports failure -1, returns the
            // empty result and clears the cached id.
            if(result.getData().length() > 8
                    && getDeviceId().length() > 8) {
                if (!result.getData().substring(0, 8)
                        .equals(getDeviceId().substring(0, 8))) {
                    AppMonitorWrapper.alarmCommitFail("XPush", "XPushIds", "-1", "did和cid前缀不一致");
                    result = emptyStringResult;
                    editor.putString("push_client_id_key_" + appKey, "");
                } else {
                    AppMonitorWrapper.alarmCommitSuccess("XPush", "XPushIds");
                }
            } else if(!TextUtils.isEmpty(getDeviceId())) {
                AppMonitorWrapper.alarmCommitFail("XPush", "XPushIds",
                        "-2", "did:" + getDeviceId() + "或者cid:" + result.getData() + "为空!");
                result = emptyStringResult;
                editor.putString("push_client_id_key_" + appKey, "");
            }

            editor.commit();
        }
        return result;
    }

    /**
     * Puts the tag in str1 next to the app key, calls the setTags endpoint and parses a boolean.
     * It follows the same main-thread, code 98 and empty-result rules as getClientId().
     */
    @Override
    public TCMResult<Boolean> setTag(String tag) {
        checkContext();
        throwIfOnMainThread();
        TCMResult<Boolean> result = emptyBooleanResult;
        final String appKey = XPushManager.appKey;
        if (TextUtils.isEmpty(appKey)) {
            TCMResult<Boolean> rs = new TCMResult<Boolean>();
            rs.setCode(98);
            return rs;
        }

        CallTcmsParam param = new CallTcmsParam(appKey);
        param.str1 = tag;
        ResultMessage rm = callPushService(param.toString(), "xpushnative://xpush/setTags");
        if (rm == null) {
            return result;
        }
        String jsonStr = rm.getResult();
        if (TextUtils.isEmpty(jsonStr)) {
            return result;
        }

        TCMResultParser<Boolean> parser = new TCMResultParser<Boolean>() {
            @Override
            protected Boolean convertData(final Object dataObj) {
                // Boolean.parseBoolean gives true only for the text true in any letter case;
                // anything else, such as 1, becomes false.
                return dataObj != null ? Boolean.parseBoolean(dataObj.toString()) : null;
            }
        };

        result = parser.unPackData(jsonStr);
        if (result == null) {
            result = emptyBooleanResult;
        }

        return result;
    }

    /**
     * 绑定别名
     *
     * @param alias 别名
     * @return 是否成功操作
     */
    public TCMResult<Boolean> bindAlias(String alias) {
        // Same request shape as setTag, with the alias in str1 and the bindAlias endpoint.
        checkContext();
        throwIfOnMainThread();
        TCMResult<Boolean> result = emptyBooleanResult;
        final String appKey = XPushManager.appKey;
        if (TextUtils.isEmpty(appKey)) {
            TCMResult<Boolean> rs = new TCMResult<Boolean>();
            rs.setCode(98);
            return rs;
        }

        CallTcmsParam param = new CallTcmsParam(appKey);
        param.str1 = alias;
        ResultMessage rm = callPushService(param.toString(), "xpushnative://xpush/bindAlias");
        if (rm == null) {
            return result;
        }
        String jsonStr = rm.getResult();
        if (TextUtils.isEmpty(jsonStr)) {
            return result;
        }

        TCMResultParser<Boolean> parser = new TCMResultParser<Boolean>() {
            @Override
            protected Boolean convertData(final Object dataObj) {
                return dataObj != null ? Boolean.parseBoolean(dataObj.toString()) : null;
            }
        };

        result = parser.unPackData(jsonStr);
        if (result == null) {
            result = emptyBooleanResult;
        }

        return result;
    }

    /**
     * 解除绑定别名
     *
     * @param alias 别名
     * @return 是否成功操作
     */
    public TCMResult<Boolean> unbindAlias(String alias) {
        // Mirror of bindAlias against the unbindAlias endpoint.
        checkContext();
        throwIfOnMainThread();
        TCMResult<Boolean> result = emptyBooleanResult;
        final String appKey = XPushManager.appKey;
        if (TextUtils.isEmpty(appKey)) {
            TCMResult<Boolean> rs = new TCMResult<Boolean>();
            rs.setCode(98);
            return rs;
        }

        CallTcmsParam param = new CallTcmsParam(appKey);
        param.str1 = alias;
        ResultMessage rm = callPushService(param.toString(), "xpushnative://xpush/unbindAlias");
        if (rm == null) {
            return result;
        }
        String jsonStr = rm.getResult();
        if (TextUtils.isEmpty(jsonStr)) {
            return result;
        }

        TCMResultParser<Boolean> parser = new TCMResultParser<Boolean>() {
            @Override
            protected Boolean convertData(final Object dataObj) {
                return dataObj != null ? Boolean.parseBoolean(dataObj.toString()) : null;
            }
        };

        result = parser.unPackData(jsonStr);
        if (result == null) {
            result = emptyBooleanResult;
        }

        return result;
    }

    /**
     * Single path to VConnManager for the URI-based requests; a null return means no reply, and
     * each caller maps it to its own default.
     */
    private ResultMessage callPushService(String params, String api) {
        return VConnManager.getInstance().callPushService(params, api);
    }

    /**
     * Replaces the listener held by TCMListenerManager; init also sets it, so whichever call comes
     * last wins.
     */
    public void setPushListener(PushListener listener) {
        TCMListenerManager.getInstance().setTcmListener(listener);
    }

    /**
     * Runs once until recycle. It stores the app key, reloads the push switch and schedules the
     * optional plugin channels 8 seconds later on the main looper. It then starts the connection
     * through VConnManager and registers the listener.
     */
    @Override
    public void init(final Context context, final String appKey, final PushListener listener) {
        if (inited) {
            return;
        }
        XPushManager.appKey = appKey;
        SharedPreferences preferences = IMPrefsTools.getPreferences(SysUtil.sApp, XPUSH_CONFIG);
        pushEnable = preferences.getBoolean("enableXPush", pushEnable);
        // The application icon becomes the default notification icon through setNoticeAppIcon
        // below; a later setNoticeAppIcon call can replace it.
        final int applicationIcon = context.getApplicationInfo().icon;

        /* 若是小米机则注册小米push*/
        if (MIUICheckUtil.isMIUI() && hasMiPushModule()) {
            PushLog.d(TAG, "MIUI手机，注册小米push");
            Handler handle = new Handler(Looper.getMainLooper());
            handle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Meta-data is read only when the plugin reports support, and it fills only
                    // empty values, so ids passed earlier to initMiPushParam(key, id) take
                    // precedence.
                    if(miPushManager != null && miPushManager.isSupportMiPush()) {
                        initMiPushParam();
                    }

                    // The plugin starts only with both ids present; when isMIUI() holds but either
                    // id is missing, the code only logs an error.
                    if (!TextUtils.isEmpty(miPushAppKey) && !TextUtils.isEmpty(miPushAppId)) {
                        PushLog.d(TAG, "miPushAppKey:" + miPushAppKey + ", miPushAppId:" + miPushAppId);
                        if (miPushManager != null) {
                            miPushManager.setDebug(SysUtil.isDebug());    //开启/关闭log
                            miPushManager.init(context, miPushAppId, miPushAppKey, appKey);
                        }
                    } else if (MIUICheckUtil.isMIUI()) {
                        PushLog.e(TAG, "用户没有在AndroidManifest中填写小米push的appKey和appId");
                    }
                }
            }, 8000L);
        } else {
            if(SysUtil.isDebug()) {
                PushLog.d(TAG, "非MIUI手机，不注册小米push");
            }
        }
        isSupportGoogleService(context);

        /* 若是华为机则注册华为push*/
        if (EMUICheckUtil.isEMUI() && hasHwPushModule()) {
            // hwPusManager was just assigned by hasHwPushModule in the condition above, so it is
            // non-null here.
            if(hwPusManager != null && hwPusManager.isSupportHWPush()) {
                //注册huawei push的广播
                Handler handle = new Handler(Looper.getMainLooper());
                handle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Removing old receivers first keeps a repeated run from leaving two
                        // receivers on the same action.
                        unregisterHwReceivers(context);
                        hwTokenReceiver = new HWBroadcastReceiver();
                        hwMsgReceiver = new HWBroadcastReceiver();
                        LocalBroadcastManager.getInstance(context).registerReceiver(hwTokenReceiver,
                                new IntentFilter("com.alibaba.hwpush.action_token"));
                        LocalBroadcastManager.getInstance(context).registerReceiver(hwMsgReceiver,
                                new IntentFilter("com.alibaba.hwpush.action_msg"));
                        PushLog.i(TAG, "华为手机，注册华为Push");
                        // hwPusManager.init runs on the pool instead of the main looper thread
                        // that runs this task.
                        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
                            @Override
                            public void run() {
                                hwPusManager.init(context);
                            }
                        });
                    }
                }, 8000L);
            }

        }
        setNoticeAppIcon(applicationIcon);
        // Only connection failure is reported, as onServiceStatus(false); a successful connect
        // does nothing here.
        VConnManager.getInstance().init(context, appKey, new ChannelConnectionListener() {
            @Override
            public void channelConnectSuccess() {

            }

            @Override
            public void channelConnectFails() {
                if (listener != null) {
                    listener.onServiceStatus(false);
                }
            }
        });

        // The listener is set and inited is raised only after every step above has run, so an
        // exception in those steps leaves init able to run again.
        TCMListenerManager.getInstance().setTcmListener(listener);
        inited = true;
    }

    private boolean isSupportGoogleService(Context context){
        return true;
    }

    /**
     * Unregisters through the same LocalBroadcastManager and nulls each field, so a second call
     * finds nothing to remove.
     */
    private void unregisterHwReceivers(Context context) {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        if (hwTokenReceiver != null) {
            lbm.unregisterReceiver(hwTokenReceiver);
            hwTokenReceiver = null;
        }
        if (hwMsgReceiver != null) {
            lbm.unregisterReceiver(hwMsgReceiver);
            hwMsgReceiver = null;
        }
    }

    /**
     * Stops the service and removes the receivers so that a later init runs in full; it does
     * nothing until init has completed.
     */
    public void recycle() {
        if (!inited) {
            return;
        }

        ServiceChooseHelper.stopService(SysUtil.sApp);
        unregisterHwReceivers(SysUtil.sApp);
        inited = false;
    }

    /**
     * Asks the service to switch delivery on or off for this app key through setAppStauts, with
     * the flag in bool1. Unlike enableXPush, it leaves the local pushEnable flag as it is.
     */
    private TCMResult<Boolean> enablePush(final boolean pushEnable) {
        checkContext();
        throwIfOnMainThread();
        TCMResult<Boolean> result = emptyBooleanResult;
        final String appKey = XPushManager.appKey;
        if (TextUtils.isEmpty(appKey)) {
            TCMResult<Boolean> rs = new TCMResult<Boolean>();
            rs.setCode(98);
            return rs;
        }

        CallTcmsParam param = new CallTcmsParam(appKey);
        param.bool1 = pushEnable;
        ResultMessage rm = callPushService(param.toString(), "xpushnative://xpush/setAppStauts");
        if (rm == null) {
            return result;
        }
        String jsonStr = rm.getResult();
        if (TextUtils.isEmpty(jsonStr)) {
            return result;
        }

        TCMResultParser<Boolean> parser = new TCMResultParser<Boolean>() {
            @Override
            protected Boolean convertData(final Object dataObj) {
                return dataObj != null ? Boolean.parseBoolean(dataObj.toString()) : null;
            }
        };

        result = parser.unPackData(jsonStr);
        if (result == null) {
            result = emptyBooleanResult;
        }

        return result;
    }


    /**
     * Counterpart of setTag against the unsetTag endpoint, with the same parameter layout.
     */
    @Override
    public TCMResult<Boolean> unsetTag(String tag) {
        checkContext();
        throwIfOnMainThread();
        final String appKey = XPushManager.appKey;
        TCMResult<Boolean> result = emptyBooleanResult;
        if (TextUtils.isEmpty(appKey)) {
            TCMResult<Boolean> rs = new TCMResult<Boolean>();
            rs.setCode(98);
            return rs;
        }

        CallTcmsParam param = new CallTcmsParam(appKey);
        param.str1 = tag;
        ResultMessage rm = callPushService(param.toString(), "xpushnative://xpush/unsetTag");
        if (rm == null) {
            return result;
        }
        String jsonStr = rm.getResult();
        if (TextUtils.isEmpty(jsonStr)) {
            return result;
        }

        TCMResultParser<Boolean> parser = new TCMResultParser<Boolean>() {
            @Override
            protected Boolean convertData(final Object dataObj) {
                return dataObj != null ? Boolean.parseBoolean(dataObj.toString()) : null;
            }
        };

        result = parser.unPackData(jsonStr);
        if (result == null) {
            result = emptyBooleanResult;
        }

        return result;
    }


    TCMResult<Boolean> unRegClientId() {
        return unRegClientId(appKey);
    }

    /**
     * Checks that init stored an app key, but sends the appKey argument itself to unregClientId as
     * the raw parameter string, not wrapped in CallTcmsParam.
     */
    TCMResult<Boolean> unRegClientId(String appKey) {
        PushLog.i(TAG, "unRegClientId for:" + appKey);
        checkContext();
        throwIfOnMainThread();
        TCMResult<Boolean> result = emptyBooleanResult;
        if (TextUtils.isEmpty(XPushManager.appKey)) {
            TCMResult<Boolean> rs = new TCMResult<Boolean>();
            rs.setCode(98);
            return rs;
        }

        ResultMessage rm = callPushService(appKey, "xpushnative://xpush/unregClientId");
        if (rm == null) {
            return result;
        }
        String jsonStr = rm.getResult();
        if (TextUtils.isEmpty(jsonStr)) {
            return result;
        }

        TCMResultParser<Boolean> parser = new TCMResultParser<Boolean>() {
            @Override
            protected Boolean convertData(final Object dataObj) {
                return dataObj != null ? Boolean.parseBoolean(dataObj.toString()) : null;
            }
        };

        result = parser.unPackData(jsonStr);
        if (result == null) {
            result = emptyBooleanResult;
        }

        return result;
    }

    /**
     * These getters read the extras of an incoming push intent; each returns null when its extra
     * is missing, except getMessageId, which returns 0.
     */
    @Override
    public String getMessageType(Intent intent) {
        return intent.getStringExtra("xpush_type");
    }

    public long getMessageId(Intent intent) {
        return intent.getLongExtra("xpush_msg_id", 0);
    }

    @Override
    public String getMessage(Intent intent) {
        return intent.getStringExtra("xpush_data");
    }

    @Override
    public String getMessageSign(Intent intent) {
        return intent.getStringExtra("xpush_msg_sign");
    }

    /**
     * enablePush() and disablePush() go to the private enablePush(boolean), which asks the service
     * instead of changing local flags.
     */
    @Override
    public TCMResult<Boolean> enablePush() {
        return enablePush(true);
    }

    @Override
    public TCMResult<Boolean> disablePush() {
        return enablePush(false);
    }

    /**
     * Local switch only: turning it on re-sends the device token, and a call made while the switch
     * is already on does nothing.
     */
    public void enableXPush() {
        if(pushEnable) {
            return;
        }

        pushEnable = true;
        updateDeviceToken();
    }

    /**
     * The flag is cleared before unbindDeviceToken runs, because that method empties the XPush
     * token only when pushEnable is false.
     */
    public void disableXPush() {
        if(!pushEnable) {
            return;
        }

        pushEnable = false;
        unbindDeviceToken();
    }

    /**
     * Stored in the static NotificationAppConfig, so the setting applies to the whole process.
     */
    @Override
    public void setNoticeAppIcon(int appIcon) {
        NotificationAppConfig.appIcon = appIcon;
    }

    @Override
    public void setNoticeSound(int appNoticeSound) {
        NotificationAppConfig.appNoticeSound = appNoticeSound;
    }

    /**
     * Guard for the blocking calls. It compares the current thread's looper with the main looper,
     * so a worker thread without a looper passes.
     */
    private void throwIfOnMainThread() {
        if(Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("TCMSManager must be invoked not in the main thread.");
        }
    }

    /**
     * Returns the service clock in milliseconds. It falls back to the local clock on no reply, an
     * unsuccessful result or a non-positive value; for example, a reply of 0 keeps
     * System.currentTimeMillis().
     */
    @Override
    public long getServiceTime() {
        throwIfOnMainThread();
        long resultTime = System.currentTimeMillis();
        TCMResult<Long> result = null;
        ResultMessage rm = callPushService(null, "xpushnative://xpush/getServiceTime");
        if (rm == null) {
            return resultTime;
        }
        String jsonStr = rm.getResult();
        if (TextUtils.isEmpty(jsonStr)) {
            return resultTime;
        }

        TCMResultParser<Long> parser = new TCMResultParser<Long>() {
            @Override
            protected Long convertData(final Object dataObj) {
                return dataObj != null ? Long.parseLong(dataObj.toString()) : null;
            }
        };

        result = parser.unPackData(jsonStr);
        // A fresh TCMResult, not the shared empty one, stands in for a null parse here.
        result = result == null ? new TCMResult<Long>() : result;
        if (result.isSuccess()) {
            /**
             * 网络请求成功
             */
            Long ret = result.getData();
            if(ret > 0) {
                resultTime = ret;
            }
        }

        return resultTime;
    }

    /**
     * Sends the level as decimal text, so 1 becomes the string 1, and the blocking round trip runs
     * on the pool, not on the caller's thread.
     */
    public void setDebug(final int debug) {
        WXThreadPoolMgr.getInstance().post(new Runnable() {
            @Override
            public void run() {
                String param = "" + debug;
                callPushService(param, "xpushnative://xpush/setDebug");
            }
        });
    }

    public void switchEnv(TcmsEnvType env) {
        // The ordinal of env is the value sent, and getCurrentEnv indexes TcmsEnvType.values()
        // with a stored number, so the order of the constants matters.
        final int tcmsEnv = env.ordinal();
        WXThreadPoolMgr.getInstance().post(new Runnable() {
            @Override
            public void run() {
                String param = "" + tcmsEnv;
                callPushService(param, "xpushnative://xpush/switchEnv");
            }
        });

        // Runs at once on the calling thread, not after the posted request. It wipes every entry
        // in the default preferences, including cached client ids and TCMS_ENV, so the next
        // getClientId() asks the service again.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(SysUtil.sApp).edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Asks the service, with an empty parameter, to upload its log file, on the pool thread.
     */
    public void uploadLogFile() {
        WXThreadPoolMgr.getInstance().post(new Runnable() {
            @Override
            public void run() {
                String param = "";
                callPushService(param, "xpushnative://xpush/fileLogUpload");
            }
        });
    }

    /**
     * Synchronized on the class because extraInfo is static. Each call appends the text plus a
     * semicolon; for example, a and then b give a;b;.
     */
    public static synchronized void addExtraInfo(String extrainfo) {
        if(extraInfo == null) {
            extraInfo = new StringBuffer();
        }
        extraInfo.append(extrainfo).append(";");
    }

    /**
     * Sends the event as an intent that starts TCMSService in the package ServiceChooseHelper
     * picks, instead of going through VConnManager, and still refuses the main thread.
     */
    public void commitEvent(final int log_type, final String event_id, final String page_name, final String arg1,
                            final String arg2, final String arg3, final Properties properties, boolean withreport, final String sig) {
        throwIfOnMainThread();
        Intent logIntent = new Intent();
        logIntent.putExtra("command", "xpushnative://xpush/userTrackEvent?null");
        logIntent.putExtra("log_type", log_type);
        logIntent.putExtra("log_event_id", event_id);
        // Null page and arg values become empty strings, so these extras are always present.
        logIntent.putExtra("log_page", page_name != null ? page_name : "");
        logIntent.putExtra("log_arg1", arg1 != null ? arg1 : "");
        logIntent.putExtra("log_arg2", arg2 != null ? arg2 : "");
        logIntent.putExtra("log_arg3", arg3 != null ? arg3 : "");

        if(!TextUtils.isEmpty(sig)) {
            // The sig argument travels under log_appkey, while the signature from SysUtil goes
            // separately as log_sig.
            logIntent.putExtra("log_appkey", sig);
        }

        logIntent.putExtra("log_with_report", withreport);
        if(!TextUtils.isEmpty(extraInfo)) {
            logIntent.putExtra("log_extra", extraInfo.toString());
        }

        if(!TextUtils.isEmpty(SysUtil.sSignature)) {
            logIntent.putExtra("log_sig", SysUtil.sSignature);
        }

        if(properties != null && !properties.isEmpty()) {
            // Each property becomes its own extra. Keys and values must be Strings or the casts
            // throw ClassCastException, and a key equal to a name set above overwrites that extra.
            for (Map.Entry<Object, Object> entry : properties.entrySet()) {
                logIntent.putExtra((String)entry.getKey(), (String) entry.getValue());
            }
        }

        // The package comes from ServiceChooseHelper, while the class is always TCMSService.
        String pkgName =  ServiceChooseHelper.chooseService(SysUtil.sApp).appname;
        logIntent.setComponent(new ComponentName(pkgName, TCMSService.class.getName()));
        SysUtil.startServiceSafely(logIntent);
    }

    /**
     * stopService and startService pass straight through to VConnManager.
     */
    public void stopService() {
        VConnManager.getInstance().stopService();
    }

    public void startService() {
        VConnManager.getInstance().startService();
    }

    /**
     * Reads the stored ordinal, 0 when unset; a value past the end of TcmsEnvType maps to ONLINE.
     */
    public TcmsEnvType getCurrentEnv() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SysUtil.sApp);
        int envInt = preferences.getInt("TCMS_ENV", 0);
        if(envInt >= TcmsEnvType.values().length) {
            return TcmsEnvType.ONLINE;
        }

        return TcmsEnvType.values()[envInt];
    }

    /**
     * Prints only when the first argument is XPushManager; the client id shown is the cached one,
     * not a fresh service answer.
     */
    @Override
    public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        if(args != null && args.length >= 1) {
            if("XPushManager".equals(args[0])) {
                writer.println("XPushManager Info:");
                writer.println(" appKey:" + appKey);
                writer.println(" did:" + getDeviceId());
                SharedPreferences prefer = PreferenceManager.getDefaultSharedPreferences(SysUtil.sApp);
                writer.println(" AppCid:" + prefer.getString("push_client_id_key_" + appKey, ""));
            }
        }
    }

    /**
     * Re-sends the device token for the cached client id. It is skipped when pushEnable is off or
     * no client id is cached; otherwise choosing the token and the blocking call run on the pool.
     */
    public void updateDeviceToken() {
        if(!pushEnable) {
            PushLog.d(TAG, "pushEnable is false!");
            return;
        }

        // Reads only the preference cache, so getClientId() must have stored an id before this can
        // proceed.
        final String clientId = getClientId(appKey);

        if(TextUtils.isEmpty(clientId)) {
            PushLog.d(TAG, "clientId is empty!");
            return;
        }

        WXThreadPoolMgr.getInstance().post(new Runnable() {
            @Override
            public void run() {

                // Starts with the XPush token, and a plugin channel that applies replaces it; if
                // both checks pass, the second one wins. A channel whose switch is off sends its
                // token with an empty value.
                DeviceToken tokenStr = getXPushToken();
                if (MIUICheckUtil.isMIUI() && hasMiPushModule()) {
                    tokenStr = getMiPushToken();
                    if(!xmPushEnable) {
                        tokenStr.setValue("");
                    }
                }

                if (EMUICheckUtil.isEMUI() && hasHwPushModule()) {
                    tokenStr = getHWPushToken();
                    if(!hwPushEnable) {
                        tokenStr.setValue("");
                    }
                }

                // Example: client id c1 and token t9 give the key c1t9.
                String updateCacheKey = clientId + tokenStr.getValue();
                if(updateDeviceTokenCache.contains(updateCacheKey)) {
                    PushLog.d(TAG, "tokens are updating!");
                    return;
                } else {
                    updateDeviceTokenCache.add(updateCacheKey);
                }

                int retCode = updateDeviceToken(clientId, tokenStr);
                // Removed as soon as the call returns, so the same pair counts as a duplicate only
                // while one update is in flight.
                updateDeviceTokenCache.remove(updateCacheKey);

                // Any non-zero code, including 901 for a missing id or token, is reported as a
                // monitor failure with the code as text.
                if(retCode != 0) {
                    PushLog.w(TAG, "updateDeviceToken failed,retCode: " + retCode);
                    AppMonitorWrapper.alarmCommitFail("XPUSH", "XPUSH_UDTOKEN",
                            retCode + "", "updateDeviceToken failed!");
                } else {
                    PushLog.d(TAG, "updateDeviceToken success,retCode: " + retCode);
                    AppMonitorWrapper.alarmCommitSuccess("XPUSH", "XPUSH_UDTOKEN");
                }
            }
        });
    }

    /**
     * Sends emptied tokens for the channels that apply. When pushEnable is still true and neither
     * plugin check holds, the XPush token goes out with its value.
     */
    private void unbindDeviceToken() {
        final String clientId = getClientId(appKey);

        if(TextUtils.isEmpty(clientId)) {
            return;
        }

        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
            @Override
            public void run() {

                DeviceToken tokenStr = getXPushToken();
                if(!pushEnable) {
                    tokenStr.setValue("");
                }

                // These branches check only the system, not the plugin module; without a module
                // the getter returns a token with no type set, whose value is then emptied.
                if (MIUICheckUtil.isMIUI()) {
                    tokenStr = getMiPushToken();
                    tokenStr.setValue("");
                }

                if (EMUICheckUtil.isEMUI()) {
                    tokenStr = getHWPushToken();
                    tokenStr.setValue("");
                }
                updateDeviceToken(clientId, tokenStr);
            }
        });
    }

    /**
     * Both callers pass the client id in the parameter named appKey, and the stored app key is
     * read from the static field. Returns the service's code, 901 for a missing argument, or the
     * shared empty result's code when there is no reply.
     */
    private int updateDeviceToken(String appKey, DeviceToken deviceToken) {
        throwIfOnMainThread();
        PushLog.d(TAG, "clientId:" + appKey + ", DeviceToken:" + deviceToken);
        if(TextUtils.isEmpty(appKey) || deviceToken == null) {
            return 901;
        }

        TCMResult<String> result = emptyStringResult;
        CallTcmsParam param = new CallTcmsParam(XPushManager.appKey);
        param.str1 = appKey;
        param.token = deviceToken;

        //request the tcms server
        ResultMessage rm = callPushService(param.toString(), "xpushnative://xpush/updateDeviceToken");
        TCMResultParser<String> parser = new TCMResultParser<String>() {
            @Override
            protected String convertData(final Object dataObj) {
                return dataObj != null ? dataObj.toString() : null;
            }
        };

        if (rm == null) {
            return result.getCode();
        }

        result = parser.unPackData(rm.getResult());
        result = result != null ? result : emptyStringResult;
        return result.getCode();
    }

    /**
     * 获取小米MiPush的token
     * @return
     */
    private DeviceToken getMiPushToken() {
        // Looks up the stored registration id for this app key in push_sp. Only when that is empty
        // and SysUtil.sAPPID is 1 does it fall back to id in the MIPUSH preferences; without the
        // module it returns a bare DeviceToken.
        DeviceToken tokenObj = new DeviceToken();
        if (!hasMiPushModule()) {
            return tokenObj;
        }

        SharedPreferences sp = IMPrefsTools.getPreferences(SysUtil.sApp, "push_sp");
        String tokenStr = sp.getString("miPush_regId_key_" + appKey, "");
        if (TextUtils.isEmpty(tokenStr) && SysUtil.sAPPID == 1) {
            SharedPreferences miPushPrefer = IMPrefsTools.getPreferences(SysUtil.sApp, "MIPUSH");
            tokenStr = miPushPrefer.getString("id", "");
        }

        tokenObj.setCert("production");
        tokenObj.setType(2);
        tokenObj.setValue(tokenStr);

        return tokenObj;
    }


    /**
     * Wraps the cached client id as a type 6 token with cert production; the value is empty when
     * nothing is cached.
     */
    public DeviceToken getXPushToken() {
        String clientId = getClientId(appKey);

        DeviceToken tokenObj = new DeviceToken();
        tokenObj.setCert("production");
        tokenObj.setType(6);
        tokenObj.setValue(clientId);

        return tokenObj;
    }

    /**
     * Same lookup as getMiPushToken, using push_token_key_ and the HWPUSH fallback; it sets type 3
     * and no cert.
     */
    public DeviceToken getHWPushToken() {
        DeviceToken tokenObj = new DeviceToken();
        if (!hasHwPushModule()) {
            return tokenObj;
        }
        SharedPreferences sp = IMPrefsTools.getPreferences(SysUtil.sApp, "push_sp");
        String tokenStr = sp.getString("push_token_key_" + appKey, "");
        if (TextUtils.isEmpty(tokenStr) && SysUtil.sAPPID == 1) {
            SharedPreferences hwPrefer = IMPrefsTools.getPreferences(SysUtil.sApp, "HWPUSH");
            tokenStr = hwPrefer.getString("id", "");
        }
        tokenObj.setValue(tokenStr);
        tokenObj.setType(3);

        return tokenObj;
    }

    /**
     * Returns a type 4 token with no value or cert.
     */
    public DeviceToken getGCMToken() {
        DeviceToken tokenObj = new DeviceToken();
        tokenObj.setType(4);

        return tokenObj;
    }

    /**
     * Reads the preference only, with no device-id check and no service call, and returns an empty
     * string when nothing is cached.
     */
    public String getClientId(String appKey) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SysUtil.sApp);
        return sp.getString("push_client_id_key_" + appKey, "");
    }

    /**
     * Fills only the ids that are still empty, so values set by the public overload survive.
     */
    private void initMiPushParam() {
        if (TextUtils.isEmpty(miPushAppId)) {
            miPushAppId = SysUtil.readMetaDataFromApplication("miPushAppId");
        }
        if (TextUtils.isEmpty(miPushAppKey)) {
            miPushAppKey = SysUtil.readMetaDataFromApplication("miPushAppKey");
        }
    }

    /**
     * Takes the key first and the id second; the values are used only if set before init's delayed
     * task runs.
     */
    public void initMiPushParam(String miPushAppKey, String miPushAppId) {
        this.miPushAppId = miPushAppId;
        this.miPushAppKey = miPushAppKey;
    }

    /**
     * Sends the NB flag to TCMSService in this app's package, without the sInetMode or app key
     * checks the notification setters below make.
     */
    public void needBadge(boolean needBadge) {
        ComponentName serviceCom = new ComponentName(SysUtil.sApp, TCMSService.class.getName());
        Intent intent = new Intent();
        intent.setComponent(serviceCom);
        intent.putExtra("NB", needBadge);
        SysUtil.startServiceSafely(intent);
    }


    /**
     * Both overloads return early when the lowest bit of SysUtil.sInetMode is clear or init has
     * set no app key. This one sends the sound as a resource id under SID; the other sends a URI
     * string under SN.
     */
    public void initNotificationConfigs(int largeIcon, int smallIcon, int soundId) {
        if ((SysUtil.sInetMode & 1) == 0) {
            return;
        }
        if(TextUtils.isEmpty(XPushManager.appKey)) {
            return;
        }
        ComponentName serviceCom = new ComponentName(SysUtil.sApp, TCMSService.class.getName());
        Intent intent = new Intent();
        intent.setComponent(serviceCom);
        intent.setAction("init_notification");
        intent.putExtra("SIC", smallIcon);
        intent.putExtra("LIC", largeIcon);
        intent.putExtra("SID", soundId);

        SysUtil.startServiceSafely(intent);
    }

    public void initNotificationConfigs(int largeIcon, int smallIcon, String soundUri) {
        if ((SysUtil.sInetMode & 1) == 0) {
            return;
        }
        if(TextUtils.isEmpty(XPushManager.appKey)) {
            return;
        }
        ComponentName serviceCom = new ComponentName(SysUtil.sApp, TCMSService.class.getName());
        Intent intent = new Intent();
        intent.setComponent(serviceCom);
        intent.setAction("init_notification");
        intent.putExtra("SIC", smallIcon);
        intent.putExtra("LIC", largeIcon);
        intent.putExtra("SN", soundUri);

        SysUtil.startServiceSafely(intent);
    }

    /**
     * When MIUICheckUtil.isMIUI() holds, the sound switch also drives the mi push channel: true
     * calls enableXMPush and false calls disableXMPush, before the NS flag goes to TCMSService.
     */
    public void needSound(boolean needSound) {
        if ((SysUtil.sInetMode & 1) == 0) {
            return;
        }
        if(needSound) {
            if(MIUICheckUtil.isMIUI()) {
                enableXMPush();
            }
        } else {
            if(MIUICheckUtil.isMIUI()) {
                disableXMPush();
            }
        }


        ComponentName serviceCom = new ComponentName(SysUtil.sApp, TCMSService.class.getName());
        Intent intent = new Intent();
        intent.setComponent(serviceCom);
        intent.setAction("init_notification_sound");
        intent.putExtra("NS", needSound);
        SysUtil.startServiceSafely(intent);
    }

    /**
     * Uses the same sInetMode check as the other notification setters and sends the NV flag.
     */
    public void needVibrate(boolean needVibrate) {
        if ((SysUtil.sInetMode & 1) == 0) {
            return;
        }
        ComponentName serviceCom = new ComponentName(SysUtil.sApp, TCMSService.class.getName());
        Intent intent = new Intent();
        intent.setComponent(serviceCom);
        intent.setAction("init_notification_vibrate");
        intent.putExtra("NV", needVibrate);
        SysUtil.startServiceSafely(intent);
    }

    /**
     * Sends the quiet period as four extras with no range or order check; for example, 22:00 to
     * 7:00 goes out as SH 22, SM 0, EH 7, EM 0.
     */
    public void setNotDisturbTime(int startHour, int startMinute, int endHour, int endMinute) {
        if ((SysUtil.sInetMode & 1) == 0) {
            return;
        }
        ComponentName serviceCom = new ComponentName(SysUtil.sApp, TCMSService.class.getName());
        Intent intent = new Intent();
        intent.setComponent(serviceCom);
        intent.setAction("init_notification_not_disturb");
        intent.putExtra("SH", startHour);
        intent.putExtra("SM", startMinute);
        intent.putExtra("EH", endHour);
        intent.putExtra("EM", endMinute);
        SysUtil.startServiceSafely(intent);
    }

    /**
     * Besides answering, it replaces hwPusManager with a new manager from the factory whenever a
     * factory exists; init and the token code rely on this call setting the field.
     */
    private boolean hasHwPushModule() {
        IHuaweiPushPluginFactory pusPlugFactory = HWPushPluginFactoryManager.getInstance().getPluginFactory();
        if (pusPlugFactory != null) {
            hwPusManager = pusPlugFactory.createHuaweiPushManager();
            if(hwPusManager != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same as hasHwPushModule, but for miPushManager.
     */
    private boolean hasMiPushModule() {
        IMiPushPluginFactory pusPlugFactory = MiPushPluginFactoryManager.getInstance().getPluginFactory();
        if (pusPlugFactory != null) {
            miPushManager = pusPlugFactory.createMiPushManager();
            if(miPushManager != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * 关闭华为push
     */
    public void disableHWPush() {
        // Clears only the channel switch, which starts off, and leaves pushEnable as it is before
        // sending emptied tokens.
        if (!hwPushEnable) {
            return;
        }

        hwPushEnable = false;
        unbindDeviceToken();
    }

    /**
     * 打开华为push
     */
    public void enableHWPush() {
        // Turning the channel on also forces pushEnable on, so that updateDeviceToken is not
        // skipped.
        if (hwPushEnable) {
            return;
        }

        pushEnable = true;
        hwPushEnable = true;
        updateDeviceToken();
    }

    /**
     * 关闭Mipush
     */
    public void disableXMPush() {
        // Same as disableHWPush for the mi push channel, whose switch starts on.
        if (!xmPushEnable) {
            return;
        }
        xmPushEnable = false;

        unbindDeviceToken();
    }

    /**
     * 打开Mipush
     */
    public void enableXMPush() {
        // Forces pushEnable on, as enableHWPush does, then re-sends the token.
        if (xmPushEnable) {
            return;
        }
        pushEnable = true;
        xmPushEnable = true;
        updateDeviceToken();
    }

    /**
     * Returns the manager last set by hasMiPushModule, or null if no plugin factory has been
     * found.
     */
    public IMiPushManager getMiPushManager() {
        return miPushManager;
    }

    public IHuaweiPushManager getHwPusManager() {
        return hwPusManager;
    }

}
