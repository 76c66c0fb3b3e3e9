/*
 * Holds process-wide state for the library as static fields and offers helpers around it. The
 * central field is the application Context stored by setApplication, which most methods read
 * through sApp; beside it sit cached flags for debug mode, process names and main-process status.
 * getDataNetworkType, for a channel with bit 0 set, passes the stored TCMS connect status to
 * checkAndRestartTCMSService. That watchdog times failing logins and, through reflective static
 * calls, asks other classes to reconnect or restart the service. Other helpers read /proc and
 * ActivityManager for process names, call static methods by reflection, throttle actions through
 * SharedPreferences and probe notification permission per API level. setApplication must run
 * before any method that dereferences sApp without a null check.
 */
package com.alibaba.wxlib.util;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.UserHandle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.alibaba.wxlib.jnilib.CallJNI;
import com.alibaba.wxlib.log.BaseLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.List;
import java.util.UUID;

/**
 * Every member is static, so each field is one value shared by all callers in the process; none of
 * the fields is synchronized or volatile.
 */
@SuppressWarnings({
		"unchecked", "rawtypes", "unused"
})
public class SysUtil {
	public static final String TAG = "SysUtil";

	/**
	 * 是否上传错误日志，默认为true
	 */
	public static boolean UPLOAD_ERROR_LOG = true;
	// Only setShareChannelDomain writes this, and it always stores CHANNEL_PRIVATE;
	// getShareChannelDomain returns the constant directly rather than reading this field.
	private static int shareChannel = -1;
	/**
	 * application应用的主context
	 */
	public static Context sApp;

	/**
	 * 当前使用的数据网络类型
	 */
	public static int sDataNetworkTypeOfTcp;
	// Last connect status stored for the TCMS channel; checkAndRestartTCMSService treats 0 as a
	// pending or failed login and any nonzero value as success.
	public static int sDataNetworkTypeOfTcms;

	/**
	 * TTID
	 */
	public static String sTTID = "";
	/**
	 * APPID
	 */
	public static int sAPPID;

	public static String sSignature = "";

	/**
	 * 当前的进程名
	 */
	public static String currentProcessName;
	/**
	 * 当前的主进程名
	 */
	public static String mainProcessName;
	/**
	 * 是否主进程的缓存：-1未知，1是，0否
	 */
	public static int isMainProcess = -1;

	/**
	 * 应用appkey
	 */
	private static String sAppkey;

	private static String sImVersionCode;

	/**
	 * 通道模式，-1表示未设置
	 */
	public static int sInetMode = -1;

	// Together with the null check in setApplication, makes the first non-null context stick:
	// later calls replace sApp only while it is still null.
	private static boolean hasSetApplication = false;

	// SystemClock.elapsedRealtime in milliseconds when the current failing TCMS login began, or 0
	// while no timing is running; only checkAndRestartTCMSService reads and resets it.
	private static long imLoginStartTime = 0;
	// Reconnect attempts since the last success or reset; once it reaches 3 the watchdog restarts
	// the whole service instead of reconnecting.
	private static int restartConnectionCount = 0;
	// 登录超时时间
	private static int LOGIN_TIMEOUT = 35000; // 35秒

	// Share-channel domain values; the share-channel getter and setter only ever return or store
	// CHANNEL_PRIVATE.
	public static final int CHANNEL_PUBLIC = 2;
	public static final int CHANNEL_PRIVATE = 3;

	/**
	 * @param app
	 *            application
	 * */
	public static void setApplication(Context app) {
		// The context is accepted on the first call, or on any later call while sApp is still
		// null; once a non-null context is stored, later calls leave it in place.
		if (!hasSetApplication || sApp == null) {
			sApp = app;
			hasSetApplication = true;
		}
	}

	public static void loadSO() {

		// Native library setup is delegated entirely to CallJNI.init.
		CallJNI.init();

	}

	public static void setAppkey(String pAppkey) {
		sAppkey = pAppkey;
	}

	public static String getAppkey() {
		return sAppkey;
	}

	public static Context getApplication() {
		return sApp;
	}

	public static void setDataNetworkTypeOfTcp(int dateNetwordType) {
		SysUtil.sDataNetworkTypeOfTcp = dateNetwordType;
	}

	public static void setDataNetworkTypeOfTcms(int dateNetwordType) {
		SysUtil.sDataNetworkTypeOfTcms = dateNetwordType;
	}

	/**
	 * 返回前台开关 默认为true
	 */
	private static boolean isForeground = true;
	
	/*用来控制是否需要检查新版本*/
	public static boolean doCheckVersion = true;

    
	/**
	 * 前台开关为true且屏幕亮着时返回true
	 */
	public static boolean isForeground() {
		// Without an application context the screen state can't be read, so background is
		// reported. Otherwise the manual flag alone is not enough: a screen reported off (0) also
		// yields false.
		if (sApp == null) {
			return false;
		}
		int screenOn = isScreenOn();
		return isForeground && screenOn == 1;
	}

	/**
	 * 设置前台开关
	 * 
	 * @param isForeground
	 */
	public static void setForeground(boolean isForeground) {
		SysUtil.isForeground = isForeground;
	}

	/**
	 * 判断当前应用是否位于前台
	 * 
	 * @param context
	 * @return
	 */
	@Deprecated
	private static boolean _isForeground(Context context) {
		// Compares the top activity of the most recent task with this package. Any Throwable from
		// getRunningTasks leaves tasks null, and the result is false.
		if(context == null) return false;
		
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		if(am == null) return false;
		
		boolean isForeground = false;

		List<ActivityManager.RunningTaskInfo> tasks = null;
		try{
		    tasks = am.getRunningTasks(1);
		}catch(Throwable e){}
		
		if(tasks == null) return false;
		
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (topActivity.getPackageName().equals(context.getPackageName())) {
				isForeground = true;
			}
		}
		return isForeground;
	}

	/**
	 * 判断屏幕情况，其中亮屏幕为1，灭屏幕为0
	 * 
	 * @return
	 */
	public static int isScreenOn() {
		// Starts at 1 (on), so a missing context or a failed reflective call never makes
		// isForeground report background.
		int screenOn = 1;
		if (sApp == null) {
			return screenOn;
		}

		try {
			// PowerManager.isScreenOn is looked up and invoked by reflection; any exception,
			// including one from a null PowerManager, lands in the catch and keeps the default 1.
			Method mReflectScreenState = PowerManager.class
					.getMethod("isScreenOn");
			PowerManager pm = (PowerManager) sApp
					.getSystemService(Context.POWER_SERVICE);
			screenOn = (Boolean) mReflectScreenState.invoke(pm) ? 1 : 0;
		} catch (Exception e) {
			// 反射失败时按亮屏处理
		}

		return screenOn;
	}

	/**
	 * 是否锁屏了
	 * 
	 * @param context
	 * @return
	 */
	public static final boolean isScreenLocked(Context context) {
		// context and its KeyguardManager must be non-null; the result is true while the keyguard
		// restricts input.
		KeyguardManager mKeyguardManager = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		return mKeyguardManager.inKeyguardRestrictedInputMode();
	}

	/**
	 * 按通道类型返回当前的数据网络类型
	 */
	public static final int getDataNetworkType(int channelType) {


		// Bit 0 of channelType selects the TCMS channel, e.g. 1 and 3 take this branch while 2
		// takes the other. Each TCMS query also runs the login watchdog with the stored status
		// before returning it.
		if ((channelType & 1) == 1) { //TCMS
			checkAndRestartTCMSService(sDataNetworkTypeOfTcms);
			return sDataNetworkTypeOfTcms;
		} else { // Tr等其它自定义channel

			// A TCP type of 0 is promoted to 4 and stored while the network is up, so later calls
			// return 4 without checking again.
			if (sDataNetworkTypeOfTcp == 0 && isNetworkAvailable()) {
				sDataNetworkTypeOfTcp = 4;
			}

			return sDataNetworkTypeOfTcp;
		}

	}

	// Throws and catches an exception to capture the current stack, where index 0 is this method
	// itself. Frames before start are skipped, output stops at the first frame whose class name
	// contains stop, and frames are joined with two spaces. start must not be negative; a start
	// past the end yields an empty string.
	public static String getCallStack(int start, String stop) {
		try {
			throw new RuntimeException("yes");
		} catch (RuntimeException e) {
			StackTraceElement[] ste = e.getStackTrace();
			if (ste != null) {
				StringBuilder sb = new StringBuilder();
				for (int i = start; i < ste.length; i++) {
					if (stop != null && ste[i].getClassName().contains(stop)) {
						break;
					}
					sb.append(ste[i]).append("  ");
				}

				return sb.toString();
			}
		}

		return "";
	}

	/**
	 * 从/proc读取当前进程名
	 *
	 * @return
	 */
	private static String getProcessNameFromProc() {
		// On any error the empty string is returned, since processName is only assigned after the
		// whole read succeeds.
		String processName = "";
		BufferedReader cmdlineReader = null;
		try {
			cmdlineReader = new BufferedReader(new InputStreamReader(
					new FileInputStream("/proc/" + android.os.Process.myPid()
							+ "/cmdline")));
			StringBuilder processNameBuilder = new StringBuilder();
			int c;
			// The > 0 test stops at the NUL that ends argv[0] as well as at end of stream (-1), so
			// only the process name is kept and any arguments after it are dropped.
			while ((c = cmdlineReader.read()) > 0) {

				processNameBuilder.append((char) c);
			}
			processName = processNameBuilder.toString();

		} catch (Throwable e) {
			e.printStackTrace();

		} finally {
			if (cmdlineReader != null) {
				try {
					cmdlineReader.close();

				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}

		return processName;
	}

	/**
	 * The throwable's stack trace as text (what printStackTrace writes).
	 */
	public static String getErrorInfoFromException(Throwable e) {
		java.io.StringWriter sw = new java.io.StringWriter();
		e.printStackTrace(new java.io.PrintWriter(sw, true));
		return sw.toString();
	}

	public static String getCurProcessName(Context context) {
		// A cached name is returned at once. Otherwise running app processes are scanned for this
		// pid and the match is cached; the /proc fallback is returned but not cached. If no
		// process matches, the cached value is returned, which may still be null.
		if (!TextUtils.isEmpty(currentProcessName)) {
			return currentProcessName;
		}
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		if (mActivityManager == null) {

			return getProcessNameFromProc();
		}

		List<ActivityManager.RunningAppProcessInfo> apps = mActivityManager
				.getRunningAppProcesses();
		if (apps == null || apps.isEmpty()) {

			return getProcessNameFromProc();
		}

		for (ActivityManager.RunningAppProcessInfo appProcess : apps) {
			if (appProcess.pid == pid) {
				currentProcessName = appProcess.processName;
				break;
			}
		}
		return currentProcessName;
	}

	/**
	 * 是否写日志到文件
	 */
	public static boolean sEnableLogToFile = true;

	/**
	 * 是否启动logcat进程
	 */
	private static boolean bEnableLogcatProcess = true;

	/**
	 * 开启或关闭logcat抓取进程
	 * 
	 * @param enableStart
	 *            true为开启，false为关闭
	 */
	public static void enableLogcatProcess(boolean enableStart) {
		bEnableLogcatProcess = enableStart;
	}

	public static boolean isbEnableLogcatProcess() {
		return bEnableLogcatProcess;
	}

	/**
	 * 判断是否tcms 进程
	 *
	 * @param ctx
	 * @return
	 */
	public static boolean isTCMSServiceProcess(Context ctx) {
		// Also registers ctx as the application context while none is set. A null process name
		// yields false; otherwise the result depends on the name containing ':TcmsService'.
		setApplication(ctx);

		String procName = getCurProcessName(ctx);
		if (null != procName && procName.contains(":TcmsService")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isTCMSServiceProcess(String procName) {
		// Unlike the Context overload, procName must be non-null.
		return procName.contains(":TcmsService");
	}

	/**
	 * 判断tcms是否存在
	 *
	 * @param packaName
	 * @return
	 */
	public static boolean isTcmsServiceExist(String packaName) {
		boolean isContain = false;
		// Needs sApp set. The service counts as present only when the package, the TCMSService
		// class name, a process name containing ':TcmsService' and a nonzero pid all match; any
		// exception during the scan yields false.
		ActivityManager am = (ActivityManager) sApp.getSystemService(Context.ACTIVITY_SERVICE);
		if (null == am) {
			return isContain;
		}

		try {
			List<ActivityManager.RunningServiceInfo> serviceList  = am.getRunningServices(Integer.MAX_VALUE);
			if (serviceList != null) {
				for (ActivityManager.RunningServiceInfo s : serviceList) {
					if (s.service.getPackageName().equals(packaName)
							&& s.service.getClassName().equals(
									"com.alibaba.tcms.service.TCMSService")
							&& s.process.contains(":TcmsService")
							&& 0 != s.pid) {
						isContain = true;
						break;
					}
				}
			}
		} catch (Exception e) {
		}

		return isContain;
	}

	/**
	 * 补全http链接
	 * 
	 * @param url
	 * @return
	 */
	public static String checkHttpUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			BaseLog.v(TAG, "url before:" + url);
			StringBuilder urlBuilder = new StringBuilder();
			if (url.startsWith("//")) {
				urlBuilder.append("http:").append(url);
			} else {
				urlBuilder.append(url);
			}

			url = urlBuilder.toString();
			BaseLog.v(TAG, "url after:" + url);
		}

		return url;
	}

	private static int sDebug = -1;

	/**
	 * 是否为debug模式，结果在首次查询后缓存
	 */
	public static boolean isDebug() {
		int ret = _isDebug();
		return ret == 1;
	}

	/**
	 * 设置debug开关
	 *
	 * @param i
	 *            0为关，1为开，-1则获取ApplicationInfo的开关
	 *
	 */
	public static void setDebug(int i) {
		sDebug = i;
	}

	/**
	 * 获取当前开关状态
	 *
	 * @return 0或1
	 */
	private static int _isDebug() {
		// A non-negative sDebug, whether set by setDebug or cached earlier, is returned unchanged.
		// Without a context 0 is returned but not cached, so a later call can still read the
		// manifest flag.
		if (sDebug >= 0) {
			return sDebug;
		}

		if (sApp == null) {
			return 0;
		}

		// Set to 0 before the lookup, so a failing getPackageInfo still caches 'not debug' and the
		// lookup is not repeated.
		sDebug = 0;
		PackageManager packageManager = sApp.getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(
					sApp.getPackageName(), 0);
			int flags = packInfo.applicationInfo.flags;
			if ((flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE) {
				sDebug = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sDebug;
	}

	/**
	 * 获取shareChannel
	 * 
	 * @return 固定返回3（专有云）
	 */

	public static int getShareChannelDomain() {

		return CHANNEL_PRIVATE;

	}

	/**
	 * 设置shareChannel，固定设为3（专有云）
	 * 
	 * @param encrypt
	 *            未使用
	 * @return 总是true
	 */
	public static boolean setShareChannelDomain(int encrypt) {

		shareChannel = CHANNEL_PRIVATE;

		return true;
	}

	// 日志文件绝对路径
	private static String sLogFilePath = null;



	// Computed once and cached in sLogFilePath. In debug mode, the debug logcat path is used when
	// an SD card is available or external storage is not removable; otherwise the release path is
	// used. The directory is created if missing, and the path is cached even if mkdirs fails.
	public static String getLogPath() {
		String path;
		if (sLogFilePath != null) {
			path = sLogFilePath;
		} else {
			if (isDebug()
					&& (WXFileTools.isSdCardAvailable() || !Environment
							.isExternalStorageRemovable())) { // 挂载的sd卡插在手机上.
				path = StorageConstant.getDebugLogcatPath();
			} else {
				path = StorageConstant.getReleaseLogcatPath();
			}

			File file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}

			sLogFilePath = path;
		}

		return path;
	}

	private static String privateChannelNo;

	/**
	 * 获取临时会话id
	 * 
	 * @return
	 */
	public static String getPrivateChannelNo() {
		// Made lazily once per process: '#' followed by a random UUID in lowercase with its four
		// dashes removed, 33 characters in all.
		if (TextUtils.isEmpty(privateChannelNo)) {
			privateChannelNo = "#"
					+ UUID.randomUUID().toString().toLowerCase()
							.replace("-", "");

		}
		return privateChannelNo;
	}

	/**
	 * 
	 * 
	 * @param klzz
	 *            类全名
	 * @param funName
	 *            方法名
	 * @param sig
	 *            参数类型数组
	 * @param params
	 *            参数值数组
	 */
	public static Object invokeObjectStaticMethod(String klzz, String funName,
			Class[] sig, Object... params) {
		// Returns null when the class or method is missing, access fails or the target throws.
		// Only a missing class is logged through BaseLog; the other failures print a stack trace.
		// getDeclaredMethod finds only methods declared on that class itself, and setAccessible
		// opens private ones. An IllegalArgumentException from params not matching sig is not
		// caught.
		Class clazz = null;
		Object obj = null;
		try {
			clazz = Class.forName(klzz);
		} catch (ClassNotFoundException e) {
				BaseLog.e(TAG, klzz + " not found.");
			return obj;
		}

		Method mtd;
		try {
			mtd = clazz.getDeclaredMethod(funName, sig);
			if (!mtd.isAccessible()) {
				mtd.setAccessible(true);
			}
			obj = mtd.invoke(null, params);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return obj;
	}

	// Same lookup as invokeObjectStaticMethod, but a missing class returns silently, so the
	// watchdog's calls become no-ops when those classes are absent.
	public static void invokeVoidStaticMethod(String klzz, String funName,
			Class[] sig, Object... params) {
		Class clazz = null;
		try {
			clazz = Class.forName(klzz);
		} catch (ClassNotFoundException e) {
			return;
		}

		Method mtd;
		try {
			mtd = clazz.getDeclaredMethod(funName, sig);
			mtd.setAccessible(true);
			mtd.invoke(null, params);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

	}

	// Every reflection failure propagates to the caller. setAccessible is not called here, so a
	// method this class cannot access raises IllegalAccessException.
	public static void invokeVoidStaticMethodWithException(String klzz,
			String funName, Class[] sig, Object... params)
			throws ClassNotFoundException, NoSuchMethodException,
			InvocationTargetException, IllegalAccessException {
		Class<?> clazz = Class.forName(klzz);
		Method methodSendFeedHttpsPicture = clazz.getDeclaredMethod(funName,
				sig);
		methodSendFeedHttpsPicture.invoke(null, params);
	}



	// Digests the UTF-8 bytes of str and turns the 16 raw digest bytes into a String with the
	// platform default charset, not into hex text; returns null if hashing fails, including on a
	// null str.
	public static String getMd5(String str) {
		String md5 = null;
		try {
			MessageDigest digester = MessageDigest.getInstance("MD5");
			byte[] bs = digester.digest(str.getBytes("UTF-8"));

			md5 = new String(bs);

		} catch (Exception e) {
			BaseLog.e(TAG, "inetMd5", e);
		}

		return md5;
	}

	/**
	 * 把一个整型变成十六进制的形式
	 */
	public static String long2HexCatchException(long hex) {
		String ret = null;
		try {
			// For example, 255 gives '0xFF'; negative values print their two's-complement form, so
			// -1 gives '0xFFFFFFFFFFFFFFFF'.
			ret =  "0x" + Long.toHexString(hex).toUpperCase();
		} catch (Exception e) {
			ret = String.valueOf(hex);
		}
		return ret;
	}


	/**
	 * 获取当前应用的主进程名
	 * 
	 * @param context
	 * @return
	 */
	public static String getMainProcessName(Context context) {
		// Resolves an ACTION_MAIN activity in this package and takes its process name, cached in
		// mainProcessName. A missing result, or a name containing 'system' or ':', falls back to
		// the package name. On an exception the empty string is returned and nothing new is
		// cached.
		if (!TextUtils.isEmpty(mainProcessName)) {
			return mainProcessName;
		}

		Intent it = new Intent(Intent.ACTION_MAIN);
		String packageName = context.getPackageName();
		BaseLog.i(TAG, "current context packageName:" + packageName);
		it.setPackage(packageName);// specific your package
		try {
			ResolveInfo rs = context.getPackageManager().resolveActivity(it,
					PackageManager.GET_RESOLVED_FILTER);
			if (rs != null && rs.activityInfo != null) {
				mainProcessName = rs.activityInfo.processName;
			}

			if (TextUtils.isEmpty(mainProcessName)
					|| mainProcessName.contains("system")
					|| mainProcessName.contains(":")) {
				mainProcessName = context.getPackageName();
			}
		} catch (Exception e) {
			return "";
		}

		return mainProcessName;
	}

	/**
	 * 判断当前应用是否在主进程中：有缓存时直接使用缓存，
	 * 否则判断当前进程名是否等于当前包名或与主进程名相等，若相等则为主进程
	 * 
	 * @return
	 */
	public static boolean isMainProcess() {
		// Needs sApp. An empty current process name is taken to mean the main process. The answer
		// is cached in isMainProcess, so it is worked out once per process unless setIsMainProcess
		// overrides it.
		if (isMainProcess >= 0) {
			return isMainProcess == 1;
		}

		String currentProcessName = getCurProcessName(sApp);
		if (TextUtils.isEmpty(currentProcessName)) {
			isMainProcess = 1;
			return true;
		}

		String mainPrcocessName = getMainProcessName(sApp);
		boolean ret = false;
		String packageName = sApp.getPackageName();
		BaseLog.i("WxUtil","current process name:"+currentProcessName+"---main process name:"+mainPrcocessName);
		if (currentProcessName.equals(mainPrcocessName)
				|| currentProcessName.equals(packageName)) {
			ret = true;
		} else {
			ret = false;
		}
		if (ret) {
			isMainProcess = 1;
		} else {
			isMainProcess = 0;
		}

		return ret;

	}

	/**
	 * 设置为主进程
	 */
	public static void setIsMainProcess() {
		isMainProcess = 1;
	}



	/**
	 * 检测是否在主线程
	 */
	public static void checkIsMainThread() throws WXRuntimeException{
		// Compares the calling thread with the main Looper's thread and throws WXRuntimeException
		// on any other thread.
		if( ! Thread.currentThread().equals(Looper.getMainLooper().getThread())){
			throw new WXRuntimeException("该方法需要在主线程调用");
		}
	}

    /**
     * intentAvailable  **/
    public static boolean isIntentAvailable(Intent intent, int flag) {
        // Needs sApp; true when at least one activity resolves for the intent under the given
        // query flags.
        PackageManager packageManager = sApp.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, flag);
        return list != null && list.size() > 0;
    }




    public static void addErrorTrack(String subModule,String btn,Throwable e)
    {
        addLogTrack("ErrorLog",subModule,btn, e);
    }

    public static void addWarnTrack(String subModule,String btn,Throwable e) {
        addLogTrack("WarnLog",subModule,btn, e);
    }

    // 日志埋点，当前为空实现
    private static void addLogTrack(String UTLabel,String subModule,String btn,Throwable e) {


    }

    /**
     * 现在记录对应tag下有效的已经做的两个操作
     * @param tag
     * @param lowThreshold
     * @return
     */
    public static boolean isTired(String tag, long lowThreshold) {
        // Keeps the two most recent call times, in seconds, under tag_1 and tag_2, and each call
        // overwrites the older one even when it reports tired. The result is true when both stored
        // times are within lowThreshold seconds of now. With lowThreshold 60 and calls at 100, 110
        // and 120, the first two see a slot still at 0 and return false, while the third sees 100
        // and 110 (max gap 20) and returns true.
        SharedPreferences szxPref = sApp.getSharedPreferences(tag+"_istied", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = szxPref.edit();
        long start1 = szxPref.getLong(tag+"_1", 0);
        long start2 = szxPref.getLong(tag+"_2", 0);
        long ctime = System.currentTimeMillis()/1000;
        BaseLog.d(TAG, "start1:"+start1+" start2:"+start2+" ctime:"+ctime);
        long max = Math.max(Math.abs(ctime-start1), Math.abs((ctime-start2)));
        if (start1 > start2) {
            edit.putLong(tag+"_2", ctime);
        }else {
            edit.putLong(tag+"_1", ctime);
        }
        edit.commit();
        if (max <= lowThreshold) {
            BaseLog.d(TAG, "interval:"+max+"I'm tired");
            return true;
        }
        BaseLog.d(TAG, "interval:"+max+"I'm not tired");
        return false;
    }

    /**
     * 重置对应tag标志紧张操作的值，使得每次操作都有效
     * @param tag
     */
    public static void notTired(String tag) {
        BaseLog.d(TAG, "I'm not tied.");
        // With both slots zeroed, the next two isTired calls measure against time 0 and so report
        // not tired.
        SharedPreferences szxPref = sApp.getSharedPreferences(tag+"_istied", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = szxPref.edit();
        edit.putLong(tag+"_1", 0);
        edit.putLong(tag+"_2", 0);
        edit.commit();
    }

    public static int getCurrentLoginAccountType(){
        // Needs sApp; reads 'loginAccountType' from the default shared preferences and falls back
        // to 1 when it is unset.
        SharedPreferences defaultSharedPref = PreferenceManager.getDefaultSharedPreferences(SysUtil.sApp);
        return defaultSharedPref.getInt("loginAccountType",1);
    }

    private static boolean isCnTaobaoInit = false;
    public static boolean isCnTaobaoInit(){
        return isCnTaobaoInit;
    }

    public static void setCnTaobaoInit(boolean pIsCnTaobaoInit){
        isCnTaobaoInit = pIsCnTaobaoInit;
    }

    public static void startServiceSafely(Intent intent) {
        try {
            // Any exception from startService is logged with brand, model and SDK level instead of
            // being thrown, so callers get no sign that the service did not start.
            sApp.startService(intent);
        } catch (Exception ex) {
            StringBuilder exMsg = new StringBuilder();
            exMsg.append("phoneBrand:").append(Build.BRAND).append(Build.MODEL).append(", OSVer:").append(Build.VERSION.SDK_INT);
            exMsg.append("\n").append(ex.getMessage());
            BaseLog.e(TAG, exMsg.toString());
        }
    }

    /**
     * 获取从start时间开始的间隔
     * @param start
     * @return
     */
    private static long getIntervalFromStart(long start){
        // Uses elapsedRealtime, the same clock as imLoginStartTime, so sleep time counts and
        // wall-clock changes do not; a start of 0 returns the whole time since boot.
        long cTime = SystemClock.elapsedRealtime();
        return cTime - start;
    }



    private static void checkAndRestartTCMSService(int connectResult){
        // 第一次登录
        if (imLoginStartTime == 0 && connectResult != 1){
            imLoginStartTime = SystemClock.elapsedRealtime();
        }

        // 登录成功,reset 起始时间
        if(connectResult != 0){
            imLoginStartTime = 0;
            restartConnectionCount = 0;
        }else if(!NetworkUtil.isNetworkAvailable(sApp)){ // 断网的情况下，不需要检测，重置重连次数跟起始时间
            imLoginStartTime = 0;
            restartConnectionCount = 0;
        }else{
            // A TCP type of 0 is promoted to 4, and a connect-status query is sent through the
            // reflective asynchronous push-service call.
            if(sDataNetworkTypeOfTcp == 0){
                sDataNetworkTypeOfTcp = 4;
                SysUtil.invokeVoidStaticMethod("com.alibaba.tcms.VConnManager", "asyncCallPushService",
                        new Class[]{String.class, String.class},
                        "", "xpushnative://xpush/getConnectStatus");
            }

            // Elapsed time since the failing login began; a start of 10000 ms and a current time
            // of 50000 ms give 40000, which is over the 35000 ms timeout.
            long dValue = getIntervalFromStart(imLoginStartTime);
            BaseLog.d(TAG, "interval:"+dValue+",status:"+connectResult);

            // 登录失败，且 登录超时
            if((dValue > LOGIN_TIMEOUT) && SysUtil.isNetworkAvailable()){
                // Three reconnects without success escalate to a full service restart and the
                // count starts over. The start time is kept in this branch, so the next timed-out
                // query goes straight to a reconnect.
                if(restartConnectionCount >= 3){ // 已经失败达到3次 重新启动tcms进程
                    SysUtil.invokeVoidStaticMethod("com.alibaba.tcms.util.TCMStaticDelegate",
                            "restartTCMSService", null);
                    restartConnectionCount = 0;
                }else{ // 低于3次 重新建联
                    // Each reconnect clears the start time, so the next status-0 query opens a
                    // fresh 35-second window.
                    SysUtil.invokeVoidStaticMethod("com.alibaba.tcms.util.TCMStaticDelegate",
                            "restartTCMSConnection", null);
                    imLoginStartTime = 0;
                    restartConnectionCount++;
                }
            }else if(dValue > LOGIN_TIMEOUT ){ // 无网络 登录超时，清空起始时间
                imLoginStartTime = 0;
            }
        }
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable(sApp);

    }

    private static boolean shouldKeepForeground;

    public static void setShouldKeepForeground(boolean b) {
        shouldKeepForeground = b;
    }

    public static boolean isShouldKeepForeground() {
        return shouldKeepForeground;
    }


    public static String readMetaDataFromApplication(String key ) {
        try {
            ApplicationInfo appInfo = sApp.getPackageManager()
                    .getApplicationInfo(sApp.getPackageName(),
                            PackageManager.GET_META_DATA);
            // String and Integer values are returned as text. A missing key or another type
            // returns the empty string, except in debug mode for packages whose name lacks the
            // excluded substring, where WXRuntimeException is thrown. A missing metaData bundle
            // raises NullPointerException, which is logged, and the empty string is returned.
            Object object = appInfo.metaData.get(key);
            if(object instanceof String){
                return (String)object;
            }else if(object instanceof Integer){
                int value = (Integer)object;
                return String.valueOf(value);
            }else {

                if (isDebug() && !sApp.getPackageName().contains("qianniu")) {
                    throw new WXRuntimeException("请在AndroidManifest中配置小米push的appKey和appId!");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            BaseLog.e(TAG, "readMetaDataFromApplication错误:"+e.getMessage());
        } catch (NullPointerException e) {
            BaseLog.e(TAG, "readMetaDataFromApplication错误:"+e.getMessage());
        }
        return "";

    }

    /**
     * 判断是否有通知栏权限
     */
    public static boolean isNotificationEnabled(){


        // Reports true whenever the state can't be determined.
        boolean flag = true;
        // From API 24 (N) on, NotificationManager answers directly, and a throwing call counts as
        // enabled.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            NotificationManager notificationManager = (NotificationManager) sApp.getSystemService(Context.NOTIFICATION_SERVICE);
            try {
                flag = notificationManager.areNotificationsEnabled();
                return flag;
            }catch (Exception ex){
                return true;
            }

        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // API 19 to 23: reads the OP_POST_NOTIFICATION op code and calls checkOpNoThrow by
            // reflection; only MODE_ALLOWED counts as enabled, and the listed reflection failures
            // fall through to true.
            AppOpsManager mAppOps = (AppOpsManager)sApp.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = sApp.getApplicationInfo();
            String pkg = sApp.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            Class appOpsClass = null;
            try {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
                int value = (int)opPostNotificationValue.get(Integer.class);
                return ((int)checkOpNoThrowMethod.invoke(mAppOps,value, uid, pkg)==AppOpsManager.MODE_ALLOWED);
            } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException
                    e) {
            }
        }else{
            // Below API 19, a silent notification with id 99999 is enqueued through the service
            // binder obtained by reflection and then cancelled. Posting counts as allowed when
            // out[0] returns that same id.
            NotificationManager notificationManager = (NotificationManager) sApp.getSystemService(Context.NOTIFICATION_SERVICE);
            try {
                Method method = notificationManager.getClass().getDeclaredMethod("getService");
                method.setAccessible(true);
                Object iBinder = method.invoke(notificationManager);
                Method enqueueNotificationWithTag = iBinder.getClass().getDeclaredMethod("enqueueNotificationWithTag", String.class, String.class, int.class, Notification.class, int[].class, int.class);
                enqueueNotificationWithTag.setAccessible(true);
                Method myUserId = UserHandle.class.getDeclaredMethod("myUserId");
                myUserId.setAccessible(true);
                Notification notification = new Notification();
                notification.sound = null;
                notification.vibrate = null;
                int[] out = new int[1];
                enqueueNotificationWithTag.invoke(iBinder,sApp.getPackageName(),null,99999,notification,out
                ,myUserId.invoke(UserHandle.class));
                notificationManager.cancel(99999);
                return out[0] == 99999;
            }catch (Exception ex){
            }
        }

        return true;

    }




    public static boolean isAppAlive(String packageName){
        // Needs sApp. Process names are matched exactly, so only a process named just packageName
        // counts and its ':'-suffixed processes do not.
        ActivityManager activityManager = (ActivityManager) sApp.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo>processInfos = activityManager.getRunningAppProcesses();
        for(int i=0;i<processInfos.size();i++){
            if(processInfos.get(i).processName.equals(packageName)){
                return true;
            }
        }
        return false;
    }

    public static String getCurrentActivityName(Context context){
        // Returns the simple class name of the top activity of the most recent task when it
        // belongs to context's package, e.g. 'a.b.MainActivity' gives 'MainActivity'. Otherwise,
        // or when any lookup fails, the empty string is returned.
        String curActivityName = "";
        if(context !=  null){
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return curActivityName;
            }
            List<ActivityManager.RunningTaskInfo> tasks = null;
            try{
                tasks = am.getRunningTasks(1);
            }catch(Throwable e){}

            if(tasks == null || tasks.isEmpty()) {
                return curActivityName;
            }

            ComponentName topActivity = tasks.get(0).topActivity;
            if (topActivity.getPackageName().equals(context.getPackageName())) {
                curActivityName = topActivity.getClassName();
                int index = curActivityName.lastIndexOf('.');
                if (index > 0) {
                    curActivityName = curActivityName.substring(index +1);
                }
            }
        }
        return curActivityName;
    }

    public static boolean checkNetAvailable() {
        return isNetworkAvailable();
    }

    public static Intent getLauncherIntent(Context context, String packageName) {
        Intent startAppIntent = null;
        // getLaunchIntentForPackage is tried first. The fallback resolves the first launcher
        // activity in the package and builds its component with that package.
        startAppIntent = sApp.getPackageManager().getLaunchIntentForPackage(packageName);
        // The fallback never yields null: when no launcher activity resolves, the
        // ACTION_MAIN/LAUNCHER intent is returned without a component. The first lookup goes
        // through sApp and the fallback query through context.
        if (startAppIntent == null) {
            startAppIntent = new Intent(Intent.ACTION_MAIN);
            startAppIntent.setPackage(packageName);
            startAppIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(startAppIntent, 0);
            if (resolveInfoList != null && resolveInfoList.size() > 0) {
                String className = resolveInfoList.get(0).activityInfo.name;
                if (!TextUtils.isEmpty(className)) {
                    ComponentName componentName = new ComponentName(packageName, className);
                    startAppIntent.setComponent(componentName);
                }
            }
        }
        return startAppIntent;
    }

    /**
     * 以下网络状态建议改为压缩
     * @return
     */
    public static boolean isBadNetworkStatus() {
        // States 0, 2 and 3 count as bad and 1 and 4 as good; any other value keeps the default
        // false.
        boolean isBadNetWork = false;
        Context context = SysUtil.getApplication();
        switch (NetworkUtil.getNetworkState(context)) {
            case 0:
            case 2:
            case 3:
                isBadNetWork = true;
                break;
            case 1:
            case 4:
                isBadNetWork = false;
                break;
        }
        return isBadNetWork;
    }

    public static String getIMVersionCode() {
        return sImVersionCode;
    }

    public static void setIMVersionCode(String imVersionCode) {
        sImVersionCode = imVersionCode;
    }

    public static boolean isTcmsChannelUsed() {
        // When a channel mode is set, bit 0 decides, e.g. mode 3 gives true and 2 gives false;
        // with -1 the check falls back to scanning running services for the TCMS service.
        if (sInetMode != -1) {
            return (sInetMode & 1) != 0;
        } else {
            return isTcmsServiceExist(sApp.getPackageName());
        }
    }


	// Reflection names used by the API 19 to 23 branch of isNotificationEnabled.
	private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
	private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
}
