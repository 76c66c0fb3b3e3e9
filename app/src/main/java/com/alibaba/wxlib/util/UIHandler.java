/*
 * Holds one shared Handler bound to the main looper, created at class load, for posting work to
 * the UI thread.
 */
package com.alibaba.wxlib.util;

import android.os.Handler;
import android.os.Looper;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 提供UI线程中运行的handler,这样整个进程中只有一个UIHandler对象
 */
public class UIHandler {
	public static final Handler handler;

	static {
		ReportUtil.addClassCallTime(127246421);
		handler = new Handler(Looper.getMainLooper());
	}
}
