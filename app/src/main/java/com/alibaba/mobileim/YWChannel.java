/*
 * Sets up the IM service channel for an Android application and can log the last saved account
 * back in on its own. One of the prepare overloads calls prepareImpl, which stores the app key and
 * id and registers this class's singleton listeners with IMChannel before init. It then posts
 * doAutoLogin to the main looper and starts a one-time background cleanup of video thumbnails. The
 * service-connect listener and createAccount share the singleton monitor, so account creation can
 * briefly wait for the service. Other static fields hold resource lookup state, the open-account
 * adapter and the pinyin table flag.
 */
package com.alibaba.mobileim;

import android.app.Application;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.ICommuStateListener;
import com.alibaba.mobileim.channel.event.IServiceConnectListener;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.service.InetIO;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.model.provider.WXProvider;
import com.alibaba.mobileim.lib.model.httpmodel.NetWorkState;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.login.YWPwdType;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.CrashHandler;
import com.alibaba.mobileim.utility.IMAutoLoginInfoStoreUtil;
import com.alibaba.mobileim.utility.PinYinUtil;
import com.alibaba.mobileim.utility.SDKVersionWrapper;
import com.alibaba.mobileim.xplugin.tcms.TcmsOperWrapper;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.log.DumpCenter;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.ApplicationBuildInfo;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.WXFileTools;
import com.alibaba.wxlib.util.ut.UTWrapper;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ut.mini.UTAnalytics;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.internal.UTTeamWork;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 服务通道
 */
public class YWChannel implements DumpCenter.IDumpListener {
    private static final String TAG = "YWChannel";
    /**
     * Written by prepareImpl after the possible replacement of the default id, so it can differ
     * from the appid passed to prepare.
     */
    private static int mAppId;
    /**
     * Kept for getAppKey and for the prefix lookup in getPreFix; null until a prepare overload
     * runs.
     */
    private static String mAppKey;
    /**
     * Null until getResources falls back to the application's resources or
     * setResourcesAndPackageName supplies a replacement.
     */
    private static Resources mResources;
    private static ClassLoader mClassLoader;
    /**
     * When empty, getResourcesPackageName falls back to the application's own package name.
     */
    private static String mResourcePackageName;

    static {
        ReportUtil.addClassCallTime(-610003619);
        ReportUtil.addClassCallTime(966376269);
        Log.e("SdkInfo", "openIMCore gitcommit:" + SDKVersionWrapper.getCommintInfo());
        Log.e("SdkInfo", "openIMCore gitBranch:" + SDKVersionWrapper.getBranchInfo());
    }

    public static void setAppId(int appId) {
        mAppId = appId;
    }

    public static int getAppId() {
        return mAppId;
    }

    /**
     * 初始化服务
     *
     * @param context
     */
    public static void prepare(Application context, String appkey, int appid) {
        SysUtil.setApplication(context);
        prepareImpl(context, appid, "OPENIM", appkey);
    }

    /**
     * 初始化服务
     *
     * @param context
     * @param appid
     * @param focusAppName 应用名称
     */
    public static void prepare(Application context, int appid, String focusAppName, String appkey) {
        SysUtil.setApplication(context);
        WxLog.i(TAG, "prepare4");
        prepareImpl(context, appid, focusAppName, appkey);
    }

    /**
     * Uses the default open-IM app id constant, which prepareImpl may then replace with the id
     * AccountInfoTools reports.
     */
    public static void prepare(Application context, String appkey) {
        SysUtil.setApplication(context);
        WxLog.i(TAG, "prepare2");
        prepareImpl(context, WXConstant.APPID.APPID_OPENIM, "OPENIM", appkey);
    }

    public static void prepareImpl(Application context, int appid, String focusAppName, String appKey) {
        prepareImpl(context, appid, focusAppName, appKey, null);
    }

    /**
     * The order matters: the application and app key are set before anything reads them, and
     * listeners are registered before IMChannel.init. Auto-login is deferred to the main looper,
     * so when called on the main thread it runs only after this method returns.
     */
    static void prepareImpl(Application context, int appId, String focusAppName, String appkey, String alibabaPrefix) {
        SysUtil.setApplication(context);
        SysUtil.setAppkey(appkey);
        mAppKey = appkey;
        IMChannel.DEBUG = SysUtil.isDebug();
        WXProvider.initAuthorityUri(SysUtil.getApplication());
        AccountInfoTools.prepareTargetKey(appkey);

        // The environment type is copied into the Tcms wrapper only in the branch where Tcms is
        // not needed.
        if (!TcmsOperWrapper.isNeedTcms()) {
            TcmsOperWrapper.getInstance().setEnvType(YWAPI.getYWSDKGlobalConfig().getCurEnvType());
        }
        // A null prefix leaves AccountInfoTools' prefix setup untouched; only prepareImpl's
        // five-argument form can pass one.
        if (alibabaPrefix != null) {
            AccountInfoTools.prepareAliPrefix(appkey, appId, alibabaPrefix);
        }
        checkCnTaobaoInit();
        // The default open-IM id means no specific app was chosen, so the id AccountInfoTools
        // holds is used in its place.
        if (appId == WXConstant.APPID.APPID_OPENIM) {
            appId = AccountInfoTools.getAppid();
        }
        mAppId = appId;
		// Unless the id is 2, the resolved id is written back into the shared APPID_OPENIM
		// constant. A later prepare with that same id then takes the branch above again.
		if (mAppId != 2) {
			WXConstant.APPID.APPID_OPENIM = appId;
		}
        // Clearing the cached prefix makes getPreFix look it up again for the app key just set.
        mPreFix = "";
        IMChannel.prepare(context, TcmsOperWrapper.getInstance().getWxEnvType(), appkey, appId, focusAppName);
        // Both listeners belong to the singleton, so connection and network-type changes reach
        // mServiceConnected and mNetWorkState.
        IMChannel.addServiceConnectListener(sInstance.mServiceListener);
        IMChannel.addCommuStateListener(sInstance.mCommuListener);
        IMChannel.init();
        if (IMChannel.DEBUG) {
            CrashHandler mCrashHandler = CrashHandler.getInstance();
            mCrashHandler.init(context);
            mCrashHandler.setCrashCallBack(new CrashHandler.WXCrashCallBack() {
                @Override
                public void onCrash(Thread t, Throwable e) {

                }
            });
        }
        // Custom push data can start an auto-login through sCustomDataListener, but only when Tcms
        // operations are needed.
        if (TcmsOperWrapper.getInstance().isNeedTcmsOperation()) {
            TcmsOperWrapper.setCustomDataListener(sCustomDataListener);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The cache directory is applied before doAutoLogin, so login work that stores
                // files sees the configured path.
                String path = YWAPI.getYWSDKGlobalConfig().getIMCacheDirectory();
                if (!TextUtils.isEmpty(path)) {
                    StorageConstant.setFilePath(path);
                }
                doAutoLogin();
            }
        });

        //sdk中删除一次历史视频缩略图文件
        deleteHistoryVideoThumbnail();
    }

	/**
	 * sdk中删除一次历史视频缩略图文件 1，删除最新的缓存路径下的视频缩略图 2，删除老的缓存路径下的视频缩略图
	 */
	private static void deleteHistoryVideoThumbnail() {
		WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
			@Override
			public void run() {
				try {
					// Each directory has its own preference flag, so the new and old paths are
					// handled apart. A flag is only set true once deletion works or the directory
					// is absent, so a failed delete is retried on the next prepare.
					boolean newThumbnailHasDelete = IMPrefsTools
							.getBooleanPrefs(IMChannel.getApplication(),
									"deletealiwxvideothumbnail", false);
					if (!newThumbnailHasDelete) {
						File newVideoThumbNailDir = new File(
								StorageConstant.getBasePath()
										+ "/file/aliwxvideothumbnail");
						// A missing directory counts as done, so the flag becomes true and the
						// check is skipped from then on.
						boolean result = true;
						if (newVideoThumbNailDir.exists()) {
							result = WXFileTools
									.deleteFile(newVideoThumbNailDir);
						}
						IMPrefsTools.setBooleanPrefs(
								IMChannel.getApplication(),
								"deletealiwxvideothumbnail", result);
					}
					boolean oldThumbnailHasDelete = IMPrefsTools
							.getBooleanPrefs(IMChannel.getApplication(),
									"deletevideothumbnail", false);
					if (!oldThumbnailHasDelete) {
						File oldVideoThumbNailDir = new File(
								StorageConstant.getBasePath()
										+ "/file/videothumbnail");

						boolean result = true;
						if (oldVideoThumbNailDir.exists()) {
							result = WXFileTools
									.deleteFile(oldVideoThumbNailDir);
						}
						IMPrefsTools.setBooleanPrefs(
								IMChannel.getApplication(),
								"deletevideothumbnail", result);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
			}
		}, true);
	}

    /**
     * Only account type 0 marks the CN Taobao init flag true; every other type clears it, so a
     * previous prepare's value never remains.
     */
    private static void checkCnTaobaoInit() {
        if (SysUtil.getCurrentLoginAccountType() == 0) {
            SysUtil.setCnTaobaoInit(true);
        } else {
            SysUtil.setCnTaobaoInit(false);
        }
    }

    /**
     * Both the per-app switch and the global SDK config must allow auto-login. The push path calls
     * doAutoLoginImpl directly and skips the first switch.
     */
    public static void doAutoLogin() {
        if(!mEnableAutoLogin) {
            WxLog.d(TAG, "doAutoLogin mEnableAutoLogin=" + mEnableAutoLogin);
            return;
        }

        if (!YWAPI.getYWSDKGlobalConfig().enableAutoLogin()) {
            WxLog.d(TAG, "doAutoLogin globalConfig = false");
            return;
        }

        doAutoLoginImpl();
    }

    private static void doAutoLoginImpl() {
        // Marks the network layer as foreground before any check, so this happens even when
        // auto-login is then refused.
        InetIO.getInstance().java_nSetForeground(1);
        // The global config is checked again because sCustomDataListener reaches this method
        // without going through doAutoLogin.
        if (!YWAPI.getYWSDKGlobalConfig().enableAutoLogin()) {
            WxLog.d(TAG, "doAutoLoginImpl return for appid=" + IMAutoLoginInfoStoreUtil.getAppId() + " accountType=" + IMAutoLoginInfoStoreUtil.getAccountType());
            return;
        }
        if (!WXUtil.isMainProcess(IMChannel.getApplication())) {
            WxLog.d(TAG, "doAutoLoginImpl is not MainProcess");
            return;
        }
        // A stored logout flag means the user signed out explicitly, so the saved credentials are
        // not reused.
        if (IMAutoLoginInfoStoreUtil.getHasLogout()) {
            WxLog.d(TAG, "IMAutoLoginInfoStoreUtil true");
            return;
        } else {
            WxLog.d(TAG, "doAutoLoginImpl");
        }
        String currentProcessName = WXUtil.getCurProcessName(YWChannel.getApplication());
        // Android names secondary processes with a colon suffix, so a name with no colon means the
        // main process. A null or empty name also stops the login.
        if (!TextUtils.isEmpty(currentProcessName) && currentProcessName.indexOf(":") == -1) {
            String userid = IMAutoLoginInfoStoreUtil.getLoginUserId();
            String appkey = IMAutoLoginInfoStoreUtil.getAppkey();
            String loginToken = IMAutoLoginInfoStoreUtil.getLoginToken();
            int pwdType = IMAutoLoginInfoStoreUtil.getPwdType();
            WxLog.d(TAG, "doAutoLoginImpl userid=" + userid + " appkey=" + appkey + ", pwdType = " + pwdType);
            // All three stored values must be non-empty; if any is missing the method returns
            // without logging in and without calling the callback.
            if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(appkey) && !TextUtils.isEmpty(loginToken)) {
                try {
                    // Called for its side effect before the core is created; a failure is logged
                    // and the login still goes ahead.
                    YWAPI.getIMKitInstance(userid, appkey);
                } catch (Exception e) {
                    WxLog.d(TAG, "doAutoLoginImpl getIMKitInstance");
                    e.printStackTrace();
                }
                YWIMCore imCore = YWAPI.createIMCore(userid, appkey);
                if (imCore == null) {
                    WxLog.e(TAG, "createIMCore null");
                    return;
                }
                YWLoginParam loginParam = YWLoginParam.createLoginParam(userid, loginToken);
                loginParam.setAutoLogin(true);
                // Passes 15000 as the login timeout value.
                loginParam.setLoginTimeOut(15000);
                // The three stored password types listed here are all sent as a token, since the
                // stored secret is a login token. Any other stored type keeps the parameter's
                // default.
                if (pwdType == YWPwdType.havana_token.getValue() || pwdType == YWPwdType.token.getValue() || pwdType == YWPwdType.pwd.getValue()) {
                    loginParam.setPwdType(YWPwdType.token);
                }
                // Results go to mAutoLoginCallBack as read when each event fires, so a callback
                // set after the login starts still receives it.
                imCore.login(loginParam, new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        WxLog.d(TAG, "doAutoLoginImpl Success");
                        if (mAutoLoginCallBack != null) {
                            mAutoLoginCallBack.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(int errCode, String description) {
                        WxLog.d(TAG, "doAutoLoginImpl failed code=" + errCode + " info=" + description);
                        if (mAutoLoginCallBack != null) {
                            mAutoLoginCallBack.onError(errCode, description);
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        if (mAutoLoginCallBack != null) {
                            mAutoLoginCallBack.onProgress(progress);
                        }
                    }
                });
            }
        } else {
            WxLog.d(TAG, "doAutoLoginImpl not login currentProcessName= " + currentProcessName);
        }
    }

    /**
     * Optional listener for auto-login results; when null, outcomes are only logged.
     */
    private static IWxCallback mAutoLoginCallBack;

    public static void setAutoLoginCallBack(IWxCallback callback) {
        mAutoLoginCallBack = callback;
    }

    @Deprecated
    public static void setEnableAutoLogin(boolean enableAutoLogin) {
    }

    /**
     * Defaults to true; only setEnableAutoLogin2 changes it.
     */
    private static boolean mEnableAutoLogin = true;
    /**
     * 单独配置是否进行自动登录
     * @param enableAutoLogin
     */
    public static void setEnableAutoLogin2(boolean enableAutoLogin) {
        mEnableAutoLogin = enableAutoLogin;
    }

    /**
     * 非开发者调用
     */
    protected static boolean isDebug() {
        return IMChannel.DEBUG;
    }

    /**
     * 切换线路
     *
     * @param id
     */
    private static void configChannel(int id) {
        if (id != 2) {
            PreferenceManager.getDefaultSharedPreferences(SysUtil.sApp).edit().putString("config_channel_select", "1").apply();
        }
    }

    /**
     * Returns null when no account prefix can be found for the current app key, so callers must
     * handle a null account.
     */
    protected Account createOpenAccount(String userId, YWAccount account) {
        AccountInfoTools.initTargetAppKeys();
        String prefix = getPreFix();
        if (TextUtils.isEmpty(prefix)) {
            WxLog.w(TAG, "旺信前缀服务器出错，暂时无法创建账号, 请确认appkey：" + mAppKey + " 是你正式申请的appkey");
            return null;
        }
        return createAccount(prefix, userId, account);
    }

    /**
     * 创建旺信的account
     *
     * @param prefix
     * @param userId
     * @param account
     * @return
     */
    protected Account createWxAccount(String prefix, String userId, YWAccount account) {
        AccountInfoTools.initTargetAppKeys();
        return createAccount(prefix, userId, account);
    }

    /**
     * With the service connected the account is built at once. Otherwise the thread waits on the
     * singleton, which onServiceConnected wakes, for at most two seconds. The account is then
     * built whether or not the service came up.
     */
    private Account createAccount(String prefix, String userId, YWAccount account) {
        Account tmp;
        if (mServiceConnected) {
            tmp = new Account(IMChannel.createEgoAccount(prefix + userId), prefix);
        } else {
            synchronized (sInstance) {
                // Checked again under the lock, so a connection made between the first check and
                // taking the lock does not cost a wait.
                if (mServiceConnected) {
                    tmp = new Account(IMChannel.createEgoAccount(prefix + userId), prefix);
                } else {
                    try {
                        sInstance.wait(2 * 1000);//最多2秒
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    tmp = new Account(IMChannel.createEgoAccount(prefix + userId), prefix);
                }
            }
        }
        // The prefix and YWAccount are attached after construction in all three branches.
        tmp.setPrefix(prefix);
        tmp.setYWAccount(account);
        return tmp;
    }

    /**
     * Keeps mServiceConnected in step with the IMChannel service. On connect it wakes any thread
     * waiting in createAccount.
     */
    private IServiceConnectListener mServiceListener = new IServiceConnectListener() {

        @Override
        public void onServiceDisConnected(int error) {
            if (IMChannel.DEBUG) WxLog.d(TAG, "onServiceDisConnected");
            mServiceConnected = false;
        }

        @Override
        public void onServiceConnected() {
            if (IMChannel.DEBUG) WxLog.d(TAG, "onServiceConnected");
            // The flag is set before notifyAll, so a woken thread, or one that checks under the
            // lock later, sees the service as connected.
            mServiceConnected = true;
            synchronized (sInstance) {
                sInstance.notifyAll();
            }
        }

    };

    /**
     * Copies each communication type change into the shared NetWorkState returned by
     * getNetWorkState.
     */
    private ICommuStateListener mCommuListener = new ICommuStateListener() {

        @Override
        public void onCommuTypeChange(WXType.WXCommuType commuType) {
            mNetWorkState.setCommuType(commuType);
            WxLog.i(TAG, "commu state change" + commuType.getValue());
        }

    };

    /** 添加网络监听器 **/
    public void addCommuListener(ICommuStateListener listener) {
        IMChannel.addCommuStateListener(listener);
    }

    public NetWorkState getNetWorkState() {
        return mNetWorkState;
    }

    public static Application getApplication() {
        return (Application) SysUtil.sApp;
    }

    private static String mPreFix;
    private static IOpenAccountAdapter mOpenAccountAdapter;

    /**
     * Maps the class name joined to the field name (for example "layout" plus "main" gives
     * "layoutmain") to a resolved resource id.
     */
    private static HashMap<String, Integer> mIDCache = new HashMap<String, Integer>();
	/**
	 * When Tcms delivers custom push data, this sends a debug marker to IMChannel and starts
	 * auto-login without the per-app switch.
	 */
	private static TcmsOperWrapper.CustomPushDataListener sCustomDataListener = new TcmsOperWrapper.CustomPushDataListener() {
		@Override
		public void onCustomPushData(String data) {
			WxLog.w("YWChannel", "onCustomPushData data=" + data+" start AutoLogin");
			IMChannel.handleDebugData("activeim", "activeim");
			YWChannel.doAutoLoginImpl();
		}
	};

    /**
     * For IMChannel app id 2 the id is read by reflection from the R inner class of the resource
     * package, then cached. In other cases, or when reflection fails outside debug,
     * Resources.getIdentifier is used. The result is 0 when nothing is found or no Resources are
     * available.
     */
    public static int getIdByName(String classname, String id_name) {
        if (IMChannel.getAppId() == 2) {
            //seller加速id获取
            try {
                Integer v = mIDCache.get(classname + id_name);
                if (v != null) {
                    return v;
                }
                Class cls = Class.forName(getResourcesPackageName() + ".R$"
                        + classname);
                Field field = cls.getField(id_name);
                int id_key = field.getInt(field);
                // The cache is cleared completely once it holds more than 1000 entries, just
                // before the next insert, so it never grows past 1001.
                if (mIDCache.size() > 1000) {
                    mIDCache.clear();
                }
                mIDCache.put(classname + id_name, id_key);
                return id_key;
            } catch (Exception e) {
                // In debug builds a reflection failure returns 0 at once and does not try
                // getIdentifier.
                if (YWChannel.isDebug()) {
                    e.printStackTrace();
                    return 0;
                }
                Resources resources = YWChannel.getResources();
                if (resources == null) {
                    return 0;
                } else {
                    return resources.getIdentifier(id_name, classname,
                            getResourcesPackageName());
                }
            }
        } else {
            Resources resources = YWChannel.getResources();
            if (resources == null) {
                return 0;
            } else {
                return resources.getIdentifier(id_name, classname,
                        getResourcesPackageName());
            }
        }
    }

    /**
     * Package-private; the only shown instance is sInstance. Construction registers it with
     * DumpCenter so dump can print version info.
     */
    YWChannel() {
        DumpCenter.addListener(this);
    }

    /**
     * Volatile because the service listener writes it on a callback thread while createAccount
     * reads it before taking the lock.
     */
    private static volatile boolean mServiceConnected = false;
    private static YWChannel sInstance = new YWChannel();
    private static NetWorkState mNetWorkState = new NetWorkState();

    @Deprecated
    public static YWChannel getInstance() {
        return sInstance;
    }

    /**
     * Only a non-empty prefix is cached, so an empty result from AccountInfoTools is looked up
     * again on the next call.
     */
    private String getPreFix() {
        if (!TextUtils.isEmpty(mPreFix)) {
            return mPreFix;
        }
        mPreFix = AccountInfoTools.getPrefix(mAppKey);
        return mPreFix;
    }

    public static String getAppKey() {
        return mAppKey;
    }

    protected static IOpenAccountAdapter getOpenAccountAdapter() {
        return mOpenAccountAdapter;
    }

    public static void setOpenAccountAdapter(IOpenAccountAdapter openAccountAdapter) {
        WxLog.d(TAG, "YWChannel setOpenAccountAdapter");
        mOpenAccountAdapter = openAccountAdapter;
    }

    /**
     * Returns an empty string rather than null when no open-account adapter is set.
     */
    protected static String getSessionId() {
        if (mOpenAccountAdapter == null) {
            WxLog.d(TAG, "YWChannel getSessionId mOpenAccountAdapter is null");
            return "";
        }
        return mOpenAccountAdapter.getSessionId();
    }

    /**
     * As with the session id, an unset adapter gives an empty string.
     */
    protected static String getOpenId() {
        if (mOpenAccountAdapter == null) {
            WxLog.d(TAG, "YWChannel getOpenId mOpenAccountAdapter is null");
            return "";
        }
        return mOpenAccountAdapter.getOpenId();
    }

    /**
     * Does nothing except log when no adapter is set.
     */
    protected static void refreshSId() {
        if (mOpenAccountAdapter == null) {
            WxLog.d(TAG, "YWChannel refreshSId mOpenAccountAdapter is null");
            return;
        }
        mOpenAccountAdapter.refresh();
    }


    /**
     * Volatile so initPinyin's unlocked check sees the value written inside the synchronized
     * loader.
     */
    private static volatile boolean sPinyinInited = false;

    /**
     * Synchronized so two worker threads cannot build the table together; the second sees the flag
     * and returns. The flag is set only after a non-empty table is built, so a read failure lets a
     * later initPinyin try again.
     */
    private static synchronized void initPinyinTable() {
        if (sPinyinInited) {
            return;
        }
        WxLog.d(TAG, "initPinyinTable");
        StringBuilder sb = new StringBuilder();
        InputStream input = null;
        BufferedReader reader = null;
        try {
            input = SysUtil.sApp.getAssets().open("pinyin.dat");
            reader = new BufferedReader(new InputStreamReader(input));
            String line = null;
            // Lines are joined with no separator, so a line ending in "12" followed by one
            // starting "3," gives the entry "123".
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            String content = sb.toString();
            if (!TextUtils.isEmpty(content)) {
                String[] value = content.split(",");
                if (value != null && value.length > 0) {
                    int length = value.length;
                    List<Integer> list = new ArrayList<Integer>();
                    for (int i = 0; i < length; i++) {
                        // Blank entries and entries that do not parse as integers are skipped, so
                        // the table holds only the valid numbers, in file order.
                        if (!TextUtils.isEmpty(value[i])) {
                            String item = value[i].trim();
                            if (!TextUtils.isEmpty(item)) {
                                try {
                                    int v = Integer.parseInt(item);
                                    list.add(v);
                                } catch (NumberFormatException e) {
                                    continue;
                                }
                            }
                        }
                    }
                    int size = list.size();
                    char[] tmpTable = new char[size];
                    for (int i = 0; i < size; i++) {
                        // Each number is narrowed to a char; values above 65535 keep only their
                        // low 16 bits.
                        tmpTable[i] = (char) (int) list.get(i);
                    }
                    PinYinUtil.setMain_pinyin_table(tmpTable);
                    sPinyinInited = true;
                }
            }
        } catch (IOException e) {
            // table stays uninitialised
        } catch (NullPointerException e1) {
        } finally {
            try {
                // The reader is closed before the stream it wraps; a failure there skips the
                // stream's own close.
                if (reader != null) {
                    reader.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                // ignore close failure
            }
        }
    }

    /**
     * Returns at once once the table is loaded; otherwise the load runs on the thread pool and
     * this method does not wait for it.
     */
    public static void initPinyin() {
        if (sPinyinInited) {
            return;
        }
        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {

            @Override
            public void run() {
                initPinyinTable();
            }
        });
    }

    public static void setClassLoader(ClassLoader classLoader) {
        mClassLoader = classLoader;
    }

    public static ClassLoader getClassLoader() {
        return mClassLoader;
    }

    /**
     * Resources set through setResourcesAndPackageName take priority; otherwise the application's
     * are cached on first use.
     */
    public static Resources getResources() {
        if (mResources == null) {
            mResources = SysUtil.sApp.getResources();
        }

        return mResources;
    }

    /**
     * Not cached: the application package name is read again on each call while no override is
     * set.
     */
    public static String getResourcesPackageName() {
        if (!TextUtils.isEmpty(mResourcePackageName)) {
            return mResourcePackageName;
        }
        return SysUtil.sApp.getPackageName();
    }

    /**
     * Both values are replaced together, and getIdByName uses them to resolve ids from a different
     * resource package.
     */
    public static void setResourcesAndPackageName(Resources resources, String packageName) {
        mResources = resources;
        mResourcePackageName = packageName;
    }

    public static void setEnableInitUT(boolean enableInitUT) {
        UTWrapper.setEnableInitUT(enableInitUT);
    }

    private static void otherInit(String appkey, Application application, int appid) {
        boolean enableInitUT = UTWrapper.getEnableInitUT();
        WxLog.d(TAG, "otherInit appkey=" + appkey + " enableInitUT =" + enableInitUT);
        if (appid != 2 && enableInitUT) {
            try {
                UTAnalytics.getInstance().setContext(application);
                UTAnalytics.getInstance().setAppApplicationInstance(application);
                UTAnalytics.getInstance().setRequestAuthentication(new UTSecuritySDKRequestAuthentication(appkey));
                UTAnalytics.getInstance().turnOffCrashHandler();
                if (SysUtil.isDebug()) {
                    UTAnalytics.getInstance().turnOnDebug();
                    WxLog.d(TAG + "@offCheck", "turnedOn UT Debug  !");
                } else {
                    WxLog.d(TAG + "@offCheck", "turnedOff UT Debug  !");
                }
                UTAnalytics.getInstance().setAppApplicationInstance(application);
                UTWrapper.initOpenIM(IMChannel.getVersionCode());
            } catch (Throwable e) {
                WxLog.w(TAG, "ut init fail e=" + e.getMessage());
            }
        } else if (appid == 2) {
            if (SysUtil.isDebug()) {
                UTAnalytics.getInstance().setContext(application);
                UTAnalytics.getInstance().setAppApplicationInstance(application);
                UTAnalytics.getInstance().setRequestAuthentication(new UTSecuritySDKRequestAuthentication(appkey));
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("debug_api_url", "http://ut-debug.example/online/UploadRecords.do");
                map.put("debug_key", String.valueOf(ApplicationBuildInfo.getVersionCode()));
                UTAnalytics.getInstance().turnOffCrashHandler();
                UTAnalytics.getInstance().turnOffAutoPageTrack();
                UTAnalytics.getInstance().turnOnDebug();
                UTTeamWork.getInstance().turnOnRealTimeDebug(map);
                WxLog.d(TAG + "@offCheck", "turnedOn UT Debug & RealTimeDebug  !");
            } else {
                WxLog.d(TAG + "@offCheck", "turnedOff UT Debug & RealTimeDebug  !");
            }
        }
    }

    public static void prepareTargetKeys(List<String> accounts) {
    }

    public static void prepareTargetAppKeys(List<String> appkeys) {
    }

    /**
     * Called through DumpCenter, where the constructor registered this instance; prints the same
     * branch and commit info the static block logs.
     */
    @Override
    public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        writer.println("openIMCore Info:");
        writer.println("  branch:" + SDKVersionWrapper.getBranchInfo());
        writer.println("  commit:" + SDKVersionWrapper.getCommintInfo());
    }
}
