/*
 * Wraps a native push client whose entry points are Java native methods, with a shared instance
 * built in the static initializer after CallJNI.init() runs. The constructor calls native init()
 * and finalize calls native uninit(), so each instance brackets one native init/uninit pair. The
 * java_ methods and updateDevicetokenV2Wrapper call the matching native method inside a catch of
 * Throwable, log through PushLog and return a fallback value instead of letting a native failure
 * reach the caller. java_start, java_init, java_register, java_getClientIdV1 and
 * java_getClientIdV2 retry once after sleeping one second on the calling thread; the rest fail at
 * once.
 */
package com.alibaba.tcms.service;

import android.util.Log;

import com.alibaba.tcms.DeviceToken;
import com.alibaba.tcms.PushVersionWrapper;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.wxlib.jnilib.CallJNI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Map;

/**
 * Java jni class.
 */
public class TCMPush {

	/**
	 * java_getTcmsStatus and java_getXpushStatus return 0 when the native call throws, and 0 is
	 * also TCM_STATUS_OFFLINE, so a failed query reads as offline.
	 */
	public static final int TCM_STATUS_OFFLINE = 0;
	public static final int TCM_STATUS_ONLINE = 1;
	public static final int TCM_STATUS_LOGINING = 2;
	public static final int TCM_STATUS_FORCEDISCONNECT = 3;

	static {
		ReportUtil.addClassCallTime(-1851058299);
		// Runs before the shared instance is created below, because the constructor already calls
		// the native init().
		CallJNI.init();
		Log.i("SdkInfo", "TCMS gitCommit:" + PushVersionWrapper.getCommintInfo());
		Log.i("SdkInfo", "TCMS gitBranch:" + PushVersionWrapper.getBranchInfo());
		// sPush is declared further down without an initializer, so this assignment, made during
		// class initialization, is the value getInstance() hands out.
		sPush = new TCMPush();
	}
	/**
	 * Native methods are linked on first call; if no matching native symbol is found they throw
	 * UnsatisfiedLinkError, an Error rather than an Exception, which the wrappers below still
	 * catch because they catch Throwable.
	 */
	public native int auth(Map<String, String> recvInfos, String msg, String resId, String resClass);
	public native int bindAlias(String alias, String messageId);
	public native int checkSign(String appkey, String sign);

	public native int enableMsgPush(String clientid, int bType);

	public native int getClientId(String url, String username, StringBuffer userData);
	public native int getClientIdV1(String url, String username, Map<Integer, String> userData, StringBuffer generalResponse);

	public native int getClientIdV2(String url, String username, StringBuffer userData);

	public native int getHeartbeatInterval();

	public native long getNativeReceiveBytes();
	public native long getNativeSendBytes();
	public native long getNativeTotalBytes();
	public native long getServerTime();

	public native int getTcmsStatus();
	public native int getXpushStatus();

	public native void init();
	public native int register(Map<String, String> sendInfo, String msg, StringBuffer msgs, StringBuffer displayMsg);
	public native int report(String custom, int count, String data);
	public native void sendHeartbeat(boolean force);
	public native void setHeartbeatInterval(String tag, int interval, boolean skipNetChecking);

	/**
	 * 设置回调接口
	 *
	 * @param pushListener
	 */
	public native void setListener(ITCMPushListener pushListener);

	/**
	 * 可以标注用户属性
	 *
	 * @param name
	 * @param userId
	 * @return
	 */
	public native int setTag(String name, String userId);

	/**
	 * 设置数据传输网络类型
	 *
	 * @param type
	 */
	public native void setTcmsDataNetworkType(int type);

	/**
	 * 设置数据传输网络类型
	 *
	 * @param type
	 */
	public native void setTcpDataNetworkType(int type);

	/**
	 * 启动推送服务
	 *
	 * @param appKey
	 * @param appSecret
	 * @param resClass
	 * @param packageName
	 * @param userName
	 * @param ver
	 */
	public native void start(String appKey, String appSecret, String
	        resClass, String packageName, String userName, String ver);

	/**
	 * 开始网络监控
	 *
	 * @param monitorKey
	 */
	public native void startMonitor(String monitorKey);

	/**
	 * 停止推送服务
	 */
	public native void stop();

	/**
	 * 停止网络监控
	 */
	public native void stopMonitor();
	public native void switchTcmsConnectionIp(String ip);
	public native int unbindAlias(String alias, String messageId);
	public native void uninit();
	public native int unregClientId(String url);
	public native int unsetTag(String name, String userId);
	public native int updateDevicetokenV2(String url, List<DeviceToken> userData);
	/**
	 * Every construction, including the shared instance, runs native init() through java_init; the
	 * constructor completes even if both init attempts throw.
	 */
	public TCMPush() {
		java_init();
	}
	/**
	 * Calling this static method triggers class initialization on first use, so the returned
	 * instance already exists; it is never null unless the static initializer failed.
	 */
	public static TCMPush getInstance() {
		return sPush;
	}
	private int nTCMPush = 0;
	private static final String TAG = "TCMPush";
	private static TCMPush sPush;
	/*
	 * below method is safe to invoke jni without any jni exception check, Use
	 * this to avoid application crash because of jni exception
	 */

	@Override
	protected void finalize() {
		java_uninit();
	}
	/**
	 * Calls native start and, if it throws, waits one second and calls it once more; a second
	 * failure is logged with the first exception's message and swallowed, so this void method
	 * gives the caller no sign of it.
	 */
	public void java_start(String appKey, String appSecret, String resClass, String packageName, String userName,
			String ver) {
		try {
			start(appKey, appSecret, resClass, packageName, userName, ver);
		} catch (Throwable e) {
			try {
				// An interrupt during the sleep throws InterruptedException, which the inner catch
				// treats like a failed retry, so the second start is skipped.
				Thread.sleep(1000);
				start(appKey, appSecret, resClass, packageName, userName, ver);
			} catch (Throwable e1) {
				PushLog.e(TAG, "start error e=" + e.getMessage());
			}
		}
	}

	public void java_stop() {
		try {
			stop();
		} catch (Throwable e) {
			PushLog.e(TAG, "stop error e=" + e.getMessage());
		}
	}

	/**
	 * Same one-retry pattern as java_start, but each failed attempt is logged separately.
	 */
	public void java_init() {
		try {
			init();
		} catch (Throwable e) {
			PushLog.e(TAG, "init error e=" + e.getMessage());
			try {
				Thread.sleep(1000);
				init();
			} catch (Throwable tr) {
				PushLog.e(TAG, "init error again, e=" + tr.getMessage());
			}
		}
	}

	public void java_uninit() {
		try {
			uninit();
		} catch (Throwable e) {
			PushLog.e(TAG, "uninit error e=" + e.getMessage());
		}
	}

	/**
	 * Returns the first native result if it does not throw; otherwise sleeps one second and
	 * returns the retry's result, or 0 if the retry also throws, so 0 covers both a native 0 and a
	 * double failure.
	 */
	public int java_register(Map<String, String> sendInfo, String msg, StringBuffer msgs, StringBuffer displayMsg) {
		try {
			return register(sendInfo, msg, msgs, displayMsg);
		} catch (Throwable e) {
			int result = 0;
			try {
				Thread.sleep(1000);
				result = register(sendInfo, msg, msgs, displayMsg);
			} catch (Throwable tr) {
				result = 0;
				PushLog.e(TAG, "register error e=" + e.getMessage());
			}
			return result;
		}
	}

	/**
	 * No retry here: a throw is logged and 0 returned.
	 */
	public int java_auth(Map<String, String> recvInfos, String msg, String resId, String resClass) {
		try {
			int result = 0;
			result = auth(recvInfos, msg, resId, resClass);
			return result;
		} catch (Throwable e) {
			int result = 0;
			PushLog.e(TAG, "auth error e=" + e.getMessage());
			return result;
		}
	}
	public int java_getTcmsStatus() {
		try {
			return getTcmsStatus();
		} catch (Throwable e) {
			PushLog.e(TAG, "getTcmsStatus error e=" + e.getMessage());
			return 0;
		}
	}
	public int java_getXpushStatus() {
		try {
			return getXpushStatus();
		} catch (Throwable e) {
			PushLog.e(TAG, "getXpushStatus error e=" + e.getMessage());
			return 0;
		}
	}
	/**
	 * Unlike the V1 and V2 variants, this one does not retry.
	 */
	public int java_getClientId(String url, String username, StringBuffer userData) {
		try {
			return getClientId(url, username, userData);
		} catch (Throwable e) {
			PushLog.e(TAG, "java_getClientId error e=" + e.getMessage());
			return 0;
		}
	}
	/**
	 * Example: the first call throws and the retry returns 5, so 5 is returned; if the retry
	 * throws too, both messages are logged and 0 is returned.
	 */
	public int java_getClientIdV1(String url, String username, Map<Integer, String> userData, StringBuffer generalResponse) {
		try {
			return getClientIdV1(url, username, userData, generalResponse);
		} catch (Throwable e) {
			int result = 0;
			try {
				Thread.sleep(1000);
				result = getClientIdV1(url, username, userData, generalResponse);
				return result;
			} catch (Throwable tr) {
				PushLog.e(TAG, "getClientIdV1 error again, e=" + tr.getMessage());
				PushLog.e(TAG, "getClientIdV1 error e=" + e.getMessage());
				result = 0;
			}
			return result;
		}
	}

	/**
	 * Logs the first failure before the retry rather than after, then returns 0 only when both
	 * attempts throw.
	 */
	public int java_getClientIdV2(String url, String username, StringBuffer generalResponse) {
		try {
			return getClientIdV2(url, username, generalResponse);
		} catch (Throwable e) {
			PushLog.e(TAG, "getClientIdV2 error e=" + e.getMessage());
			try {
				Thread.sleep(1000);
				return getClientIdV2(url, username, generalResponse);
			} catch (Throwable tr) {
				PushLog.e(TAG, "getClientIdV2 error again, e=" + tr.getMessage());
			}
			return 0;
		}
	}
	/**
	 * Uses -1001 as its failure value where the other int wrappers use 0, and it carries no java_
	 * prefix.
	 */
	public int updateDevicetokenV2Wrapper(String url, List<DeviceToken> userData) {
		try {
			return updateDevicetokenV2(url, userData);
		} catch (Throwable e) {
			PushLog.e(TAG, "updateDevicetokenV2 error:" + e.getMessage());
			return -1001;
		}
	}
	public int java_enableMsgPush(String clientid, int bType) {
		try {
			return enableMsgPush(clientid, bType);
		} catch (Throwable e) {
			PushLog.e(TAG, "enableMsgPush error e=" + e.getMessage());
			return 0;
		}
	}
	public int java_unregClientId(String url) {
		try {
			return unregClientId(url);
		} catch (Throwable e) {
			PushLog.e(TAG, "unregClientId error e=" + e.getMessage());
			return 0;
		}
	}
	public int java_setTag(String name, String userId) {
		try {
			return setTag(name, userId);
		} catch (Throwable e) {
			PushLog.e(TAG, "setTag error e=" + e.getMessage());
			return 0;
		}
	}
	public int java_unsetTag(String name, String userId) {
		try {
			return unsetTag(name, userId);
		} catch (Throwable e) {
			PushLog.e(TAG, "unsetTag error e=" + e.getMessage());
			return 0;
		}
	}
	/**
	 * Void wrappers such as this one only log a failure, so the listener may silently stay unset.
	 */
	public void java_setListener(final ITCMPushListener pushListener) {
		try {
			setListener(pushListener);
		} catch (Throwable e) {
			PushLog.e(TAG, "setListener error e=" + e.getMessage());
		}
	}
	public int java_bindAlias(String alias, String messageId) {
		try {
			return bindAlias(alias, messageId);
		} catch (Throwable e) {
			PushLog.e(TAG, "bindAlias error e=" + e.getMessage());
			return 0;
		}
	}
	public int java_unbindAlias(String alias, String messageId) {
		try {
			return unbindAlias(alias, messageId);
		} catch (Throwable e) {
			PushLog.e(TAG, "unbindAlias error e=" + e.getMessage());
			return 0;
		}
	}
	public int java_report(String custom, int count, String data) {
		try {
			return report(custom, count, data);
		} catch (Throwable e) {
			PushLog.e(TAG, "report error e=" + e.getMessage());
			return 0;
		}
	}
	public void java_setHeartbeatInterval(String tag, int interval, boolean skipNetChecking) {
		try {
			setHeartbeatInterval(tag, interval, skipNetChecking);
		} catch (Throwable e) {
			PushLog.e(TAG, "setHeartbeatInterval error e=" + e.getMessage());
		}
	}

	public native int getHeartRemainTime();
	/**
	 * The catch does not return; control falls out to the final return 0.
	 */
	public int java_getHeartRemainTime() {
		try {
			return getHeartRemainTime();
		} catch (Throwable e) {
			PushLog.e(TAG, "getHeartRemainTime error e=" + e.getMessage());
		}
		return 0;
	}
	public int java_getHeartbeatInterval() {
		try {
			return getHeartbeatInterval();
		} catch (Throwable e) {
			PushLog.e(TAG, "getHeartbeatInterval error e=" + e.getMessage());
			return 0;
		}
	}

	public void java_sendHeartbeat(boolean bForceSend) {
		try {
			sendHeartbeat(bForceSend);
		} catch (Throwable e) {
			PushLog.e(TAG, "sendHeartbeat error e=" + e.getMessage());
		}
	}


	public void java_startMonitor(String url) {
		try {
			startMonitor(url);
		} catch (Throwable e) {
			PushLog.e(TAG, "startMonitor error e=" + e.getMessage());
		}
	}

	public void java_stopMonitor() {
		try {
			stopMonitor();
		} catch (Throwable e) {
			PushLog.e(TAG, "stopMonitor error e=" + e.getMessage());
		}
	}


	/**
	 * Returns 0 when the native call throws, reaching the trailing return after the catch.
	 */
	public long java_getServerTime() {
		try {
			return getServerTime();
		} catch (Throwable e) {
			PushLog.e(TAG, "getServerTime error e=" + e.getMessage());
		}
		return 0;
	}

	public void java_setTcpDataNetworkType(final int type) {
		try {
			setTcpDataNetworkType(type);
		} catch (Throwable e) {
			PushLog.e(TAG, "setTcpDataNetworkType error e=" + e.getMessage());
		}
	}

	public void java_setTcmsDataNetworkType(final int type) {
		try {
			setTcmsDataNetworkType(type);
		} catch (Throwable e) {
			PushLog.e(TAG, "setTcmsDataNetworkType error e=" + e.getMessage());
		}
	}

	/**
	 * No retry; a throw is logged and 0 returned.
	 */
	public int java_checkSign(String appkey, String sign) {
		try {
			return checkSign(appkey, sign);
		} catch (Throwable e) {
			PushLog.e(TAG, "checkSign error e=" + e.getMessage());
			return 0;
		}
	}


}
