/*
 * Keeps the static state of an IM channel. prepare or prepareWx records the app id, key,
 * environment and version string, and sets up the socket and HTTP channels. init then creates the
 * in-process IO, tells the connection listeners, and starts tracking the activity lifecycle.
 * prepare must come first: init uses the application it stores, and it needs the network manager
 * that prepare registers on a worker thread. The three listener sets are each guarded by their own
 * monitor, and the IO reference is guarded by sSync. System events reach sSysListener, which
 * passes account logout and network type changes on to listeners, while the lifecycle callbacks
 * track foreground state, time activity switches and, for app id 2, schedule a process exit after
 * a long stay in the background.
 */
package com.alibaba.mobileim.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mobileim.channel.constant.B2BConstant;
import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.constant.WXType.WXCommuType;
import com.alibaba.mobileim.channel.constant.WXType.WXDevType;
import com.alibaba.mobileim.channel.constant.WXType.WXEnvType;
import com.alibaba.mobileim.channel.constant.WXType.WXSysEventType;
import com.alibaba.mobileim.channel.event.IAccountChangeListener;
import com.alibaba.mobileim.channel.event.ICommuStateListener;
import com.alibaba.mobileim.channel.event.IDegradeStrategyChangeNotify;
import com.alibaba.mobileim.channel.event.IServiceConnectListener;
import com.alibaba.mobileim.channel.service.DataNetworkManager;
import com.alibaba.mobileim.channel.service.IWXSysListener;
import com.alibaba.mobileim.channel.service.InetIO;
import com.alibaba.mobileim.channel.service.InetIOImpl;
import com.alibaba.mobileim.channel.service.InetIOInterface;
import com.alibaba.mobileim.channel.service.WXContextDefault;
import com.alibaba.mobileim.channel.service.WXContextManager;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.xplugin.tcms.PushManager;
import com.alibaba.mobileim.xplugin.tcms.TcmsOperWrapper;
import com.alibaba.util.IMUtilConfig;
import com.alibaba.wxlib.jnilib.SoInstallMgrSdk;
import com.alibaba.wxlib.log.DumpCenter;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SimpleKVStore;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class IMChannel implements DumpCenter.IDumpListener {

	static {
		ReportUtil.addClassCallTime(345745035);
		ReportUtil.addClassCallTime(966376269);
	}

	public static final boolean ENABLE_VIEW_CHEATER = true;

	public static final int BIND_LOCAL = 0x000000001;

	public interface DebugDataHandler{
		void onHandleDebugData(String apiName, String data);
	}


	public static int sAppId;

	public static String sAppKey;

	public static long startTime;

	public static long startTimeForActivityCallback;

	private static boolean runFromLauncher;

	private static DataNetworkManager mDataNetworkManager;

	private static String appSecretKey;
	private static final String LIFECYCLETAG = "Lifecycle";

	private static WXEnvType sEnvType;

	private static DebugDataHandler mDebugDataHandler;
	private static String sImVersion;

	/**
	 * These are HashSets, so adding the same listener twice keeps a single entry. Every add,
	 * remove and notify locks the set itself.
	 */
	private static Set<IServiceConnectListener> sServiceListeners = new HashSet<IServiceConnectListener>();
	private static Set<ICommuStateListener> sCommuListeners = new HashSet<ICommuStateListener>();
	private static Set<IAccountChangeListener> sAccountListeners = new HashSet<IAccountChangeListener>();
	public static Boolean DEBUG = true;
	public static boolean sXpushEnable = true;

	/**
	 * Holds the local class name of the last paused activity and the time it paused. It is reset
	 * to null when the app goes to the background, and onActivityResumed reads null as a return
	 * from the background.
	 */
	private static String preActivity;
	private static long preAcitivityPausedTime;
	private static Runnable exitAppRunnable;
	private static Handler uiHandler;
	private static int sSelector = 0;

	/**
	 * Guards mIo in getIInetIO, bindInetService and unbindInetService.
	 */
	private static Object sSync = new Object();
	public static String sClientId;
	public static boolean isFirstRunApp = true;

	static {
		// Set when the class loads; prepareInternal later replaces it with WXUtil.isDebug for the
		// application.
		DEBUG = SysUtil.isDebug();
	}
	private static final IMChannel sMgr = new IMChannel();

	private static final String APITAG = "IMChannel" + ".api";
	private static final String TAG = "IMChannel";

	private static final String DOMAIN = "domain";
	/**
	 * Incremented on resume and decremented on pause; onActivityStopped treats zero as the app
	 * leaving the foreground.
	 */
	private static int foregroundActivityCount = 0;

	private static InetIOInterface mIo;
	private static boolean shouldExitApp = true;




	/**
	 * Shared handler for system events. prepareInternal registers it as sListener for app id 2,
	 * and it is handed to WXServiceProxy when the IO connects. Login events are ignored; only
	 * logout and network state events reach listeners.
	 */
	private static IWXSysListener sSysListener = new IWXSysListener() {

		@Override
		public void onWXInfoSysListener(int eventType, String msg) {
			if (WXSysEventType.account_login.getValue() == eventType) {

			}else if (WXSysEventType.account_logout.getValue() == eventType) {				
				// Iterates while holding the set's lock, as add and remove do.
				synchronized (sAccountListeners) {
					for (Iterator<IAccountChangeListener> iter = sAccountListeners.iterator(); iter.hasNext();) {
						IAccountChangeListener listener = iter.next();
						listener.onAccountLogOut();
					}
				}
			}

		}

		@Override
		public void onWXSysListener(int eventType, int value) {
			// The event's int value carries the new communication type. HttpChannel gets the type
			// first, then every communication listener gets the same WXCommuType.
			if(WXSysEventType.net_state.getValue() == eventType){
				HttpChannel.getInstance().setCommuType(WXCommuType.valueOf(value));
				synchronized (sCommuListeners) {
					for (Iterator<ICommuStateListener> iter = sCommuListeners.iterator(); iter.hasNext();) {
						ICommuStateListener listener = iter.next();
						listener.onCommuTypeChange(WXCommuType.valueOf(value));
					}
				}
			}
		}
	};

	/*
	 * 初始化过程中，需要将IMChannel注册给DumpCenter
	 */
	private IMChannel(){
		DumpCenter.addListener(this);
	}

	public static void setDebugDataHandler(DebugDataHandler debugDataHandler){
		mDebugDataHandler = debugDataHandler;
	}

	/**
	 * Falls back to the given appId when B2BConstant maps the key to 0, and stores the result. It
	 * passes the app id's version suffix to prepareInternal, which throws IllegalArgumentException
	 * when the suffix is empty.
	 */
	public static void prepare(Context context, WXEnvType envType,
							   String appKey, int appId, String v) {


		SysUtil.setApplication(context);

		String suffix = AccountUtils.getVersionSuffixFromAppId(appId);
		String versionCode = getVersionCode();
		int id = B2BConstant.getAppId(appKey);
		if (id == 0) {
			id = appId;
		}
		sAppId = id;
		SysUtil.sAPPID = id;
		prepareInternal(context, envType, appKey, id, versionCode, suffix);
	}

	public static String getVersionCode() {
		String versionCode = "";
		try {
			String vName = "4.5.3";
			int startIndex = vName.indexOf(".");
			if (startIndex > 0) {
				startIndex = vName.indexOf(".", startIndex + 1);
				if (startIndex > 0) {
					startIndex = vName.indexOf(".", startIndex + 1);
					if (startIndex > 0) {
						vName = vName.substring(0, startIndex);
					}
				}
			}
			versionCode = vName;
			Log.i(TAG, "versionName = " + versionCode);
		} catch (Exception e) {
			throw new RuntimeException("Error Wangxin Version Code , Please Check !");
		}
		return versionCode;
	}

	/**
	 * Accepts only app id 2 and throws IllegalArgumentException for any other. Unlike prepare, the
	 * caller supplies the version code and suffix directly.
	 */
	public  static void prepareWx(Application application, WXType.WXEnvType envType, String appKey, int appId, String versionCode, String version) {  
		SysUtil.setApplication(application) ;

		if(appId == 2){
			prepareInternal(application, envType, appKey, appId, versionCode, version);
		}else{
			throw new IllegalArgumentException("该接口不是给非旺信应用调用, 请调用prepare接口");
		}
	}
	
	/**
	 * 初始化接口
	 */
	private static void prepareInternal(Context application, WXEnvType envType,
			String appKey, int appId, String versionCode, String version) {

		if (application == null) {
			throw new IllegalArgumentException("application is null");
		}
		if (TextUtils.isEmpty(version)) {
			throw new IllegalArgumentException("version suffix is empty");
		}
			
		// Network receivers are registered on a worker thread, so mDataNetworkManager may still be
		// null right after this method returns; onServiceConnect checks for that.
		WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
			@Override
			public void run() {
				registerReceivers();
			}
		});
		
		DEBUG = WXUtil.isDebug(SysUtil.sApp);
		
		IMChannel.sAppId = appId;
		SysUtil.sAPPID = appId;
		IMChannel.sAppKey = appKey;
		//在二方包里手动设置appkey
		if(InetIO.getInstance().isTcmsChannelUsed()){
			if(IMUtilConfig.sEnableXPushActiveIM){
				TcmsOperWrapper.getInstance().prepareTCMS((Application)application, appKey, envType);
			}else{
				TcmsOperWrapper.getInstance().prepareTCMS((Application)application, "", envType);
			}
		}
		// For example, version code "4.5.3" and suffix S give "4.5.3_ANDROID_S"; the socket and
		// HTTP channel inits below both receive this string.
		sImVersion = versionCode + "_ANDROID_" + version;
		SysUtil.setIMVersionCode(versionCode);
		sEnvType = envType;

		InetIO.java_nsetDebugFlag(DEBUG);
		byte devType = (byte)WXDevType.androidphone.getValue();

		SocketChannel.initStatic(sImVersion, envType, devType, appId);

		HttpChannel.initStatic(sImVersion, envType, appId);

		if(appId == 2){
			registerListener(sSysListener);
		}

		if (!DEBUG) { // only for release
			SoInstallMgrSdk.init(application);
		}
		// The degrade strategy manager is initialised only for app ids 3 and 8, while the getters
		// below query it for every app.
		if (sAppId == 3
				|| sAppId == 8) {
			DegradeStrategyMgr.getInstance().init(appId, envType);
		}
		// The log level depends on DEBUG, but it is set only for app ids 2 and OPENIM; other apps'
		// levels are not changed here.
		if (sAppId == 2
				|| sAppId == WXConstant.APPID.APPID_OPENIM) {
			WxLog.initLogLevel(DEBUG ? 3 : 255);
		}
		WxLog.i(APITAG, "prepare devType:" + devType + " envType:"
				+ envType.getValue() + " id:" + appId + "version = "
				+ sImVersion);
	}

	/**
	 * Builds the same "<code>_ANDROID_<suffix>" form as prepare, except that a fixed string is
	 * returned while SysUtil's init check is true.
	 */
	public static String getFullVersionName(int appId){
		String versionName = null;
		if(SysUtil.isCnTaobaoInit()){

			versionName = "0.1.2_IPHONE_TEST007_WW";
		}else {
			String suffix = AccountUtils.getVersionSuffixFromAppId(appId);
			String versionCode = getVersionCode();
			versionName = versionCode + "_ANDROID_" + suffix;
		}
		return versionName;
	}

	public static void changeAppIdForIMMsg(int appId){
		SocketChannel.changeAppIdForIMMsg(appId);
		WxLog.i(TAG, "changeAppId:" + appId);
	}

	public static String getIMVersion() {
		return sImVersion;
	}


	public static int getSdkEnableStatus(){
		int enable = DegradeStrategyMgr.getInstance().getSDKEnableStatus();
		WxLog.i(APITAG, "getSdkEnableStatus enable="+enable);
		return  enable;
	}

	/**
	 * 设置降级策略状态变化时的回调
	 */
	public static void setDegradeChangeNotify(IDegradeStrategyChangeNotify notify) {
		DegradeStrategyMgr.getInstance().setDegradeChangeNotify(notify);
	}

	public static  int getWXEnableStatus(){
		int enable = DegradeStrategyMgr.getInstance().getWangXinApkEnableStatus();
		WxLog.i(APITAG, "getWXEnableStatus enable="+enable);
		return  enable;
	}

	/**
	 * A non-empty account that AccountUtils does not treat as a P2P IM account gets a prefix added
	 * before the degrade check. An empty or null account is passed on unchanged.
	 */
	public static boolean canLoginImmediately(String account){
		boolean enable = false;
		if (!TextUtils.isEmpty(account)) {
			String uid = account;
			if (!AccountUtils.isSupportP2PImAccount(account)){
				uid = AccountUtils.addCnhHupanPrefix(account);
			}
			enable = DegradeStrategyMgr.getInstance().canLoginImmediately(uid);
		} else {
			enable = DegradeStrategyMgr.getInstance().canLoginImmediately(account);

		}
		WxLog.i(APITAG, "canLoginImmediately enable="+enable);
		return  enable;
	}
	
	public static void onCrash(String[] crashInfos) {
		DegradeStrategyMgr.getInstance().onCrash(crashInfos);
		WxLog.d(TAG, "onCrash");
	}


	public static Context getApplication() {
		return SysUtil.sApp;
	}

	public static IMChannel getInstance() {
		return sMgr;
	}

	public static SocketChannel getSocketApi() {
		return SocketChannel.getInstance();
	}

	public static HttpChannel getHttpApi() {
		return HttpChannel.getInstance();
	}

	/**
	 * Returns null, and logs a warning, until bindInetService or init has set the IO. Callers such
	 * as createEgoAccount pass that null on.
	 */
	static InetIOInterface getIInetIO() {
		InetIOInterface io = null;
		synchronized (sSync) {
			if (mIo != null) {
				io = mIo;
			} else {
				WxLog.w(TAG, "未成功绑定到任何service.");
			}
		}
		return io;
	}

	/**
	 * Listeners run under the set's lock before the system listener is attached to the proxy. The
	 * attach needs mDataNetworkManager from registerReceivers; without it only an error is logged
	 * and no system events are wired.
	 */
	private static void onServiceConnect(InetIOInterface io) {
		WxLog.i(APITAG, "notify serviceConnected appId:" + sAppId);
		synchronized (sServiceListeners) {
			for (Iterator<IServiceConnectListener> iter = sServiceListeners.iterator(); iter.hasNext();) {
				IServiceConnectListener listener = iter.next();
				listener.onServiceConnected();
			}
		}

		if(mDataNetworkManager != null){
			WXServiceProxy.getInstance().addWxSysListener(sSysListener, io, sAppId, mDataNetworkManager);
		}else{
			WxLog.e(TAG, "mDataNetworkManager is null");
		}

	}


	/**
	 * Reads the environment saved by setDebugDomain. When nothing is saved, the default 0 is
	 * converted through WXEnvType.valueOf.
	 */
	public static WXEnvType getDomain(Context context) {
		int type = SimpleKVStore.getIntPrefs(context, DOMAIN, 0);
		return WXEnvType.valueOf(type);
	}

	public static WXEnvType getEnvType() {
		return sEnvType;
	}

	/**
	 * Throws when DEBUG is false. It saves the environment only in the main process, judged by a
	 * process name without a colon, but re-initialises both channel domains in every process.
	 */
	public static void setDebugDomain(Context context, WXEnvType envType) {
		if (!DEBUG) {
			RuntimeException e = new RuntimeException(
					"just for DEBUG = true");
			WxLog.e(TAG, "setDebugDomain", e);
			throw e;
		}

		// 只在主进程写入
		String processName = SysUtil.getCurProcessName(context);
		if (processName != null && (processName.indexOf(":") == -1)) {
			SimpleKVStore.setIntPrefs(DOMAIN, envType.getValue());
		}
		HttpChannel.initDomain(envType);
		SocketChannel.initDomain(envType);
	}

	/**
	 * Connects the IO, which runs in this process, and tells the connection listeners; nothing
	 * happens while it is connected already. The flags are those of Context.bindService.
	 */
	public void bindInetService(int flags) {
		// A second call while connected returns before notifying anyone, so listeners hear one
		// connect per bind.
		InetIOInterface io;
		synchronized (sSync) {
			if (mIo != null) {
				return;
			}
			mIo = new InetIOImpl();
			io = mIo;
		}
		onServiceConnect(io);
	}

	/**
	 * Drops the IO connection and tells the connection listeners; nothing happens while it is not
	 * connected.
	 */
	public void unbindInetService() {
		synchronized (sSync) {
			if (mIo == null) {
				return;
			}
			mIo = null;
		}
		// The IO reference is cleared before the listeners run, so getIInetIO already returns null
		// inside their callbacks. Each service listener is told of the disconnect with reason 0.
		synchronized (sServiceListeners) {
			for (IServiceConnectListener listener : sServiceListeners) {
				listener.onServiceDisConnected(0);
			}
		}
	}

	public static void addServiceConnectListener(
			IServiceConnectListener listener) {
		if (DEBUG) {
			WxLog.i(APITAG, "addServiceConnectListener");
		}
		synchronized (sServiceListeners) {
			sServiceListeners.add(listener);
		}		
	}
	public static void removeServiceConnectListener(
			IServiceConnectListener listener) {
		WxLog.i(APITAG, "removeServiceConnectListener");
		synchronized (sServiceListeners) {
			sServiceListeners.remove(listener);
		}			
	}

	public static void addCommuStateListener(ICommuStateListener listener) {
		if (DEBUG) {
			WxLog.i(APITAG, "addCommuStateListener");
		}
		synchronized (sCommuListeners) {
			sCommuListeners.add(listener);
		}
	}

	public static void removeCommuStateListener(ICommuStateListener listener) {
		WxLog.i(APITAG, "removeCommuStateListener");
		synchronized (sCommuListeners) {
			sCommuListeners.remove(listener);
		}
	}

	public static void addAccountChangeListener(IAccountChangeListener listener) {
		if (DEBUG) {
			WxLog.i(APITAG, "addAccountChangeListener");
		}
		synchronized (sAccountListeners) {
			sAccountListeners.add(listener);
		}
	}

	public static void removeAccountChangeListener(IAccountChangeListener listener) {
		WxLog.i(APITAG, "removeAccountChangeListener");
		synchronized (sAccountListeners) {
			sAccountListeners.remove(listener);
		}
	}

	/**
	 * account must be non-null, since it is trimmed. The degrade manager gets the untrimmed value,
	 * while the proxy gets the trimmed one.
	 */
	public static EgoAccount createEgoAccount(String account) {
		WxLog.i(APITAG, "createEgoAccount:" + account);
		DegradeStrategyMgr.getInstance().setCurrentUserId(account);
		return WXServiceProxy.getInstance().getEgoAccount(getIInetIO(),
				account.trim());
	}



	private static boolean ifDebug() {
		boolean b = WXUtil.isDebug(SysUtil.sApp);
		WxLog.i(TAG, "ifDebug() = " + b);
		return b;
	}

	protected static String getAppSecretKey() {
		return appSecretKey;
	}



	/**
	 * The crash text is added only when non-empty, while the app id is always added. The intent
	 * goes out as a global broadcast through the application.
	 */
	public static void broadCastWangXingCrashInfo(String info) {
		Intent intent = new Intent("com.alibaba.mobileim.crash_info");
		if (!TextUtils.isEmpty(info)) {
			intent.putExtra("crashInfo", info);
		}
		intent.putExtra("appid", sAppId);
		SysUtil.sApp.sendBroadcast(intent);
	}

	public static int getAppId() {
		return sAppId;
	}

	//是否是旺信的appId
	public static boolean isWxAppId(){
		return sAppId == 2;
	}

	//是否是手淘的appId
	public static boolean isTBAppid(){
		return sAppId == 3;
	}

	/**
	 * Equal source and target names are skipped, which also covers two nulls; the time is sent as
	 * a string measure.
	 */
	public static void activityLaunchMonitorCommit(String fromActivityName, String toActivityName, long time) {
		if(TextUtils.equals(fromActivityName, toActivityName)) {
			return;
		}
		String[] dimensionKeys = {"FromActivity", "ToActivity"};
		String[] dimensionValus = {fromActivityName, toActivityName};
		String[] measureKey = {"TimeCost"};
		String[] measureValue = {time + ""};
		if(SysUtil.isDebug()){
			WxLog.i("IMChannel", "fromActivity:" + fromActivityName + ", " + "toActivity:" + toActivityName + ", timeCost:" + time);
		}
		AppMonitorWrapper.statCommit("Core", "ActivityLaunchTime", dimensionKeys, dimensionValus, measureKey, measureValue);
	}

	public static String getAppKey() {
		return sAppKey;
	}

	/**
	 * sListener is told of a service_state event with value 0 before the IO is created. The IO is
	 * then created and listeners are notified, without the early return that bindInetService has.
	 */
	public static void init() {
		if(sListener != null) {
			WxLog.i(TAG, "before call onWXSysListener()");
			sListener.onWXSysListener(WXSysEventType.service_state.getValue(), 0);
			WxLog.i(TAG, "after call onWXSysListener()");
		}

		mIo = new InetIOImpl();

		onServiceConnect(mIo);

		try {
			// The exit runnable is built before the callbacks are registered; onActivityStopped
			// and onActivityResumed use it only when it is non-null.
			initExitAppRunnable();
			((Application) (IMChannel.getApplication().getApplicationContext())).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

				@Override
				public void onActivityStopped(Activity activity) {
					if(IMChannel.DEBUG){
						WxLog.d(LIFECYCLETAG, "onActivityStopped:" + activity.getLocalClassName());
					}

					// The next activity resumes before the previous one stops. Switching from A to
					// B gives pause A (0), resume B (1), then stop A with 1, so nothing happens;
					// only a stop with no resumed activity counts as going to the background.
					if(foregroundActivityCount == 0) {

						preActivity = null;//重置

						SysUtil.setForeground(false);
						InetIO.getInstance().java_nSetForeground(0);
						WxLog.d(TAG, "shouldExitApp:" + shouldExitApp + ", uiHandler:" + (uiHandler == null) + ", exitAppRunnable:" + (exitAppRunnable == null));

						// The delay is 60,000 ms (one minute) in debug and 1,800,000 ms (30
						// minutes) in release; any later resume cancels it.
						if (uiHandler != null
								&& exitAppRunnable != null
								&& shouldExitApp) {
							if (DEBUG) {
								uiHandler.postDelayed(exitAppRunnable,
										60 * 1000);
							} else {
								uiHandler.postDelayed(exitAppRunnable,
										30 * 60 * 1000);
							}
						}
					}
				}

				@Override
				public void onActivityStarted(Activity activity) {
					if(IMChannel.DEBUG){
						WxLog.d(LIFECYCLETAG, "onActivityStarted:" + activity.getLocalClassName());
					}
				}

				@Override
				public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

				}

				@Override
				public void onActivityResumed(Activity activity) {
					// A heartbeat goes out only on the change from background to foreground,
					// because the flag is set true right after.
					if (!SysUtil.isForeground()) {
						TcmsOperWrapper.getInstance().sendHeartBeat();
					}
					SysUtil.setForeground(true);
					InetIO.getInstance().java_nSetForeground(1);

					if (uiHandler != null && exitAppRunnable != null) {
						uiHandler.removeCallbacks(exitAppRunnable);
					}

					foregroundActivityCount++;

					if(IMChannel.DEBUG){
						WxLog.d(LIFECYCLETAG, "onActivityResumed:" + activity.getLocalClassName());
					}
					long time = System.currentTimeMillis();
					String fullAcitivityName = activity.getClass().getName();
					// The short name is the text after the last dot; for example,
					// "com.example.ChatActivity" gives "ChatActivity".
					String activityName = activity.getClass().getName().substring(fullAcitivityName.lastIndexOf(".") + 1);
					//记录时间
					if (preActivity == null) {//从后台切回来
						// The launch time since startTime is reported once, then the flag is
						// cleared so later returns from the background are not counted as
						// launches.
						if(runFromLauncher) {
							activityLaunchMonitorCommit("Launcher", activityName, time - startTime);
							runFromLauncher = false;
						}
						// Every return from the background refreshes the server time of each
						// stored context.
						Map<String,WXContextDefault> wxContextMap = WXContextManager.getInstance().getCTXMap();
						//更新服务器时间
						if(wxContextMap != null && wxContextMap.size() > 0){
							for(Map.Entry<String, WXContextDefault> map : wxContextMap.entrySet()){
								map.getValue().updateServerTime();
							}
						}

					} else if (!preActivity.equals(activity.getLocalClassName())) {//Activity切换
						// Only a switch to a different activity is timed, measured from the moment
						// the previous one paused; resuming the same activity reports nothing.
						String preActivityName = preActivity.substring(preActivity.lastIndexOf(".") + 1);
						activityLaunchMonitorCommit(preActivityName, activityName, time - preAcitivityPausedTime);
					}
					if (InetIO.getInstance().isTcmsChannelUsed()) {
						TcmsOperWrapper.getInstance().clearWearyCheck();
					}
				}

				@Override
				public void onActivityPaused(Activity activity) {
					if(IMChannel.DEBUG){
						WxLog.d(LIFECYCLETAG, "onActivityPaused:" + activity.getLocalClassName());
					}
					// Records the activity and the time that onActivityResumed uses for the switch
					// measurement.
					foregroundActivityCount--;
					IMChannel.preActivity = activity.getLocalClassName();
					IMChannel.preAcitivityPausedTime = System.currentTimeMillis();
				}

				@Override
				public void onActivityDestroyed(Activity activity) {
					if(IMChannel.DEBUG){
						WxLog.d(LIFECYCLETAG, "onActivityDestroyed:" + activity.getLocalClassName());
					}
				}

				@Override
				public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
					if(IMChannel.DEBUG){
						WxLog.d(LIFECYCLETAG, "onActivityCreated:" + activity.getLocalClassName());
					}
				}
			});

		} catch (Exception e) {
			WxLog.w(TAG, e.getMessage());
		}

		// The stored status defaults to 1. It is forwarded to the IO, and only the value 1 keeps
		// the app relying on the push channel.
		if (PushManager.isRelyOnXPush()) {
			SharedPreferences pref = IMPrefsTools.getPreferences(SysUtil.sApp, "xpush_status");
			int xpushStatus = pref.getInt("xpushStatus", 1);
			InetIO.getInstance().notifyXPushEnableWrapper(xpushStatus);
			PushManager.setRelyOnXPush(xpushStatus == 1);
		}
		/*
		* 异步初始化DozeManager
		*/
		WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
			@Override
			public void run() {
				DozeManager.init();
			}
		});
	}

	public static String getPreActivity() {
		return null == IMChannel.preActivity ? "no activity" : preActivity;
	}

	/**
	 * Only app id 2 with shouldExitApp true at this point gets the handler and the runnable.
	 * Otherwise both stay null and no exit is ever scheduled.
	 */
	private static void initExitAppRunnable() {
		if (IMChannel.getAppId() == 2
				&& shouldExitApp) {
			WxLog.d(TAG, "initExitAppRunnable()");
			uiHandler = new Handler(Looper.getMainLooper());
			exitAppRunnable = new Runnable() {

				// Activities are first asked to close through a local broadcast, and the process
				// exits 500 ms later on the main looper.
				public void run() {
					WxLog.d(TAG, "exit app!");
					Intent localIntent = new Intent(
							"action_clear_activity");
					LocalBroadcastManager
							.getInstance(IMChannel.getApplication())
							.sendBroadcast(localIntent);
					uiHandler.postDelayed(new Runnable() {
						public void run() {
							System.runFinalization();
							System.exit(0);
						}
					}, 500);
				}
			};

		}
	}

	private static IWXSysListener sListener;

	/**
	 * Holds a single listener, so a later call replaces the earlier one. init sends it the
	 * service_state event.
	 */
	public static void registerListener(IWXSysListener listener){
		sListener = listener;
	}

	public static void handleDebugData(String apiName, String data){
		if(mDebugDataHandler != null){
			mDebugDataHandler.onHandleDebugData(apiName, data);
		}
	}

	/**
	 * A private channel selects domain 3 and a public one selects domain 2.
	 */
	public static void setChannelPublic(boolean isPublic) {
		if (!isPublic) {
			SysUtil.setShareChannelDomain(3);
		} else {
			SysUtil.setShareChannelDomain(2);
		}
	}

	/**
	 * Runs on a worker thread. In debug builds a failure is rethrown there, while in release it is
	 * only logged.
	 */
	private static void registerReceivers() {
		try{
			mDataNetworkManager = DataNetworkManager.getInstance();
			mDataNetworkManager.registerNetBroadCastReceiver(getApplication());
		}catch(Throwable e){
			if(DEBUG){
				throw e;
			}
			WxLog.e(TAG, "registerReceivers err=" + e.getMessage());
		}
	}

	@Override
	public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
		// Prints only when the first argument is "IMChannel"; null or empty arguments print
		// nothing.
		if (args == null || args.length < 1 || !"IMChannel".equals(args[0])) {
			return;
		}

		writer.println("IMChannel Info:");
		writer.println("  AppCid:" + sClientId);
	}

	/**
	 * Read each time the app goes to the background, so false stops later exits but does not
	 * cancel one already posted. init's exit-runnable setup also reads it, once.
	 */
	public static void setShouldExitApp(boolean should) {
		WxLog.d(TAG, "setShouldExitApp:" + should);
		shouldExitApp = should;
	}

}
