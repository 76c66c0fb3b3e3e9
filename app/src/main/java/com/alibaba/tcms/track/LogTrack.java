/*
 * Queues track events onto one background thread. There, each event is formatted by LogParameter,
 * written through LogClickedOperator and, when asked, reported at once through TCMPushIO. init
 * must run before any commit: until then the executor is null, and after uninit it is shut down,
 * and in both cases commits are dropped silently. commitEvent overloads use log type 1 and
 * commitLowEvent overloads use type 2, and all of them end in the ten-argument commitEvent.
 */
package com.alibaba.tcms.track;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.tcms.TCMPushIO;
import com.alibaba.tcms.track.operator.LogClickedOperator;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.wxlib.util.PhoneInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;

public class LogTrack {
	private static final String TAG = "LogTrack";

	private static LogTrack logTrack; 
	
	/**
	 * When true, the worker thread also writes each formatted line to PushLog.
	 */
	private boolean debug;

	/**
	 * The same mutable object the helper hands out, so setter calls there show up in lines written
	 * afterward. uninit sets it to null, and the worker then fetches it again.
	 */
	private SdkBaseInfo logBaseInfo;
	private Context context;
	
	private ExecutorService executorService;

	static {
		ReportUtil.addClassCallTime(-2069797116);
	}

	private LogTrack() {
	}


	public static synchronized LogTrack getInstance() {
		if (logTrack == null) {
			logTrack = new LogTrack();
		}
		
		return logTrack;
	}
	
	public void init(Context context) {
		this.context = context;
		// A single worker thread writes events in the order they were submitted.
		executorService = Executors.newSingleThreadExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				return new Thread(r, "log_track");
			}
		});
		
		logBaseInfo = SdkBaseInfoHelper.getInstance().getSdkBaseInfo();
		LogClickedOperator.getInstance().init(context);
	}
	
	public void uninit() {
		if (null != executorService) {
			// Tasks already queued still run, but new submissions are refused.
			executorService.shutdown();
		}
		
		logBaseInfo = null;
	}
	
	/** Uploads the track log files kept so far. */
	public void uploadLogFile() {
		LogClickedOperator.getInstance().uploadFile();
	}

	public void trunDebug(boolean falg) {
		this.debug = falg;
	}
	
	public void commitLowEvent(String arg1, int id, Object arg2,
			Object arg3, Object arg4) {
		String newArg2 = null == arg2 ? null : arg2.toString();
		String newArg3 = null == arg3 ? null : arg3.toString();
		String newArg4 = null == arg4 ? null : arg4.toString();
		
		// The int id becomes the eventId string and arg1 fills the page column, so ("x", 5, a, b,
		// c) gives eventId "5" and page "x".
		commitEvent(2, id + "", arg1, newArg2, newArg3, newArg4, null, null, false, null);
	}
	
	public void commitLowEvent(String eventId, Properties args) {
		commitEvent(2, eventId, null, null, null, null, args, null, false, null);
	}
	
	public void commitLowEvent(String eventId, Properties args, boolean rt) {
		commitEvent(2, eventId, null, null, null, null, args, null, rt, null);
	}
	
	public void commitLowEvent(String arg1, int id, String crashString) {
		commitEvent(2, id + "", arg1, null, null, null, null, crashString, false, null);
	}
	
	public void commitEvent(String arg1, int id, Object arg2,
			Object arg3, Object arg4) {
		String newArg2 = null == arg2 ? null : arg2.toString();
		String newArg3 = null == arg3 ? null : arg3.toString();
		String newArg4 = null == arg4 ? null : arg4.toString();
		
		commitEvent(1, id + "", arg1, newArg2, newArg3, newArg4, null, null, false, null);
	}
	
	public void commitEvent(String arg1, int id, String crashString) {
		commitEvent(1, id + "", arg1, null, null, null, null, crashString, false, null);
	}
	
	public void commitEvent(String eventId, Properties args) {
		commitEvent(eventId, args, false);
	}
	
	public void commitEvent(String eventId, Properties args, boolean rt) {
		commitEvent(1, eventId, null, null, null, null, args, null, rt, null);
	}
	
	public void commitEvent(
			final int logTypeLow, 
			final String eventId, 
			final String arg1,
			final String arg2, 
			final String arg3, 
			final String arg4, 
			Properties args, 
			final String crashString,
			final boolean rt,
			final String appKey) {
		// Read on the caller's thread before the hand-off, so "tid" names the caller and not the
		// log_track thread.
		long threadId = Thread.currentThread().getId();

		if (args == null) {
			// A Properties object passed in by the caller is changed in place. Existing "tid",
			// "pid" and "model" keys are overwritten.
			args = new Properties();
		}
		
		args.put("tid", threadId + "");
		args.put("pid", android.os.Process.myPid() + "");
		
        String model = PhoneInfo.getBrand() + " " + PhoneInfo.getPhoneModel();
        args.put("model", model);
		
		boolean exception = false;
		if (executorService == null || executorService.isShutdown()) {
			exception = true;
		}
		
		if (executorService == null || executorService.isTerminated()) {
			exception = true;
		}
		
		if (exception) {
			// 异常情况
			return;
		}
		
		// Kept in a final local so the anonymous Runnable can capture it.
		final Properties newArgs = args;
		try {
		executorService.execute(new Runnable() {
			public void run() {
				SdkBaseInfo baseInfo = logBaseInfo;
				
				if (null == baseInfo) {
					baseInfo = SdkBaseInfoHelper.getInstance().getSdkBaseInfo();
				}
				
				// Values move one position: arg1 goes to the page column and arg2 to arg4 go to
				// arg1 to arg3.
				LogParameter logParameter = new LogParameter(baseInfo, eventId, arg1, arg2, arg3,
						arg4, newArgs, crashString, appKey);

				final String logStr = logParameter.toString();

				if (debug) {
					PushLog.d(TAG, logStr);
				}
				
				LogClickedOperator.getInstance().writeLog(logStr, logTypeLow);
				
				// The report goes out on a new thread and needs a non-empty appKey. The overloads
				// that pass a null appKey therefore start a thread that returns at once.
				if (rt) {
					new Thread(new Runnable(){
						@Override
						public void run() {
							if (TextUtils.isEmpty(appKey)) {
								return;
							}
							
							TCMPushIO.getInstance().report(appKey, logStr);
						}
					}).start();
				}
			}
		});
		} catch (RejectedExecutionException e) {
			// 异常情况
		}
	}
}
