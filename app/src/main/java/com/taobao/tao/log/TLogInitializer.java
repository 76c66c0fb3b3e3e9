/*
 * Sets up logging once per process and keeps the shared settings, mostly in static fields: storage
 * paths, identifiers, controller, environment and command listeners. Builder stores the level,
 * keys and identifiers, then calls the static init. That init resolves the log directory under
 * external files storage, registers a connectivity receiver plus memory and activity callbacks,
 * and sets mInitState to 2. The app key, UTDID, TTID and version getters ask an IEnvironment when
 * a value is missing and cache its answer. While Wi-Fi is connected, the receiver restarts uploads
 * listed in preferences, and it cancels uploading when Wi-Fi is not connected.
 */
package com.taobao.tao.log;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.tlog.message.TLogTaobaoMessage;
import com.taobao.android.tlog.uploader.TLogUploader;
import com.taobao.tao.log.collect.LogFileUploadManager;
import com.taobao.tao.log.collect.LogFileUploader;
import com.taobao.tao.log.file.LogCache;
import com.taobao.tao.log.profession.PageSwitchMonitor;
import com.taobao.tao.log.profession.ProfessionLogCache;
import com.taobao.tao.log.uploader.service.TLogFileUploader;
import com.taobao.tlog.remote.TLogRemoteMonitor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TLogInitializer {
    private static final String TAG = "TLog.TLogInitializer";

    /**
     * 文件路径为"上下文.getExternalFilesDir(null)/logs/单个日志文件"
     */
    private static String mPath;
    /**
     * Subdirectory below mPath that holds the logs; init uses "logs" when it is given none.
     */
    private static String mDirs;
    private static String mAppkey;
    private static String mUTDID;
    private static String mTTID;
    private static String mAppVersion;
    private static String mUserNick;
    /**
     * init overwrites this from the manifest's debuggable flag, and then Builder.init overwrites
     * it again if a debug mode was given.
     */
    private static boolean mIsDebug = false;

    private static TLogFileSaveStrategy mStrategy = TLogFileSaveStrategy.ONEFILE;

    private static ITLogController mController;
    private static ITLogResponse mResponse;
    private static TLogMonitor mMonitor;
    private static IEnvironment mEnvironment;
    /**
     * Hashtable synchronizes each call and rejects null keys and values, which is why
     * registerCommandParser skips nulls.
     */
    private static Map<String,CommandListener> mCommandParser=new Hashtable<>();

    private static Context mContext;

    /**
     * A negative value means "not computed yet"; getDeadlineTime fills it in lazily.
     */
    private static long mEndOfToday = -1;

    private static BroadcastReceiver mConnectReceiver;

    /**
     * Single instance that owns the non-static settings. The static fields are shared regardless
     * of which instance is used.
     */
    private static final TLogInitializer sInstance = new TLogInitializer();

    /** 0: not initialised, 1: initialising, 2: initialised. */
    private static volatile int mInitState = 0;

    public String accsServiceId;
    public String ossBucketName;

    /**
     * Kept separately from TLogController's level. Builder.init and updateLogLevel change it.
     */
    private LogLevel mLogLevel = LogLevel.I;
    private String mRsaPublishKey;
    private String mSecurityKey;
    private TLogUploader mLogUploader;
    private TLogTaobaoMessage mMessageSender;
    private TLogRemoteMonitor mTLogMonitor = new TLogRemoteMonitor();
    /**
     * Keyed by bizCode; registering the same code again replaces the earlier uploader.
     */
    private final Map<String, TLogFileUploader> mUserDefineUploaders = new Hashtable<>();

    public static TLogInitializer getInstance() {
        return sInstance;
    }

    public int getInitState() {
        return mInitState;
    }

    public void setDebugMode(boolean debug) {
        mIsDebug = debug;
    }

    /** Takes a level by its name (VERBOSE, DEBUG, INFO, WARN, ERROR) or its letter. */
    public void updateLogLevel(String level) {
        if (TextUtils.isEmpty(level)) {
            return;
        }
        // Compares the uppercased input by prefix against each getName() in declaration order, and
        // the first match wins. An input that matches nothing leaves the level unchanged.
        for (LogLevel logLevel : LogLevel.values()) {
            if (level.toUpperCase().startsWith(logLevel.getName())) {
                mLogLevel = logLevel;
                return;
            }
        }
    }

    public LogLevel getLogLevel() {
        return mLogLevel;
    }

    public void changeRsaPublishKey(String rsaPublishKey) {
        mRsaPublishKey = rsaPublishKey;
    }

    public void setLogUploader(TLogUploader uploader) {
        mLogUploader = uploader;
    }

    public void setMessageSender(TLogTaobaoMessage messageSender) {
        mMessageSender = messageSender;
    }

    /**
     * A null argument keeps the current monitor. The field starts non-null and only ever receives
     * non-null values, so gettLogMonitor never returns null.
     */
    public void settLogMonitor(TLogRemoteMonitor monitor) {
        if (monitor != null) {
            mTLogMonitor = monitor;
        }
    }

    public TLogRemoteMonitor gettLogMonitor() {
        return mTLogMonitor;
    }

    public void setTLogUserDefineUploader(String bizCode, TLogFileUploader uploader) {
        if (bizCode != null && uploader != null) {
            mUserDefineUploaders.put(bizCode, uploader);
        }
    }

    /**
     * Builder is an inner class, so each one writes into this instance's fields.
     */
    public Builder builder(Context context, LogLevel level, String dirs, String filePre, String appKey, String appVersion) {
        return new Builder(context, level, dirs, filePre, appKey, appVersion);
    }

    /** Gathers the settings of one start and applies them all in {@link #init()}. */
    public class Builder {
        private final Context context;
        private final LogLevel level;
        private final String dirs;
        private final String filePre;
        private final String appKey;
        private final String appVersion;
        private Application application;
        private String securityKey;
        private String userNick;
        private String utdid;
        /**
         * Null means "keep the debuggable flag that init reads from the manifest".
         */
        private Boolean debugMode;

        Builder(Context context, LogLevel level, String dirs, String filePre, String appKey, String appVersion) {
            this.context = context;
            this.level = level;
            this.dirs = dirs;
            this.filePre = filePre;
            this.appKey = appKey;
            this.appVersion = appVersion;
        }

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder setSecurityKey(String securityKey) {
            this.securityKey = securityKey;
            return this;
        }

        public Builder setUserNick(String userNick) {
            this.userNick = userNick;
            return this;
        }

        public Builder setUtdid(String utdid) {
            this.utdid = utdid;
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        /**
         * Sets the state to 1, then copies every setting into the shared fields before the static
         * init runs. Null securityKey, userNick or utdid values overwrite earlier ones, and a null
         * utdid sends getUTDID back to the environment. The application is preferred over the
         * plain context because only an Application gets the page-switch monitor. The finally
         * block resets the state to 0 whenever init did not reach 2, including an early return or
         * an exception. debugMode is applied last, so an explicit value wins.
         */
        public void init() {
            mInitState = 1;
            if (level != null) {
                mLogLevel = level;
            }
            mSecurityKey = securityKey;
            setAppKey(appKey);
            setAppVersion(appVersion);
            TLogInitializer.setUserNick(userNick);
            TLogInitializer.setUtdid(utdid);
            try {
                TLogInitializer.init(application != null ? application : context, dirs, filePre);
            } finally {
                if (mInitState != 2) {
                    mInitState = 0;
                }
            }
            if (debugMode != null) {
                mIsDebug = debugMode;
            }
        }
    }

    /**
     * Does nothing for a null context. If there is no external files directory, it clears mPath
     * and returns, so the path getters give null and mInitState is left unchanged. Otherwise it
     * fixes the path parts, may replace TLogConstant.FILE_PREFIX, and registers the connectivity
     * receiver, the memory callback and, for an Application, the activity callbacks.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static void init(Context context, String dirs, String filePre) {
        try {
            if (context != null) {
                mContext = context.getApplicationContext();
                mIsDebug = isApkDebugable(mContext);
                if (mContext.getExternalFilesDir(null) != null) {
                    mPath = mContext.getExternalFilesDir(null).getAbsolutePath();

                } else {
                    mPath = null;
                    return;
                }

                if (TextUtils.isEmpty(dirs)) {
                    mDirs = "logs";
                } else {
                    mDirs = dirs;
                }

                if (!TextUtils.isEmpty(filePre)) {
                    TLogConstant.FILE_PREFIX = filePre;
                }

                mConnectReceiver = new ConnectionChangeReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                mContext.registerReceiver(mConnectReceiver, filter);

                context.registerComponentCallbacks(new LifeCycleCallBack());

                if(context instanceof Application){
                    ((Application) context).registerActivityLifecycleCallbacks(new PageSwitchMonitor());
                }
                // Reached only after every registration succeeded. A NullPointerException earlier
                // skips it, and Builder.init then resets the state to 0.
                mInitState = 2;

            }
        } catch (NullPointerException e) {
            mPath = null;
        }

    }

    /**
     * Does nothing until init has stored a context.
     */
    public void registAccsDataListener() {
        if (mContext != null) {
            CommandDataCenter.init(mContext);
        }
    }

    /**
     * Reads FLAG_DEBUGGABLE from the application info; any exception gives false.
     */
    private static boolean isApkDebugable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        return false;
    }

    public static boolean isDebugable() {
        return mIsDebug;
    }

    public static void setTLogController(ITLogController controller) {
        mController = controller;
    }

    public static void setLogFileUploader(Context ctx, LogFileUploader uploader){
        LogFileUploadManager.getInstances(ctx).setLogFileUploader(uploader);
    }

    public static ITLogController getTLogControler() {
        return mController;
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * For example, an external files directory ending in /files with the default dirs gives
     * /files/logs. The result is null until init finds external storage.
     */
    public static String getPath() {
        if (mPath != null) {
            return mPath + File.separator + mDirs;
        } else {
            return null;
        }
    }

    public static String getExtDataPath() {
        if (mPath != null) {
            return mPath + File.separator + mDirs + File.separator + "ext_data";
        } else {
            return null;
        }
    }

    public static String getAssistPath() {
        if (mPath != null){
            return mPath + File.separator + mDirs + File.separator + "assist_data";
        }else {
            return null;
        }
    }

    /**
     * Recording is stopped before the files are removed. Only entries directly inside the log
     * directory are deleted. File.delete fails on non-empty folders, so ext_data and assist_data
     * survive if they hold files.
     */
    public static void delete() {
        LogCache.getInstance().stopLogRecording();
        if (mPath != null) {
            File file = new File(mPath + File.separator + mDirs);
            if (file.exists() && file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; files != null && i < files.length; i++) {
                    files[i].delete();
                }
            }
        }
    }

    public static void setMaxMemoryLimit(long size) {
        LogCache.getInstance().setMemoryLimit(size);
    }

    public static void setLogFileStrategy(TLogFileSaveStrategy strategy) {
        mStrategy = strategy;
    }

    public static TLogFileSaveStrategy getStrategy() {
        return mStrategy;
    }

    public static void setAppKey(String appkey) {
        mAppkey = appkey;
    }

    /**
     * The environment is asked only while mAppkey is null, and its answer is cached. A null answer
     * is returned as null and asked for again next time. A Throwable from the environment makes
     * the result the empty string.
     */
    public static String getAppkey() {
        String temp = "";

        try {
            if (mAppkey != null) {
                temp = mAppkey;
            } else if (mEnvironment != null) {
                mAppkey = mEnvironment.getAppkey(mContext);
                temp = mAppkey;
            } else {
                temp = "";
            }
        }catch (Throwable e){

        }
        return temp;
    }

    public static void setUtdid(String utdid) {
        mUTDID = utdid;
    }

    /**
     * Same lookup as getAppkey, but nothing is caught, so an exception from the environment
     * reaches the caller. getTTID and getAppVersion below follow this pattern.
     */
    public static String getUTDID() {
        if (mUTDID != null) {
            return mUTDID;
        } else if (mEnvironment != null) {
            mUTDID = mEnvironment.getUtdid(mContext);
            return mUTDID;
        } else {
            return "";
        }
    }

    public static void setTTID(String ttid) {
        mTTID = ttid;
    }

    public static String getTTID() {
        if (mTTID != null) {
            return mTTID;
        } else if (mEnvironment != null) {
            mTTID = mEnvironment.getTTID(mContext);
            return mTTID;
        } else {
            return "";
        }
    }

    public static void setAppVersion(String appVersion) {
        mAppVersion = appVersion;
    }

    public static String getAppVersion() {
        if (mAppVersion != null) {
            return mAppVersion;
        } else if (mEnvironment != null) {
            mAppVersion = mEnvironment.getAppVersion(mContext);
            return mAppVersion;
        } else {
            return "";
        }
    }

    public static void setEnvironment(IEnvironment environment) {
        mEnvironment = environment;
    }

    public static void setUserNick(String nick) {
        mUserNick = nick;
    }

    /**
     * Has no environment fallback, so it stays null until setUserNick or Builder.init sets it.
     */
    public static String getUserNick() {
        return mUserNick;
    }


    @Deprecated
    public static void setTLogResponse(ITLogResponse response) {
        mResponse = response;
    }

    @Deprecated
    public static ITLogResponse getTLogResponse() {
        return mResponse;
    }

    public static boolean getDebugable() {
        return mIsDebug;
    }

    /**
     * Computed once through TLogUtils.getTimesnight. Calling setDeadlineTime with a negative
     * value, such as -1, makes the next call compute it again.
     */
    public static long getDeadlineTime(){
        if(mEndOfToday < 0){
            mEndOfToday = TLogUtils.getTimesnight();
        }
        return mEndOfToday;
    }

    public static void registerCommandParser(String commandListenerName, CommandListener listener){
        if(commandListenerName!=null&&listener!=null){
            mCommandParser.put(commandListenerName,listener);
        }
    }

    /**
     * A null name gives null instead of reaching Hashtable, which would throw on a null key.
     */
    public static CommandListener getCommandParser(String commandListenerName){
        return commandListenerName==null?null:mCommandParser.get(commandListenerName);
    }

    public static void setDeadlineTime(long endTime){
        mEndOfToday = endTime;
    }
    /**
     * Acts only on TRIM_MEMORY_UI_HIDDEN, flushing the profession cache and then the main log
     * cache. Every other trim level, configuration changes and low-memory calls are ignored.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    static class LifeCycleCallBack implements ComponentCallbacks2{

        @Override
        public void onTrimMemory(int status) {
            switch (status) {
                //UI 界面不再可见，清空缓存的LogRecord
                case TRIM_MEMORY_UI_HIDDEN:
                    ProfessionLogCache.getInstance().flushBuffer();
                    LogCache.getInstance().flushBuffer();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {

        }

        @Override
        public void onLowMemory() {

        }
    }

    /**
     * Runs on each connectivity broadcast. Any failure, including missing extras, is swallowed by
     * the outer catch.
     */
    static class ConnectionChangeReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifiNetworkInfo = null;
                if (connectivityManager != null) {
                    wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                }
                // Everything below needs Wi-Fi to be connected; in every other case, including a
                // null ConnectivityManager, the else branch cancels the upload task.
                if (wifiNetworkInfo != null && wifiNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {

                    Bundle b = intent.getExtras();
                    NetworkInfo netInfo = (NetworkInfo) b.get(ConnectivityManager.EXTRA_NETWORK_INFO);

                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    // Continues only when the broadcast concerns a different network type than the
                    // active one. For example, with Wi-Fi active, a broadcast about mobile data
                    // leads to a restart.
                    if (activeNetworkInfo != null && netInfo != null && activeNetworkInfo.getType() != netInfo.getType()) {

                        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                        // The pending file list comes from preferences, and an absent or empty set
                        // leaves things as they are.
                        if (mSharedPreferences.contains("tlog_upload_files")) {
                            Set<String> stringSet = mSharedPreferences.getStringSet("tlog_upload_files",null);
                            if(stringSet!=null&&stringSet.size()!=0){
                                LogFileUploadManager mUploadManager = LogFileUploadManager.getInstances(context);
                                // A running upload is left alone rather than being restarted.
                                if(mUploadManager.isUploading()){
                                    Log.i(TAG,"There is upload task doing now !");
                                }else {
                                    Iterator<String > iterator = stringSet.iterator();
                                    List<String> mFileList = new ArrayList<>();
                                    while(iterator.hasNext()) {
                                        mFileList.add(iterator.next());
                                    }

                                    mUploadManager.addFiles(mFileList);

                                    // Missing preference values go into the map as nulls, which
                                    // HashMap accepts.
                                    HashMap<String, String> params = new HashMap<>();
                                    String userId = mSharedPreferences.getString("userId", null);
                                    String serviceId = mSharedPreferences.getString("serviceId", null);
                                    String serialNumber = mSharedPreferences.getString("serialNumber", null);
                                    String taskId = mSharedPreferences.getString("taskId", null);
                                    JSONObject extData = null;
                                    if (mSharedPreferences.contains("tlog_upload_extdata")) {
                                        String extend = mSharedPreferences.getString("tlog_upload_extdata", null);
                                        if(extend!=null){
                                            // Malformed JSON throws into the outer catch, after
                                            // addFiles has already run but before startUpload.
                                            extData = JSON.parseObject(extend);
                                        }
                                    }
                                    // Defaults to "server" when no type was saved.
                                    String type = mSharedPreferences.getString("tlog_upload_type", "server");

                                    params.put("userId", userId);
                                    params.put("serviceId", serviceId);
                                    params.put("serialNumber", serialNumber);
                                    params.put("taskId", taskId);
                                    mUploadManager.setReportParams(params);
                                    mUploadManager.setExtData(extData);
                                    mUploadManager.setType(type);

                                    mUploadManager.startUpload();
                                    Log.i(TAG, "upload the log files!");
                                }
                            }
                        }

                    }

                } else {
                    Log.i(TAG,"The network is not WiFi and cancel the upload Task!");
                    LogFileUploadManager.getInstances(context).cancelUploadTask();
                }

            }catch (Throwable e){
                //do nothing;
            }
        }
    };
}
