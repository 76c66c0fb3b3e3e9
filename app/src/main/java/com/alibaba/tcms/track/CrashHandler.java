/*
 * Installs a process-wide handler for uncaught exceptions that records the exception's stack trace
 * as a low-priority crash event through LogTrack. It then hands the exception to whichever default
 * handler was installed before, or kills the process if there was none. The single instance is
 * created when the class loads, and nothing is installed until init is called.
 */
package com.alibaba.tcms.track;

import android.util.Log;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/*
 * 捕获异常
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;
	
	/**
	 * Read only by init, so turning it off after init does not remove the installed handler.
	 */
	private boolean mEnable = true;

	/** 保存默认的crash handler */
	private Thread.UncaughtExceptionHandler mDefaultCrashHandler;

	static {
		ReportUtil.addClassCallTime(1870035392);
		ReportUtil.addClassCallTime(379224950);
		instance = new CrashHandler();
	}

	private CrashHandler() {

	}

	public static CrashHandler getInstance() {
		return instance;
	}
	
	public void setEnable(boolean enable) {
		this.mEnable = enable;
	}
	
	public boolean isEnable() {
		return this.mEnable;
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter sw = null;
		try {
		    sw = new StringWriter();
			ex.printStackTrace(new PrintWriter(sw));
			String stack = sw.toString();
			
			// The int overload sends eventId "1", with "EVENT_CRASH" in the page column and the
			// stack in the crash column, as log type 2.
			LogTrack.getInstance().commitLowEvent("EVENT_CRASH", 1, stack);
		} catch (Exception e) {
			Log.e("crashHandler", String.valueOf(e.getMessage()));
		} finally {
		    try {
		        sw.close();
		    } catch (IOException ex1) {}
		}
		
		// Passing the exception on keeps the platform's normal crash behaviour, such as the crash
		// dialog or process exit.
		if (mDefaultCrashHandler != null) {
			mDefaultCrashHandler.uncaughtException(thread, ex);
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	public void init() {
		if (!mEnable) {
			return;
		}
		// The previous handler is saved before the replacement, so uncaughtException can forward
		// to it.
		mDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
}
