/*
 * Tracks whether the in-process IM SDK and the external package named by PACKAGE_NAME may be used,
 * and notifies a listener when either status changes. Crash reports, login timeouts and login
 * completions update a per-side event model, which is kept on disk under the app path and reloaded
 * when the version matches. Each status is computed on demand from the CPU ABI, flags cached from
 * shared prefs, the installed package version and the event model. The result is 0 for usable or a
 * single nonzero code per reason. init must run first, because it sets the app id, the crash-info
 * directory and the two broadcast receivers.
 */
package com.alibaba.mobileim.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IDegradeStrategyChangeNotify;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.SimpleKVStore;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.WXFileTools;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide singleton, reached only through getInstance; its private constructor does nothing,
 * so all setup happens in init.
 */
class DegradeStrategyMgr {
    private static final String TAG = "DegradeStrategyMgr";
    static final String WANGXING_CRASH_BROADCAST_ACTION = "com.alibaba.mobileim.crash_info";
    static final String EXTRA_CRASH_INFO = "crashInfo";
    static final String EXTRA_APP_ID = "appid";

    private static final String PACKAGE_NAME = "com.alibaba.mobileim";
    private static final String DEGRADE_CRASH_INFO_DIR = "/degradeinfo";
    private static final String SDK_CRASH_INFO_NAME = "sdkobj";// 元素名不要随便改
    private static final String WANGXIN_CRASH_INFO_NAME = "wxobj";// 元素名不要随便改

    private static final String LOGIN_TIME_OUT_EVENT = "loginTimeOutEvent";
    private static final String LOGIN_FINISH_EVENT = "loginFinishEvent";
    private static final String LAST_GET_DEGRATE_INFO_TIME = "last_get_degrateinfo_time_v2";
    private static final String DEGRADE_INFO_FROM_SERVER = "degrade_from_server";
    private static final String LOGIN_TYPE_FROM_SERVER = "logintype_from_server";
    private static final String SHOW_GUIDE_FROM_SERVER = "showguide_from_server";
    private static final int MIN_ALL_IN_ONE_VERSION = 259;

    /**
     * Directory for the serialized event models; the file names are appended to it directly, so
     * both reads and writes depend on init having set it.
     */
    private String mCrashInfoDir;

    private static final String X86 = "x86";
    private static final String MIPS = "mips";

    /**
     * Weak, so the manager does not keep the listener alive; a collected listener just stops
     * receiving notifications.
     */
    private WeakReference<IDegradeStrategyChangeNotify> mCallbackNotify;

    private int mAppId;
    private String mUserId;
    private WXType.WXEnvType mEnvType;

    /**
     * Last apk and SDK statuses reported, kept so that tryTrigerStatusChange notifies only when a
     * value actually differs.
     */
    private int mApkEnableStatus;
    private int mSdkEnableStatus;
    /**
     * The -1 sentinel tells getDegradeFromServer to load the value from prefs on first use; prefs
     * default to 0 when nothing is stored.
     */
    private int mDegradeValueFromServer = -1;// 初始化为-1
    private DegradeEventInfoModel mSdkDegradeEventInfo;
    private DegradeEventInfoModel mWangXinApkDegradeEventInfo;
    private int mLoginType = -1; //初始化为-1
    private int mShowGuide = -1;
    private int mWangXinVersion = -1;
    /**
     * Cached ABI check: -1 not yet computed, 1 treated as ARM, 0 for x86 or mips.
     */
    private int mARMPlatForm = -1;
    private long mLastGetDegradeTime = -1;
    /**
     * Bound to the main looper, so the login timeout check always runs on the UI thread, whichever
     * thread started the login.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mGettingDegrade;
    /**
     * The pending timeout check for the current login attempt, or null; handleStartLogin and
     * handleLoginFinish both cancel it before replacing or dropping it.
     */
    private Runnable mTimeOutCheck;

    /**
     * Records each degrade reason key once, using empty values; the containsKey check before every
     * put keeps one entry per reason no matter how often the status is computed.
     */
    private Map<String, String> commitTBSEventMap = Collections.synchronizedMap(new HashMap<String, String>());

    static {
        ReportUtil.addClassCallTime(-1034056157);
    }

    private static DegradeStrategyMgr s_insMgr = new DegradeStrategyMgr();

    protected static DegradeStrategyMgr getInstance() {
        return s_insMgr;
    }

    private DegradeStrategyMgr() {
    }

    /**
     * Empty ids are ignored; otherwise the stored account is overwritten only when it differs from
     * the given id, and the field ends up holding the given id either way.
     */
    protected void setCurrentUserId(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            mUserId = SimpleKVStore.getStringPrefs("degrade_currentAccount");
            if (!userId.equals(mUserId)) {
                SimpleKVStore.setStringPrefs("degrade_currentAccount", userId);
                mUserId = userId;
            }
            getDegradeStrategy(mAppId);
        }
    }

    /**
     * The receivers are registered before the crash models load, so broadcasts can arrive while
     * the background load is still running; handleDegradeEvent skips them while its model is null.
     */
    protected void init(int appId, WXType.WXEnvType envType) {
        mAppId = appId;
        mEnvType = envType;
        mCrashInfoDir = WXFileTools.getAppPath(IMChannel.getApplication()) + DEGRADE_CRASH_INFO_DIR;
        regPackageAddBroadCast();
        regWangXingCrashBroadCast();
        initCrashInfo();
        if (mAppId != 2) {
            getDegradeStrategy(mAppId);
        }

        // Sets the baseline statuses that later changes are compared against; the models may not
        // be loaded yet at this point, in which case only ABI, server and version reasons count.
        mApkEnableStatus = getWangXinApkEnableStatus();
        mSdkEnableStatus = getSDKEnableStatus();
    }

    /**
     * Loads both event models on a worker thread. A stored model is kept only if its version
     * string equals the current one, so an upgrade starts the counters from zero, and a fresh
     * model is written back at once.
     */
    private void initCrashInfo() {
        // Cleared synchronously so that, until the worker assigns fresh models, handleDegradeEvent
        // and the status getters treat both sides as having no event history.
        mSdkDegradeEventInfo = null;
        mWangXinApkDegradeEventInfo = null;
        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
            @Override
            public void run() {
                boolean needReInit = false;
                Object temp = WXFileTools.readObject(mCrashInfoDir + SDK_CRASH_INFO_NAME);
                if (temp instanceof DegradeEventInfoModel) {
                    mSdkDegradeEventInfo = (DegradeEventInfoModel) temp;
                    // An empty or mismatched stored version discards the model; a read that yields
                    // null or another type fails the instanceof check and also leads to a new
                    // model.
                    if (TextUtils.isEmpty(mSdkDegradeEventInfo.getVersion()) || !mSdkDegradeEventInfo.getVersion().equals(SysUtil.getIMVersionCode())) {
                        mSdkDegradeEventInfo = null;
                    }
                }
                if (mSdkDegradeEventInfo == null) {
                    mSdkDegradeEventInfo = new DegradeEventInfoModel();
                    mSdkDegradeEventInfo.Init(SysUtil.getIMVersionCode(), DegradeEventInfoModel.TYPE_SDK);
                    needReInit = true;
                }
                if (needReInit) {
                    WXFileTools.writeObject(mCrashInfoDir, SDK_CRASH_INFO_NAME, mSdkDegradeEventInfo);
                }
                needReInit = false;
                // The installed package version as a string, e.g. "0" when the package is absent,
                // so installing or upgrading that package also resets its counters.
                String version = "" + getWangXinVersion(IMChannel.getApplication());
                temp = WXFileTools.readObject(mCrashInfoDir + WANGXIN_CRASH_INFO_NAME);
                if (temp instanceof DegradeEventInfoModel) {
                    mWangXinApkDegradeEventInfo = (DegradeEventInfoModel) temp;
                    if (TextUtils.isEmpty(mWangXinApkDegradeEventInfo.getVersion()) || !mWangXinApkDegradeEventInfo.getVersion().equals(version)) {
                        mWangXinApkDegradeEventInfo = null;
                    }
                }
                if (mWangXinApkDegradeEventInfo == null) {
                    mWangXinApkDegradeEventInfo = new DegradeEventInfoModel();
                    mWangXinApkDegradeEventInfo.Init(version, DegradeEventInfoModel.TYPE_WANGXINAPK);
                    needReInit = true;
                }
                if (needReInit) {
                    WXFileTools.writeObject(mCrashInfoDir, WANGXIN_CRASH_INFO_NAME, mWangXinApkDegradeEventInfo);
                }
            }
        });
    }

    protected void setDegradeChangeNotify(IDegradeStrategyChangeNotify notify) {
        if (notify != null) {
            mCallbackNotify = new WeakReference<IDegradeStrategyChangeNotify>(notify);
        }
    }

    /**
     * Receives the SDK status first and the apk status second, and passes them to the listener in
     * that order; with no live listener the change is only logged in debug builds.
     */
    private void triggerDegradeStrategyChange(int sdkStatus, int apkStatus) {
        if (mCallbackNotify != null) {
            IDegradeStrategyChangeNotify notify = mCallbackNotify.get();
            if (notify != null) {
                if (IMChannel.DEBUG) {
                    WxLog.d(TAG, "triggerDegradeStrategyChange sdkStatus=" + sdkStatus + " apkStatus=" + apkStatus);
                }
                notify.onStrategyChangeNotify(sdkStatus, apkStatus);
            } else if (IMChannel.DEBUG) {
                WxLog.d(TAG, "triggerDegradeStrategyChange notify is null");
            }
        } else {
            if (IMChannel.DEBUG) {
                WxLog.d(TAG, "triggerDegradeStrategyChange callback is null\uff0csdkStatus=" + sdkStatus + " apkStatus=" + apkStatus);
            }
        }
    }

    /**
     * Counts at most one crash per call: the first entry containing the package prefix is recorded
     * as an SDK crash and the loop stops.
     */
    protected void onCrash(String[] crashInfos) {
        if (crashInfos == null) {
            return;
        }
        for (String crashInfo : crashInfos) {
            if (crashInfo.indexOf("com.alibaba.mobileim") != -1) {
                // count normal crash time;
                handleDegradeEvent(crashInfo, DegradeEventInfoModel.TYPE_SDK);
                break;
            }
        }
    }

    /**
     * Synchronized because it is reached from broadcast receivers, network callbacks and login
     * calls. It picks the model by type, updates one counter according to the event string,
     * persists the model, then re-evaluates both statuses.
     */
    private synchronized void handleDegradeEvent(String eventInfo, int envent) {
        DegradeEventInfoModel eventInfoModel = null;
        if (envent == DegradeEventInfoModel.TYPE_SDK) {
            eventInfoModel = mSdkDegradeEventInfo;
        } else if (envent == DegradeEventInfoModel.TYPE_WANGXINAPK) {
            eventInfoModel = mWangXinApkDegradeEventInfo;
        }
        if (eventInfoModel == null) {
            return;
        }
        if (eventInfoModel.isEnable() != 0) {// 已降级则不再计数
            return;
        }
        // Any event string containing UnsatisfiedLinkError is counted separately; six of them make
        // isEnable return 512.
        if (!TextUtils.isEmpty(eventInfo) && eventInfo.indexOf("UnsatisfiedLinkError") != -1) {
            eventInfoModel.setUnsatisfiedLinkErrorCount(eventInfoModel.getUnsatisfiedLinkErrorCount() + 1);
        } else if (!TextUtils.isEmpty(eventInfo) && eventInfo.equals(LOGIN_TIME_OUT_EVENT)) {
            // Login timeouts are counted in a window that opens at the first failure. A timeout
            // more than a day after that start reopens the window, so the count becomes 1 rather
            // than growing; two within a day make isEnable return 32.
            if (eventInfoModel.getFirstLoginFailTime() == 0) {
                eventInfoModel.setFirstLoginFailTime(System.currentTimeMillis());
            } else if (System.currentTimeMillis() - eventInfoModel.getFirstLoginFailTime() > DegradeEventInfoModel.LOGIN_FAIL_INTERVAL) {// 上次登录超时是在1天之前
                eventInfoModel.setFirstLoginFailTime(System.currentTimeMillis());
                eventInfoModel.setLoginFailCount(0);
            }
            eventInfoModel.setLoginFailCount(eventInfoModel.getLoginFailCount() + 1);// 未超过1天之内登录超时累加1
        } else if (!TextUtils.isEmpty(eventInfo) && eventInfo.equals(LOGIN_FINISH_EVENT)) {
            // A finished login clears the login-failure window and count, so only consecutive
            // timeouts inside one window can degrade.
            eventInfoModel.setFirstLoginFailTime(0);
            eventInfoModel.setLoginFailCount(0);
        } else {
            // The window is anchored at the crash that opened it, because increments leave
            // mLastCrashTime unchanged. Crashes at 0, 1, 2 and 4 minutes give a count of 4; one at
            // 6 minutes reopens the window with a count of 1.
            if (System.currentTimeMillis() - eventInfoModel.getLastCrashTime() < DegradeEventInfoModel.MAX_TIME_INTERVAL) {
                eventInfoModel.setNormalCrashCount(eventInfoModel.getNormalCrashCount() + 1);
            } else {
                eventInfoModel.setLastCrashTime(System.currentTimeMillis());
                eventInfoModel.setNormalCrashCount(1);
            }
        }
        // The write uses the same file name that initCrashInfo reads, so counts survive a restart
        // of the process.
        if (envent == DegradeEventInfoModel.TYPE_SDK) {
            WXFileTools.writeObject(mCrashInfoDir, SDK_CRASH_INFO_NAME, eventInfoModel);
        } else if (envent == DegradeEventInfoModel.TYPE_WANGXINAPK) {
            WXFileTools.writeObject(mCrashInfoDir, WANGXIN_CRASH_INFO_NAME, eventInfoModel);
        }
        if (IMChannel.DEBUG && eventInfoModel != null) {
            WxLog.d(TAG, eventInfoModel.toString());
        }
        // Called after every counted event, so the listener hears at once when a threshold is
        // crossed.
        tryTrigerStatusChange();
    }

    /**
     * Starting another login replaces any pending check, so only the latest attempt can be
     * recorded as timed out.
     */
    protected synchronized void handleStartLogin() {
        if (mTimeOutCheck != null) {
            mHandler.removeCallbacks(mTimeOutCheck);
            mTimeOutCheck = null;
        }
        mTimeOutCheck = new Runnable() {
            @Override
            public void run() {
                // A timeout is recorded only if the network looks reachable: the first probe
                // succeeding, or else the second, counts it, while both failing counts nothing.
                HttpChannel.getInstance().asyncGetRequest("http://www.baidu.com", new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        if (IMChannel.sAppId == 2) {
                            handleDegradeEvent(LOGIN_TIME_OUT_EVENT, DegradeEventInfoModel.TYPE_WANGXINAPK);
                        } else {
                            handleDegradeEvent(LOGIN_TIME_OUT_EVENT, DegradeEventInfoModel.TYPE_SDK);
                        }
                    }

                    @Override
                    public void onError(final int errCode, final String description) {
                        // Fallback probe; its failure callbacks are empty, so an unreachable
                        // network leaves the counters unchanged.
                        HttpChannel.getInstance().asyncGetRequest("http://www.taobao.com", new IWxCallback() {
                            @Override
                            public void onSuccess(Object... result) {
                                if (IMChannel.sAppId == 2) {
                                    handleDegradeEvent(LOGIN_TIME_OUT_EVENT, DegradeEventInfoModel.TYPE_WANGXINAPK);
                                } else {
                                    handleDegradeEvent(LOGIN_TIME_OUT_EVENT, DegradeEventInfoModel.TYPE_SDK);
                                }
                            }
                            @Override
                            public void onError(int errCode, String description) { }
                            @Override
                            public void onProgress(int progress) { }
                        });
                    }

                    @Override
                    public void onProgress(int progress) {
                    }
                });
            }
        };
        // A login not finished within the login timeout's default, 2 minutes, has timed out.
        mHandler.postDelayed(mTimeOutCheck, 2 * 60 * 1000);
    }

    /**
     * Error code 34 on the SDK side sets bit 0x02 in the server degrade value, which makes
     * getSDKEnableStatus return 16; the new value is stored so it holds after a restart.
     */
    protected synchronized void handleLoginFinish(int errCode) {
        if (IMChannel.sAppId != 2 && errCode == 34) {
            WxLog.i(TAG, "force get degrade Info ");
            // If the value has not been loaded yet it is still -1, with every bit set, so -1 | 2
            // stays -1 and nothing is stored or signalled.
            int newValue = mDegradeValueFromServer | 2;
            if (newValue != mDegradeValueFromServer) {
                mDegradeValueFromServer = newValue;
                tryTrigerStatusChange();
                SimpleKVStore.setIntPrefs(DEGRADE_INFO_FROM_SERVER, newValue);
                WxLog.i(TAG, "force get degrade Info new value=" + mDegradeValueFromServer);
            }
        }
        // Cancelling here stops a login that has already completed from later being counted as a
        // timeout.
        if (mTimeOutCheck != null) {
            mHandler.removeCallbacks(mTimeOutCheck);
            mTimeOutCheck = null;
        }
        // Passes the finish event to the app's own side, which clears its login-failure window.
        if (IMChannel.sAppId == 2) {
            handleDegradeEvent(LOGIN_FINISH_EVENT, DegradeEventInfoModel.TYPE_WANGXINAPK);
        } else {
            handleDegradeEvent(LOGIN_FINISH_EVENT, DegradeEventInfoModel.TYPE_SDK);
        }
    }

    /**
     * Checks run in a fixed order and the first match wins: non-ARM ABI 2, server bit 0x02 16,
     * then the event model's code, otherwise 0.
     */
    protected int getSDKEnableStatus() {
        // Non-ARM devices are always reported as 2, whatever the server or crash history says.
        if (!isARMEABI()) {
            if (!commitTBSEventMap.containsKey("\u964d\u7ea7_sdk_DISABLE_PLATFORM")) {
                commitTBSEventMap.put("\u964d\u7ea7_sdk_DISABLE_PLATFORM", "");
            }
            return 2;
        }
        getDegradeStrategy(IMChannel.sAppId);
        if ((getDegradeFromServer() & 0x02) == 0x02) {
            if (!commitTBSEventMap.containsKey("\u964d\u7ea7_sdk_DISABLE_FROM_SRV_CONFIG")) {
                commitTBSEventMap.put("\u964d\u7ea7_sdk_DISABLE_FROM_SRV_CONFIG", "");
            }
            return 16;
        }
        // A login-failure window more than a day old is cleared in memory so it no longer blocks;
        // the next handleDegradeEvent write persists the change.
        if (mSdkDegradeEventInfo != null) {
            long firstLoginFailTime = mSdkDegradeEventInfo.getFirstLoginFailTime();
            if (firstLoginFailTime > 0 && System.currentTimeMillis() - firstLoginFailTime > DegradeEventInfoModel.LOGIN_FAIL_INTERVAL) {// 上次登录异常是在1天之前，重置
                mSdkDegradeEventInfo.setFirstLoginFailTime(0);
                mSdkDegradeEventInfo.setLastCrashTime(0);
            }
        }
        // The model is null until the background load finishes, and the method then falls through
        // to 0.
        if (mSdkDegradeEventInfo != null) {
            int config = mSdkDegradeEventInfo.isEnable();
            if (config != 0) {
                if (!commitTBSEventMap.containsKey("\u964d\u7ea7_sdk_" + config)) {
                    commitTBSEventMap.put("\u964d\u7ea7_sdk_" + config, "");
                }
                return config;
            }
        }
        return 0;
    }

    /**
     * Like the SDK check but using server bit 0x01, and it also checks the installed package:
     * absent gives 8 or 128, below MIN_ALL_IN_ONE_VERSION gives 1 or 256, depending on the guide
     * bit.
     */
    protected int getWangXinApkEnableStatus() {
        if (!isARMEABI()) {
            if (!commitTBSEventMap.containsKey("\u964d\u7ea7_apk_DISABLE_PLATFORM")) {
                commitTBSEventMap.put("\u964d\u7ea7_apk_DISABLE_PLATFORM", "");
            }
            return 2;
        }
        getDegradeStrategy(IMChannel.sAppId);
        if ((getDegradeFromServer() & 0x01) == 0x01) {
            if (!commitTBSEventMap.containsKey("\u964d\u7ea7_apk_DISABLE_FROM_SRV_CONFIG")) {
                commitTBSEventMap.put("\u964d\u7ea7_apk_DISABLE_FROM_SRV_CONFIG", "");
            }
            return 16;
        }

        // A version of 0 means the package is absent or there is no application context.
        int version = getWangXinVersion(IMChannel.getApplication());
        if (version == 0) {
            // With the guide bit set, which is the default when prefs hold nothing, the code is 8;
            // with it cleared it is 128.
            if ((getShowGuideFromServer() & 0x01) == 0x01) {
                if (!commitTBSEventMap.containsKey("\u964d\u7ea7_apk_DISABLE_NO_WANGXING_APK")) {
                    commitTBSEventMap.put("\u964d\u7ea7_apk_DISABLE_NO_WANGXING_APK", "");
                }
                return 8;
            } else {
                if (!commitTBSEventMap.containsKey("\u964d\u7ea7_apk_DISABLE_NO_GUIDE_NO_WANGXING_APK")) {
                    commitTBSEventMap.put("\u964d\u7ea7_apk_DISABLE_NO_GUIDE_NO_WANGXING_APK", "");
                }
                return 128;
            }
        } else if (version < MIN_ALL_IN_ONE_VERSION) {
            if ((getShowGuideFromServer() & 0x01) == 0x01) {
                if (!commitTBSEventMap.containsKey("\u964d\u7ea7_apk_DISABLE_VERSION_OLD")) {
                    commitTBSEventMap.put("\u964d\u7ea7_apk_DISABLE_VERSION_OLD", "");
                }
                return 1;
            } else {
                if (!commitTBSEventMap.containsKey("\u964d\u7ea7_apk_DISABLE_NO_GUIDE_VERSION_OLD")) {
                    commitTBSEventMap.put("\u964d\u7ea7_apk_DISABLE_NO_GUIDE_VERSION_OLD", "");
                }
                return 256;
            }
        }
        if (mWangXinApkDegradeEventInfo != null) {
            long firstLoginFailTime = mWangXinApkDegradeEventInfo.getFirstLoginFailTime();
            if (firstLoginFailTime > 0 && System.currentTimeMillis() - firstLoginFailTime > DegradeEventInfoModel.LOGIN_FAIL_INTERVAL) {// 上次登录超时是在1天之前
                mWangXinApkDegradeEventInfo.setFirstLoginFailTime(0);
                mWangXinApkDegradeEventInfo.setLastCrashTime(0);
            }
        }
        if (mWangXinApkDegradeEventInfo != null) {
            int config = mWangXinApkDegradeEventInfo.isEnable();
            if (config != 0) {
                if (!commitTBSEventMap.containsKey("\u964d\u7ea7_apk_" + config)) {
                    commitTBSEventMap.put("\u964d\u7ea7_apk_" + config, "");
                }
                return config;
            }
        }
        return 0;
    }

    /**
     * Records the user first, then decides from the server login type: 0 gives false, 1 is allowed
     * only when the apk status is 0, 2 is always allowed, and any other value gives false.
     */
    protected boolean canLoginImmediately(String userId) {
        setCurrentUserId(userId);
        int loginType = getLoginTypeFromServer();
        if (IMChannel.DEBUG) {
            WxLog.d(TAG, "canLoginImmediately loginType=" + loginType + " userid=" + userId);
        }
        if (loginType == 0) {
            return false;
        } else if (loginType == 1) {// 只能用旺信apk登录
            return getWangXinApkEnableStatus() == 0 ? true : false;
        } else if (loginType == 2) {// 只能用sdk登录
            return true;
        }
        return false;
    }

    /**
     * Only x86 and mips, compared without case, count as non-ARM, so an empty or unreadable ABI is
     * treated as ARM; the answer is cached for the life of the process.
     */
    private boolean isARMEABI() {
        if (mARMPlatForm == -1) {
            Build build = new Build();
            String cpu_abi = _getFieldReflectively(build, "CPU_ABI");
            if (!TextUtils.isEmpty(cpu_abi)) {
                if ((cpu_abi.compareToIgnoreCase(X86) != 0) &&
                        (cpu_abi.compareToIgnoreCase(MIPS) != 0)) {
                    mARMPlatForm = 1;
                } else {
                    mARMPlatForm = 0;
                }
            } else {
                mARMPlatForm = 1;
            }
        }

        if (mARMPlatForm == 0) {
            return false;
        }
        return true;
    }

    /**
     * Reads a public static Build field by name; any failure, including a null value, gives
     * "Unknown", which isARMEABI treats as ARM.
     */
    private String _getFieldReflectively(Build build, String key) {
        String value;
        try {
            Field f = Build.class.getField(key);
            value = f.get(build).toString();
        } catch (Exception e) {
            value = "Unknown";
        }
        return value;
    }

    /**
     * Watches installs, removals and replacements of any package, and reacts only to the one named
     * by PACKAGE_NAME.
     */
    private void regPackageAddBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addDataScheme("package");
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                if (action.equals(Intent.ACTION_PACKAGE_ADDED) ||
                        action.equals(Intent.ACTION_PACKAGE_REMOVED) ||
                        action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
                    // data string has the form "package:<name>"
                    String packageName = intent.getDataString().substring(8);
                    if (packageName.equals(PACKAGE_NAME)) {
                        if (IMChannel.DEBUG) {
                            WxLog.d(TAG, "package broadcast action=" + action);
                        }
                        // Clearing the cached version makes getWangXinVersion query PackageManager
                        // again, so the status check that follows sees the new install state.
                        mWangXinVersion = -1;
                        tryTrigerStatusChange();
                        if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                        }
                    }
                }
            }
        };
        IMChannel.getApplication().registerReceiver(receiver, intentFilter);
    }

    /**
     * Crash reports broadcast by the external package are counted only when its version is at
     * least MIN_ALL_IN_ONE_VERSION.
     */
    private void regWangXingCrashBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WANGXING_CRASH_BROADCAST_ACTION);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (IMChannel.DEBUG) {
                    WxLog.w(TAG, "onReceive com.alibaba.mobileim.crash_info");
                }
                int version = getWangXinVersion(IMChannel.getApplication());
                if (version >= MIN_ALL_IN_ONE_VERSION) {
                    // A missing app id extra defaults to 2 and is counted on the apk side; any
                    // other id is counted on the SDK side.
                    int envent = (intent.getIntExtra(EXTRA_APP_ID, 2) == 2) ? DegradeEventInfoModel.TYPE_WANGXINAPK : DegradeEventInfoModel.TYPE_SDK;
                    handleDegradeEvent(intent.getStringExtra(EXTRA_CRASH_INFO), envent);
                }
            }
        };

        IMChannel.getApplication().registerReceiver(receiver, intentFilter);
    }

    /**
     * A null context returns 0 without caching. Otherwise the versionCode is cached, with 0
     * meaning not installed, until a package broadcast resets it to -1.
     */
    private int getWangXinVersion(Context ctx) {
        if (ctx == null) {
            return 0;
        }
        if (mWangXinVersion == -1) {
            PackageManager lPackageManager = ctx.getPackageManager();
            PackageInfo lPackageInfo = null;
            try {
                lPackageInfo = lPackageManager.getPackageInfo(PACKAGE_NAME, 0);
                mWangXinVersion = lPackageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                mWangXinVersion = 0;
            }
        }
        return mWangXinVersion;
    }

    /**
     * Loaded at most once; afterwards only handleLoginFinish changes it in memory.
     */
    private int getDegradeFromServer() {
        if (mDegradeValueFromServer == -1) {
            mDegradeValueFromServer = SimpleKVStore.getIntPrefs(DEGRADE_INFO_FROM_SERVER, 0);
        }
        return mDegradeValueFromServer;
    }

    /**
     * Cached after the first read, so a value stored in prefs later is not picked up until the
     * process restarts.
     */
    private int getLoginTypeFromServer() {
        if (mLoginType == -1) {
            mLoginType = SimpleKVStore.getIntPrefs(LOGIN_TYPE_FROM_SERVER);
        }
        return mLoginType;
    }

    /**
     * Defaults to 1, so the guide bit counts as set unless prefs say otherwise.
     */
    private int getShowGuideFromServer() {
        if (mShowGuide == -1) {
            mShowGuide = SimpleKVStore.getIntPrefs(SHOW_GUIDE_FROM_SERVER, 1);
        }
        return mShowGuide;
    }

    /**
     * Both statuses are recomputed and stored before the listener is called, so a listener that
     * reads them back sees the new values.
     */
    private void tryTrigerStatusChange() {
        int newApkStatus = getWangXinApkEnableStatus();
        int newSdkStatus = getSDKEnableStatus();
        if (newApkStatus != mApkEnableStatus || newSdkStatus != mSdkEnableStatus) {
            mApkEnableStatus = newApkStatus;
            mSdkEnableStatus = newSdkStatus;
            triggerDegradeStrategyChange(newSdkStatus, newApkStatus);
        }
    }

    private void getDegradeStrategy(final int appId) {
    }

    /**
     * Per-side event counters, serialized to disk as they stand; changing the fields or the class
     * changes what stored files can be read back as.
     */
    private static class DegradeEventInfoModel implements Serializable {
        /**
         * Fixed so that stored models stay readable when the class is recompiled without changes
         * to its fields.
         */
        private static final long serialVersionUID = 1L;

        static final long MAX_TIME_INTERVAL = 1000 * 60 * 5;// 最近10次crash相隔小于5分钟就会降级到暂不支持

        static final long LOGIN_FAIL_INTERVAL = 1000 * 60 * 60 * 24;// 计算在1天内登录失败的次数

        /**
         * Ten crashes in one window make isEnable return 4.
         */
        static final long MAX_COUNT = 10;

        static final int TYPE_SDK = 1;
        static final int TYPE_WANGXINAPK = 2;

        static {
            ReportUtil.addClassCallTime(-339284138);
            ReportUtil.addClassCallTime(1028243835);
        }

        /**
         * Compared against the current version when loading, so counts from another version are
         * discarded.
         */
        private String mVersion;
        private long mLastCrashTime;
        private long mNormalCrashCount;
        private int mUnsatisfiedLinkErrorCount;
        private int mJniExceptionCount;
        private long mFirstLoginFailTime;
        private int mLoginFailCount;
        private int mType;

        /**
         * Zeroes every counter and sets the version and side type; it is used only for a fresh
         * model.
         */
        public void Init(String version, int envent) {
            mVersion = version;
            mLastCrashTime = 0;
            mNormalCrashCount = 0;
            mUnsatisfiedLinkErrorCount = 0;
            mFirstLoginFailTime = 0;
            mLoginFailCount = 0;
            mJniExceptionCount = 0;
            mType = envent;
        }

        /**
         * Returns 0 for usable or a single code, checked in priority order: link errors 512, JNI
         * exceptions 1024, crash count 4, login failures 32.
         */
        public int isEnable() {
            if (mUnsatisfiedLinkErrorCount >= 6) {
                if (IMChannel.DEBUG) {
                    WxLog.d(TAG, "mUnsatisfiedLinkErrorCount >=" + mUnsatisfiedLinkErrorCount);
                }
                return 512;
            }
            if (mJniExceptionCount >= 6) {
                if (IMChannel.DEBUG) {
                    WxLog.d(TAG, "mJniExceptionCount >=" + mJniExceptionCount);
                }
                return 1024;
            }

            if (mNormalCrashCount >= MAX_COUNT) {
                if (IMChannel.DEBUG) {
                    WxLog.d(TAG, "mNormalCrashCount >=" + MAX_COUNT);
                }
                return 4;
            }
            // With no failure recorded, mFirstLoginFailTime is 0, so now minus 0 is far beyond one
            // day and the login check is skipped.
            if (System.currentTimeMillis() - mFirstLoginFailTime <= LOGIN_FAIL_INTERVAL) {// 在1天内
                if (mLoginFailCount >= 2) {
                    if (IMChannel.DEBUG) {
                        WxLog.d(TAG, "mLoginFailCount >=" + mLoginFailCount);
                    }
                    return 32;
                }
            }
            if (IMChannel.DEBUG) {
                WxLog.d(TAG, "firstLoginFailTime=" + mFirstLoginFailTime + " count=" + mLoginFailCount);
            }
            return 0;
        }

        public String getVersion() {
            return mVersion;
        }

        public long getLastCrashTime() {
            return mLastCrashTime;
        }

        public void setLastCrashTime(long time) {
            mLastCrashTime = time;
        }

        public long getNormalCrashCount() {
            return mNormalCrashCount;
        }

        public void setNormalCrashCount(long count) {
            mNormalCrashCount = count;
        }

        public int getUnsatisfiedLinkErrorCount() {
            return mUnsatisfiedLinkErrorCount;
        }

        public void setUnsatisfiedLinkErrorCount(int count) {
            mUnsatisfiedLinkErrorCount = count;
        }

        public void setFirstLoginFailTime(long time) {
            mFirstLoginFailTime = time;
        }

        public long getFirstLoginFailTime() {
            return mFirstLoginFailTime;
        }

        public void setLoginFailCount(int count) {
            mLoginFailCount = count;
        }

        public int getLoginFailCount() {
            return mLoginFailCount;
        }

        /**
         * Only used for debug logging after each counted event.
         */
        @Override
        public String toString() {
            String retStr = " mType=" + mType;
            retStr += " mVersion=" + mVersion;
            retStr += " mLastCrashTime=" + mLastCrashTime;
            retStr += " mNormalCrashCount=" + mNormalCrashCount;
            retStr += " mUnsatisfiedLinkErrorCount=" + mUnsatisfiedLinkErrorCount;
            retStr += " mJniExceptionCount=" + mJniExceptionCount;
            retStr += " mFirstLoginFailTime=" + mFirstLoginFailTime;
            retStr += " mLoginFailCount=" + mLoginFailCount;
            return retStr;
        }
    }
}
