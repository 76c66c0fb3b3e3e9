/*
 * Fans each log call out to several sinks: TLog when it is usable and the build is not debug, the
 * file logger ilog, an optional console logger, and an optional LogCallback. Every level method
 * ignores calls whose tag or message is null and otherwise sends to the sinks in that order. The
 * console receives output only when writeToconsole is true and setDebugMode(true) has installed a
 * TaoLog. Two-argument overloads default writeToconsole to true. Session queries, async tasks and
 * flushing go straight to ilog, which the static block sets to a LogToFile.
 */
package com.alibaba.wxlib.log;

import android.os.Looper;
import android.util.Log;

import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.log.TLog;

import java.util.List;

/**
 * client日志.
 */

public class LogHelper {

	public interface LogCallback {
		public void log(int level, String tag, String message);
	}

	/**
	 * Set by setLogCallback. Replacing it drops the previous callback, and null turns callbacks
	 * off.
	 */
	private static LogCallback logCallback;

	private static ILog ilog;

	/**
	 * Stays null until setDebugMode(true); while null, console output is skipped even when
	 * requested.
	 */
	private static ILog iConsolelog;

	static {
		ReportUtil.addClassCallTime(-24494757);
		ilog = new LogToFile();
		iConsolelog = null;
		// useTLog is declared further down without an initializer, so this assignment is its
		// starting value.
		useTLog = true;
	}

	public static void setLogCallback(LogCallback logCallback) {
		LogHelper.logCallback = logCallback;
	}

	public static void setDebugMode(boolean isDebug) {
		// Only switches console output on; passing false leaves any earlier TaoLog in place.
		if (isDebug) {
			TaoLog taoLog = new TaoLog();
			taoLog.setLogSwitcher(true);

			iConsolelog = taoLog;
		}

	}

	public static void reInitLogFile() {
		LogToFile.reInitLogFile();
	}

	public static void asyncRun(Runnable runnable) {
		ilog.asyncRun(runnable);
	}

	public static void asyncRun(Runnable runnable, int delayInSeconds) {
		ilog.asyncRun(runnable, delayInSeconds);
	}

	public static void i(String tag, String msg, boolean writeToconsole) {
		if (msg != null && tag != null) {
			WXTLog(tag, msg, Log.INFO);
			ilog.i(tag, msg);
			if (writeToconsole && iConsolelog != null) {
				iConsolelog.i(tag, msg);
			}
			if (logCallback != null) {
				logCallback.log(Log.INFO, tag, msg);
			}
		}
	}

	public static void i(String tag, String msg) {
		i(tag, msg, true);
	}

	public static void d(String tag, String msg, boolean writeToconsole) {
		if (msg != null && tag != null) {
			WXTLog(tag, msg, Log.DEBUG);
			ilog.d(tag, msg);
			if (writeToconsole && iConsolelog != null) {
				iConsolelog.d(tag, msg);
			}
			if (logCallback != null) {
				logCallback.log(Log.DEBUG, tag, msg);
			}
		}
	}

	public static void d(String tag, String msg) {
		d(tag, msg, true);
	}

	public static void forceFlush() {
		ilog.forceFlush();
	}

	public static void e(String tag, String msg, boolean writeToconsole) {
		if (msg != null && tag != null) {
			WXTLog(tag, msg, Log.ERROR);
			ilog.e(tag, msg);
			if (writeToconsole && iConsolelog != null) {
				iConsolelog.e(tag, msg);
			}
			if (logCallback != null) {
				// The callback receives ERROR here; w() passes WARN.
				logCallback.log(Log.ERROR, tag, msg);
			}
		}
	}

	public static void e(String tag, String msg) {
		e(tag, msg, true);
	}

	public static void w(String tag, String msg, boolean writeToconsole) {
		if (msg != null && tag != null) {
			WXTLog(tag, msg, Log.WARN);
			ilog.w(tag, msg);
			if (writeToconsole && iConsolelog != null) {
				iConsolelog.w(tag, msg);
			}
			if (logCallback != null) {
				logCallback.log(Log.WARN, tag, msg);
			}
		}

	}

	public static void w(String tag, String msg) {
		w(tag, msg, true);
	}

	/**
	 * Generic form for any priority; the priority is passed unchanged to every sink.
	 */
	public static void log(int priority, String tag, String msg,
			boolean writeToconsole) {
		if (msg != null && tag != null) {
			WXTLog(tag, msg, priority);
			ilog.log(priority, tag, msg);
			if (writeToconsole && iConsolelog != null) {
				iConsolelog.log(priority, tag, msg);
			}
			if (logCallback != null) {
				logCallback.log(priority, tag, msg);
			}
		}
	}

	public static void log(int priority, String tag, String msg) {
		log(priority, tag, msg, true);
	}

	public static String getLogSession(int priority, String tag) {
		return ilog.getLogSession(priority, tag);
	}

	public static String getLogSession(String tag) {
		return ilog.getLogSession(tag);
	}

	public static String getLogSessionByPattern(String pattern) {
		return ilog.getLogSessionByPattern(pattern);
	}

	public static String getAllLogSession() {
		return ilog.getAllLogSession();
	}

	public static List<CustomLog> fetchCustomLogs(String session) {
		return ilog.fetchCustomLog(session);
	}

	/**
	 * TLog调用失败后不再使用TLog。
	 */
	private static boolean useTLog;

	private static void WXTLog(String tag, String msg, int priority) {
		// Debug builds skip TLog entirely.
		if (SysUtil.isDebug()) {
			return;
		}
		if (useTLog) {
			try {
				switch (priority) {
				case Log.VERBOSE:
					TLog.logv(tag, msg);
					break;
				case Log.DEBUG:
					TLog.logd(tag, msg);
					break;
				case Log.INFO:
					TLog.logi(tag, msg);
					break;
				case Log.WARN:
					TLog.logw(tag, msg);
					break;
				case Log.ERROR:
				case Log.ASSERT:
					TLog.loge(tag, msg);
					break;
				// Unknown priorities are logged as errors.
				default:
					TLog.loge(tag, msg);
				}
			} catch (Throwable throwable) {
				// The first Throwable from TLog disables it for the rest of the process; nothing
				// in this class turns it back on.
				useTLog = false;
			}
		}
	}

	/**
	 * Judge if the given looper belongs to the IM log to file thread.
	 * 
	 * @return -1 not enumerable to judge,or maybe logTofile system is not inited
	 *         ,1 is,0 is not.
	 */
	public static int isLogToFileThreadLooper(Looper looper) {
		// A null looper returns 0 rather than -1.
		if (null == looper) {
			return 0;
		}
		if (ilog instanceof LogToFile) {
			LogToFile logToFile = (LogToFile) ilog;
			if (logToFile.getHandler() != null) {
				if (looper.equals(logToFile.getHandler().getLooper())) {
					return 1;
				} else {
					return 0;
				}
			}
		}
		// -1 also covers a LogToFile whose handler is still null.
		return -1;
	}

}
