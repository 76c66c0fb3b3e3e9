/*
 * Routes the navigation module's log output and its event reports. Local log methods write through
 * AppLog or android Log, with the caller's tag replaced by TAG while sReplace is true. d and
 * dumpTime log only when GlobalFlags reports a debuggable build; the other local methods check
 * DEBUG. Event methods build a message, or a parameter map, together with one of the code
 * constants, and pass it to remoteLogI or remoteLogE. Those forward to the IRemoteLogger given to
 * setRemoteLogger, and drop the report while none is set. Each method first offers the call to the
 * $surgeonFlag hook under its own id and returns if the hook takes it.
 */
package com.alibaba.wireless.nav.util;

import android.net.Uri;
import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;
import java.util.Map;

import logging.AppLog;
import logging.GlobalFlags;

/**
 * 统一打点、remote log、日志输出
 * 【对外】Nav路由
 */
public class NLog {
	// patch hook; when it supports a method id, the call is dispatched to it
	private static transient ISurgeon $surgeonFlag;

	/**
	 * Sent as the tag of every remote report; while sReplace holds, local log lines also use it in
	 * place of the caller's tag.
	 */
	public static final String TAG = "Navn";
	/**
	 * Gates i, e, w, v and exception; d and dumpTime check GlobalFlags.isDebuggable() instead.
	 */
	private static boolean DEBUG=true;

	/**
	 * While true, every local log line is written under TAG and the tag argument passed in is
	 * ignored.
	 */
	private static boolean sReplace = true;

	//Remote log code
	/**
	 * 系统scheme
	 **/
	public static final String SUCCESS_SPECIAL_SCHEME = "1000";
	/**
	 * 通过Windvane打开
	 **/
	public static final String SUCCESS_ZENLAREX = "1001";
	/**
	 * 原生页面
	 **/
	public static final String SUCCESS_NATIVE = "1002";
	/**
	 * 非法的Url
	 **/
	public static final String FAIL_ILLEGAL_URL = "2000";
	/**
	 * 页面栈过深
	 **/
	public static final String FAIL_PAGE_STACK_OVERSIZE = "2001";
	/**
	 * 未找到页面
	 **/
	public static final String FAIL_ACTION_NOT_FOUND = "2002";
	/**
	 * URL重定向，跳转到其他页面
	 **/
	public static final String NODE_REDIRECT = "3000";
	/**
	 * 拦截器拦截处理
	 **/
	public static final String NODE_INTERCEPT = "3001";

	//Module
	private static final String module = "com.alibaba.wireless.nav";

	/**
	 * Receiver for remote reports: i takes success and flow events, e takes failures. Each call
	 * gets TAG, one of the code constants, an optional message, an optional parameter map and the
	 * module name.
	 */
	public interface IRemoteLogger{
		/**
		 * 正常节点 打点上报
		 */
		void i(String tag,String code, String msg, Map<String, String>param,String module);

		/**
		 * 异常节点 打点上报
		 */
		void e (String tag,String code, String msg, Map<String, String>param,String module);
	}
	/**
	 * Null until setRemoteLogger is called.
	 */
	private static IRemoteLogger sRemoteLog;

	public static void d(String tag,String string){
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			surgeon.surgeon$dispatch("2", new Object[]{tag, string});
			return;
		}
		if(GlobalFlags.isDebuggable()){
			AppLog.logDebug(sReplace?TAG:tag,string);
		}
	}

	/**
	 * 打印url 正常流转
	 */
	public static void dumpNavChain(String tag,String url) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "7")) {
			surgeon.surgeon$dispatch("7", new Object[]{tag, url});
			return;
		}
		// Goes through i, so the chain is printed only while DEBUG is true, regardless of the
		// debuggable flag.
		i(sReplace?TAG:tag, url);
	}
	/**
	 * 打印时间 调试耗时问题
	 */
	public static void dumpTime(String tag,String msg) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "8")) {
			surgeon.surgeon$dispatch("8", new Object[]{tag, msg});
			return;
		}
		if (GlobalFlags.isDebuggable()) {
			// Logs msg, a space and System.currentTimeMillis(), so two dumps can be subtracted to
			// measure elapsed milliseconds; d checks the debuggable flag again.
			d(sReplace?TAG:tag, new StringBuilder().append(msg).append(" ").append(System.currentTimeMillis()).toString());
		}
	}

	public static void e(String tag, String string) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "5")) {
			surgeon.surgeon$dispatch("5", new Object[]{tag, string});
			return;
		}
		if(DEBUG) {
			AppLog.errorText(sReplace?TAG:tag,string);
		}
	}

	public static void exception(Throwable e) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "6")) {
			surgeon.surgeon$dispatch("6", new Object[]{e});
			return;
		}
		if(DEBUG) {
			Log.e(TAG, "exception", e);
		}
	}

	public static void i(String tag, String string) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "3")) {
			surgeon.surgeon$dispatch("3", new Object[]{tag, string});
			return;
		}
		if(DEBUG) {
			AppLog.logInfo(sReplace?TAG:tag,string);
		}
	}

	public static void systemScheme(Uri uri) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "10")) {
			surgeon.surgeon$dispatch("10", new Object[]{uri});
			return;
		}
		// Reported with a null parameter map; the fixed label and the uri form the whole message.
		remoteLogI(SUCCESS_SPECIAL_SCHEME, "\u7279\u6b8aScheme:" + uri, null);
	}

	/**
	 * 页面栈过深时 异常上报
	 */
	public static void pageStackOversize(Uri uri) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "11")) {
			surgeon.surgeon$dispatch("11", new Object[]{uri});
			return;
		}
		remoteLogE(FAIL_PAGE_STACK_OVERSIZE, "\u9875\u9762\u6808\u8fc7\u6df1:" + uri, null);
	}

	public static void jumpToZenlarex(String url) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "14")) {
			surgeon.surgeon$dispatch("14", new Object[]{url});
			return;
		}
		remoteLogI(SUCCESS_ZENLAREX, "\u901a\u8fc7Zenlarex\u6253\u5f00:" + url, null);
	}

	public static void illegalUrl(Uri uri) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "9")) {
			surgeon.surgeon$dispatch("9", new Object[]{uri});
			return;
		}
		remoteLogE(FAIL_ILLEGAL_URL, "Url\u4e3a\u7a7a\u6216\u4e0d\u5408\u6cd5:" + uri, null);
	}

	public static void actionNotFound(Uri uri, String action) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "16")) {
			surgeon.surgeon$dispatch("16", new Object[]{uri, action});
			return;
		}
		// uri.toString() throws when uri is null; the catch logs it locally and no report is sent.
		// The action value may be null, since HashMap accepts null values.
		try {
			Map<String, String> map = new HashMap<>(2);
			map.put("uri", uri.toString());
			map.put("action", action);
			remoteLogE(FAIL_ACTION_NOT_FOUND, null, map);
		} catch (Exception e) {
			Log.e(TAG, "actionNotFound: ", e);
		}
	}

	public static void v(String tag,String string) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			surgeon.surgeon$dispatch("1", new Object[]{tag, string});
			return;
		}
		if(DEBUG) {
			AppLog.logVerbose(sReplace?TAG:tag,string);
		}
	}
	public static void w(String tag,String string) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "4")) {
			surgeon.surgeon$dispatch("4", new Object[]{tag, string});
			return;
		}
		if(DEBUG) {
			AppLog.warnText(sReplace?TAG:tag,string);
		}
	}

	public static void jumpToNative(Uri uri, String targetClass) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "15")) {
			surgeon.surgeon$dispatch("15", new Object[]{uri, targetClass});
			return;
		}
		try {
			Map<String, String> map = new HashMap<>(2);
			map.put("uri", uri.toString());
			map.put("action", targetClass);
			// Reported with a null message; the target class goes under the same "action" key that
			// actionNotFound uses.
			remoteLogI(SUCCESS_NATIVE, null, map);
		} catch (Exception e) {
			Log.e(TAG, "jumpToNative error", e);
		}
	}

	public static void redirect(Uri from, Uri to, String redirectUri, int redirectCount) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "12")) {
			surgeon.surgeon$dispatch("12", new Object[]{from, to, redirectUri, redirectCount});
			return;
		}
		try {
			Map<String, String> map = new HashMap<>(4);
			map.put("from", from.toString());
			map.put("to", to.toString());
			map.put("redirect", redirectUri);
			// The count is sent as decimal text, e.g. 2 becomes "2"; a null from or to throws
			// before the report and ends in the catch.
			map.put("redirectCount", String.valueOf(redirectCount));
			remoteLogI(NODE_REDIRECT, null, map);
		} catch (Exception e) {
			Log.e(TAG, "redirect error", e);
		}
	}

	public static void intercept(Uri uri, String name, boolean isIntercepted) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "13")) {
			surgeon.surgeon$dispatch("13", new Object[]{uri, name, isIntercepted});
			return;
		}
		try {
			// The interceptor's name and its decision are reported for every interceptor
			// consulted, whether or not it intercepted.
			Map<String, String> map = new HashMap<>(3);
			map.put("uri", uri.toString());
			map.put("interceptorName", name);
			map.put("isIntercepted", String.valueOf(isIntercepted));
			remoteLogI(NODE_INTERCEPT, null, map);
		} catch (Exception e) {
			Log.e(TAG, "intercept error", e);
		}
	}

	/**
	 * 正常节点 打点上报
	 */
	private static void remoteLogI(String code, String msg, Map<String, String>param) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "18")) {
			surgeon.surgeon$dispatch("18", new Object[]{code, msg, param});
			return;
		}
		// With no logger set, the report is dropped without any local output.
		if (sRemoteLog != null) {
			sRemoteLog.i(TAG,code,msg,param,module);
		}
	}

	/**
	 * 异常节点 打点上报
	 */
	private static void remoteLogE(String code, String msg, Map<String, String>param) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "19")) {
			surgeon.surgeon$dispatch("19", new Object[]{code, msg, param});
			return;
		}
		// Failure codes reach the logger's e method, so the receiver can handle them apart from i
		// reports.
		if (sRemoteLog != null) {
			sRemoteLog.e(TAG,code,msg,param,module);
		}
	}

	public static void setRemoteLogger(IRemoteLogger log){
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "17")) {
			surgeon.surgeon$dispatch("17", new Object[]{log});
			return;
		}
		// Replaces any earlier logger; passing null turns remote reporting off again.
		sRemoteLog = log;
	}
}
