/*
 * A Handler that can be switched off: after destroy, messages are neither queued nor delivered.
 * While it is alive, exceptions from message handling are printed rather than passed on, unless
 * the shared debug flag is set. Each delivered message has its fields cleared afterwards.
 */
package com.alibaba.wireless.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class SafeHandler extends Handler {
	private static transient ISurgeon $surgeonFlag;

	/**
	 * The flag is static, so one setDebugMode call affects every SafeHandler in the process.
	 */
	static boolean isDebugMode = false;

	public static void setDebugMode(boolean flag) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			surgeon.surgeon$dispatch("1", new Object[]{flag});
			return;
		}
		isDebugMode = flag;
	}

	public SafeHandler() {
		super();
	}

	public SafeHandler(Looper looper, Callback callback) {
		super(looper, callback);

	}

	public SafeHandler(Callback callback) {
		super(callback);

	}

	public SafeHandler(Looper looper) {
		super(looper);

	}

	@Override
	public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, msg, uptimeMillis});
		}

		// post, sendMessage and their delayed forms all pass through sendMessageAtTime, so after
		// destroy they return false and nothing is queued.
		if (!isAlive) {
			return false;
		}

		return super.sendMessageAtTime(msg, uptimeMillis);

	}

	@Override
	public void dispatchMessage(Message msg) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "3")) {
			surgeon.surgeon$dispatch("3", new Object[]{this, msg});
			return;
		}

		// Messages queued before destroy still arrive here and are dropped.
		if (!isAlive) {
			return;
		}

		// In debug mode an exception from the message handling reaches the caller.
		if (isDebugMode) {
			super.dispatchMessage(msg);
		} else {
			try {
				super.dispatchMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		clearMsg(msg);

	}

	public void clearMsg(Message msg) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "4")) {
			surgeon.surgeon$dispatch("4", new Object[]{this, msg});
			return;
		}
		// After delivery the message no longer refers to its payload, its reply target or this
		// handler.
		msg.what = 0;
		msg.arg1 = 0;
		msg.arg2 = 0;
		msg.obj = null;
		msg.replyTo = null;
		msg.setTarget(null);
	}

	private boolean isAlive = true;

	public void destroy() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "5")) {
			surgeon.surgeon$dispatch("5", new Object[]{this});
			return;
		}

		isAlive = false;

	}
}
