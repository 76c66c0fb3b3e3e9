/*
 * Handler that stops delivering messages once destroy has been called, and skips handling when its
 * weakly held Activity has been collected. sendMessageAtTime refuses new messages after destroy.
 * dispatchMessage checks liveness, and outside debug mode it catches exceptions from handling and
 * reports a random share of them. It then wipes the message fields. The debug flag and the upload
 * percent are static, so they apply to every instance.
 */
package com.ali.user.mobile.login.ui.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taobao.statistic.TBS;
import com.taobao.tao.log.TLog;

import java.lang.ref.WeakReference;
import java.util.Random;

public class MySafeHandler extends Handler {
	static boolean isDebugMode = false;
	private boolean isAlive = true;
	private WeakReference<Activity> mActivity;
	static Random random = new Random(System.currentTimeMillis());
	/**
	 * Compared against nextInt(100), which gives 0–99. With 30, draws 0–29 are reported, about 30
	 * percent; 0 reports none and 100 or more reports all.
	 */
	static int uploadPercent = 0;

	public static void setDebugMode(boolean debug){
		isDebugMode = debug;
	}
	
	public static void setExceptionUpLoadPercent(int percent){
		uploadPercent = percent;
	}
	@Override
	public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
		// Returns false after destroy, so the message is never queued.
		if (isAlive) {
			return super.sendMessageAtTime(msg, uptimeMillis);
		}
		return false;

	}
	public MySafeHandler() {
	}

	public MySafeHandler(Callback callBack) {
		super(callBack);
	}
	public MySafeHandler(Activity activity, Callback callBack) {
		this(callBack);
		mActivity = new WeakReference<Activity>(activity);
	}

	public MySafeHandler(Looper looper, Callback callBack) {
		super(looper, callBack);
	}
	public MySafeHandler(Activity activity, Looper looper, Callback callBack) {
		this(looper, callBack);
		mActivity = new WeakReference<Activity>(activity);
	}

	public MySafeHandler(Looper looper) {
		super(looper);
	}
	public MySafeHandler(Activity activity, Looper looper) {
		this(looper);
		mActivity = new WeakReference<Activity>(activity);
	}

	@Override
	public void dispatchMessage(Message msg) {
		if (isAlive) {
			// Debug mode has no try, so handler exceptions propagate instead of being swallowed.
			if(isDebugMode){
				if (mActivity != null) {
					if (mActivity.get() != null) {
						super.dispatchMessage(msg);
					}
				} else {
					super.dispatchMessage(msg);
				}
			}else{
				try {
					if (mActivity != null) {
						if (mActivity.get() != null) {
							super.dispatchMessage(msg);
						}
					} else {
						super.dispatchMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// report only a random share of caught exceptions
					int ran = random.nextInt(100);
					TLog.logw("System.err","random:"+ran +" threashold:"+uploadPercent );
					if(ran < uploadPercent){
						TBS.Adv.onCaughException(e);	
					}
				}
			}
			// Runs whether or not the message was handled, including when the Activity is gone.
			clearMsg(msg);
		}
	}

	public void clearMsg(Message msg){
		msg.what = 0;
		msg.arg1 = 0;
		msg.arg2 = 0;
		msg.obj = null;
		msg.replyTo = null;
		msg.setTarget(null);
	}
	
	public void destroy() {
		// One-way: nothing sets isAlive back to true.
		isAlive = false;
	}
}
