/*
 * Handles an uncaught exception by logging it, putting the stored handler back on the main thread,
 * tearing down the MSP wallet, then passing the error to that stored handler.
 */
package com.alipay.android.msp.core;

import android.os.Looper;

import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;
import com.alipay.android.msp.utils.LogUtil;

import java.lang.Thread.UncaughtExceptionHandler;

public class MspUncaughtExceptionHandler implements UncaughtExceptionHandler {
	/**
	 * Static, so each new instance replaces the delegate for every instance.
	 */
	private static UncaughtExceptionHandler defaultExpHandler = null;
	private int     mBizId;

	public MspUncaughtExceptionHandler(int id, UncaughtExceptionHandler defHandler) {
		mBizId        = id;
        defaultExpHandler = defHandler;
    }

	@Override
	/**
	 * exception handler, handle unknown exception.
	 */
	public void uncaughtException(Thread t, Throwable err) {
        LogUtil.printExceptionStackTrace(err);
		Looper.getMainLooper().getThread().setUncaughtExceptionHandler(defaultExpHandler);

		PhoneCashierMspEngine.getMspWallet().destroyMsp();
		
		// The identity check keeps this handler from calling itself.
		if (defaultExpHandler != null && defaultExpHandler != this) {
			defaultExpHandler.uncaughtException(t, err);
		}
	}
}
