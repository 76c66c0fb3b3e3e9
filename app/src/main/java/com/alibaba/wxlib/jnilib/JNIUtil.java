package com.alibaba.wxlib.jnilib;

import com.alibaba.util.CpuSleepManager;
import com.alibaba.wxlib.cipher.PushCipher;
import com.alibaba.wxlib.log.BaseLog;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlibst.util.ProtocolRecordUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Native code calls back into Java through callJavaFunc; the Cmd values must match the native
 * side.
 */
public class JNIUtil {
	private static final String TAG = "JNIUtil";
	
	private static final int Cmd_inetMd5 = 1;
	private static final int Cmd_getRSAEncryptKey = 2;
	private static final int Cmd_uniEncodeString = 3;
	private static final int Cmd_uniDecodeString = 4;
	private static final int Cmd_aquireWakeLock = 5;
	private static final int Cmd_releaseWakeLock = 6;
	private static final int Cmd_getInactive = 7;
	private static final int Cmd_StoreProxy_putInt64 = 10;
	private static final int Cmd_StoreProxy_getInt64 = 11;
	private static final int Cmd_StoreProxy_putString = 12;
	private static final int Cmd_nativeLog = 20;
	private static final int Cmd_sendHeartbeat = 21;
	private static final int Cmd_sendTcmsStatus = 22;
	private static final int Cmd_getDataNetworkType = 24;
	private static final int Cmd_notifySendHeartbeatOk = 25;
	private static final int Cmd_isScreenOn = 26;
	private static final int Cmd_resetRTCWakeup = 27;
	private static final int Cmd_StoreProxy_getString = 28;
	private static final int Cmd_CommitCounter = 29;
	private static final int Cmd_CommitSuccess = 30;
	private static final int Cmd_CommitFail = 31;
	private static final int Cmd_notifyXPushEnable = 35;
	private static final int Cmd_reStartTcmsService = 36;
	private static final int Cmd_updateMsgData = 37;
	private static final int Cmd_needResendHeartBeat = 38;
	private static final int Cmd_tcmAllot = 39;

	static {
		ReportUtil.addClassCallTime(1451937508);
	}

	public static byte[] getRSAEncryptKey(byte[] key, String namespace) {
		return PushCipher.getRSAEncryptKey(key, namespace);
	}

	public static byte[] encodeString(byte[] key, byte[] value, String namespace) {
		return PushCipher.encodeString(key, value, namespace);
	}

	public static byte[] decodeString(byte[] key, byte[] value, String namespace) {
		return PushCipher.decodeString(key, value, namespace);
	}

	/**
	 * The node is both request and reply: each case reads its inputs from the node and writes any
	 * result back into it before native code reads it. An unknown cmd only logs a warning and
	 * leaves the node unchanged.
	 */
	public static void callJavaFunc(Object javaNode) {
		CallJavaNode node = (CallJavaNode) javaNode;
		switch (node.cmd) {
		case Cmd_getRSAEncryptKey:
			node.ra1 = getRSAEncryptKey(node.a1, node.s1);
			break;
		case Cmd_uniEncodeString:
			node.ra1 = encodeString(node.a1, node.a2, node.s1);
			break;
		case Cmd_uniDecodeString:
			node.ra1 = decodeString(node.a1, node.a2, node.s1);
			break;
		case Cmd_aquireWakeLock:
			aquireWakeLock();
			break;
		case Cmd_releaseWakeLock:
			releaseWakeLock();
			break;
		case Cmd_getInactive:
			node.rcode = getInactive();
			break;
		case Cmd_StoreProxy_putInt64:
			putInt64(node.s1, node.l1);
			break;
		case Cmd_StoreProxy_getInt64:
			// l1 is the default returned when the key is absent.
			node.rl1 = getInt64(node.s1, node.l1);
			break;
		case Cmd_StoreProxy_putString:
			putString(node.a1, node.a2);
			break;
		case Cmd_nativeLog:
			nativeLog(node.i1, node.s1, node.s2);
			break;
		case Cmd_sendHeartbeat:
			sendHeartbeat();
			break;
		case Cmd_sendTcmsStatus:
			sendTcmsStatus(node.i1);
			break;
		case Cmd_getDataNetworkType:
			node.rcode = getDataNetworkType(node.i1);
			break;
		case Cmd_notifySendHeartbeatOk:
			notifySendHeartbeatOk(node.s1, node.i2);
			break;
		case Cmd_isScreenOn:
			node.rcode = isScreenOn();
			break;
		case Cmd_resetRTCWakeup:
			resetRTCWakeup();
			break;
		case Cmd_StoreProxy_getString:
			node.ra1 = getString(node.s1);
			break;
		case Cmd_CommitCounter:
			commitCounter(node.s1, node.s2);
			break;
		case Cmd_CommitSuccess:
			commitSuccess(node.s1, node.s2);
			break;
		case Cmd_CommitFail:
			commitFail(node.s1, node.s2, node.s3, node.s4);
			break;
		case Cmd_notifyXPushEnable:
			notifyXPushEnable(node.i1);
			break;
		case Cmd_reStartTcmsService:
			reStartTcmsServcie();
			break;
		case Cmd_updateMsgData:
			updateMsgData(node.s1, node.ul1);
			break;
		case Cmd_needResendHeartBeat:
			// Booleans cross to native code as 1 or 0 in rcode.
			node.rcode = CpuSleepManager.needResendHeartBeat() ? 1 : 0;
			break;
		case Cmd_tcmAllot:
			node.rs1 = tcmAllot(node.s1, node.s2, node.s3);
			break;
		default:
			BaseLog.w(TAG, "不支持的jni javacall, cmd:" + node.cmd);
			break;
		}
	}

	private static void updateMsgData(String appkey, long msgId) {
		BaseLog.d(TAG, "updateMsgData->appKey" + appkey + ", msgId:" + msgId);
		
		// Boxed, so that it can be passed through the Object varargs of the reflective call.
		Long msgidLong = msgId;
    	SysUtil.invokeObjectStaticMethod("com.alibaba.tcms.util.TCMStaticDelegate", "updateMsgData", new Class<?>[]{String.class, long.class}, appkey, msgidLong);
	}
	
	private static void reStartTcmsServcie() {
		BaseLog.d(TAG, "reStartTcmsServcie");
		SysUtil.invokeVoidStaticMethod("com.alibaba.tcms.util.TCMStaticDelegate", "restartTCMSService",null);
	}

	private static void commitFail(String appkey, String serviceName, String errorCode, String errorMsg) {
		BaseLog.d(TAG, "commitFail: " + appkey + " " + serviceName + " " + errorCode + " " + errorMsg);

		//目前全部错误码都上报，未做过滤
		AppMonitorWrapper.alarmCommitFailWithNetStatus(appkey, serviceName, errorCode, errorMsg);
	}

	private static void commitSuccess(String appkey, String serviceName) {
		BaseLog.d(TAG, "commitSuccess: " + appkey + " " + serviceName);

		AppMonitorWrapper.alarmCommitSuccessWithNetStatus(appkey, serviceName);
	}

	private static void commitCounter(String appkey, String serviceName) {
		BaseLog.d(TAG, "commitCounter: " + appkey + " " + serviceName);

		AppMonitorWrapper.counterCommit(appkey, serviceName, 1);
	}

	private static void notifyXPushEnable(int xPushEnable) {
		BaseLog.i(TAG, "notifyXPushEnable:" + xPushEnable);
		SysUtil.invokeVoidStaticMethod("com.alibaba.tcms.util.TCMStaticDelegate", "notifyXPushEnable", new Class<?>[]{int.class}, xPushEnable);
	}
	
	private static void resetRTCWakeup() {
		BaseLog.v(TAG, "resetRTCWakeup");
		SysUtil.invokeVoidStaticMethod("com.alibaba.tcms.util.TCMStaticDelegate", "resetRTCWakeup", null);
	}
	
	private static void notifySendHeartbeatOk(String heartbeat, int socket) {
		BaseLog.v(TAG, "notifySendHeartbeatOk");
		SysUtil.invokeVoidStaticMethod("com.alibaba.tcms.util.TCMStaticDelegate", "notifySendHeartbeatOk", new Class<?>[]{String.class, int.class}, heartbeat, socket);
	}

	private static void nativeLog(int level, String tag, String msg) {
		BaseLog.d(tag + "mynative", msg);
		// Bit 1 of sInetMode enables packet counting; full protocol analysis additionally needs a
		// debug build.
		if(SysUtil.sInetMode> 0 && (SysUtil.sInetMode&1) != 0) {
			if(SysUtil.isDebug()) {
				ProtocolRecordUtil.analysis(tag, msg);
			}
			
			ProtocolRecordUtil.countDataPackage(tag, msg);
		}
		
		// Forwarded regardless of sInetMode.
		SysUtil.invokeVoidStaticMethod("com.alibaba.tcms.util.NativeLogProxy", "nativeLog", new Class<?>[]{int.class, String.class, String.class}, level, tag, msg);
	}

	private static void sendHeartbeat() {
		BaseLog.i(TAG, "tcmsCheckHeartbeat");
		SysUtil.invokeVoidStaticMethod("com.alibaba.tcms.util.TCMStaticDelegate", "sendHeartbeat", null);
	}

	private static void sendTcmsStatus(int requestType) {
		BaseLog.i(TAG, "sendTcmsStatus");
		SysUtil.invokeVoidStaticMethod("com.alibaba.tcms.util.TCMStaticDelegate", "sendTcmsStatus", new Class<?>[]{int.class}, requestType);
	}
	private static int getDataNetworkType(int socket){
		int type = SysUtil.getDataNetworkType(socket);
		BaseLog.i(TAG, "getDataNetworkType " + socket + " ret=" +type);
		return type;
	}
	private static int isScreenOn(){
		return SysUtil.isScreenOn();
	}

	static void aquireWakeLock() {
		SysUtil.invokeVoidStaticMethod("com.alibaba.tcms.util.TCMStaticDelegate", "aquireWakeLock", null);
	}

	static void releaseWakeLock() {
		SysUtil.invokeVoidStaticMethod("com.alibaba.tcms.util.TCMStaticDelegate", "releaseWakeLock", null);
	}
	/**
	 * Unboxing throws NullPointerException if the reflective call returns null.
	 */
	public static int getInactive()
	{
		return (Integer)SysUtil.invokeObjectStaticMethod("com.alibaba.tcms.util.TCMStaticDelegate", "getInactive", null);
	}
	
	//java proxy method
	private static void putInt64(String key, Long value)
	{
		SysUtil.invokeVoidStaticMethod("com.alibaba.tcms.util.NativeStoreProxy", "putInt64", new Class<?>[]{String.class, Long.class}, key, value);
	}
	
	/**
	 * Unboxing throws NullPointerException if the reflective call returns null.
	 */
	private static long getInt64(String key, Long defaultValue)
	{
		return (Long)SysUtil.invokeObjectStaticMethod("com.alibaba.tcms.util.NativeStoreProxy", "getInt64", new Class<?>[]{String.class, Long.class}, key, defaultValue);
	}
	
	/**
	 * Both arrays are decoded with the platform default charset. Keys ending in "_workey" go to
	 * WXSecurityStoreWrapper and all others to NativeStoreProxy; getString uses the same split.
	 */
	private static void putString(byte[] key, byte[] bytes)
	{
		String SKey = new String(key);
		String SVlue = new String(bytes);
		if(SKey.endsWith("_workey")){
			SysUtil.invokeVoidStaticMethod("com.alibaba.mobileim.channel.WXSecurityStoreWrapper", "putString", new Class<?>[]{String.class, String.class}, SKey, SVlue);
		}
		else{
			SysUtil.invokeVoidStaticMethod("com.alibaba.tcms.util.NativeStoreProxy", "putString", new Class<?>[]{String.class, String.class}, SKey, SVlue);
		}
	}
	
	/**
	 * A missing value comes back as an empty array, never null, so native code always receives
	 * bytes.
	 */
	private static byte[] getString(String key)
	{
		String str =null;
		if(key.endsWith("_workey")){
			str = (String)SysUtil.invokeObjectStaticMethod("com.alibaba.mobileim.channel.WXSecurityStoreWrapper", "getString", new Class<?>[]{String.class}, key);
		}
		else{
			str = (String)SysUtil.invokeObjectStaticMethod("com.alibaba.tcms.util.NativeStoreProxy", "getString", new Class<?>[]{String.class}, key);
		}
		if(str==null){
			str = "";
		}
		return str.getBytes();
	}
	
	private static String tcmAllot(String appKey, String host, String context) {
		return (String) SysUtil.invokeObjectStaticMethod(
				"com.alibaba.tcms.util.TCMStaticDelegate", "tcmAllot",
				new Class<?>[]{String.class, String.class, String.class}, appKey, host, context);
	}
}
