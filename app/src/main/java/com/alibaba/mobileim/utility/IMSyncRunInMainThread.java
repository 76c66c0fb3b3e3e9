/*
 * Runs a Runnable on the main thread and blocks the caller until it has finished. On the main
 * thread it runs inline, since posting and then waiting there would block the very thread that
 * must run it. Other threads post it and wait on this object's monitor until the posted wrapper
 * sets mExecuteFinished and notifies.
 */
package com.alibaba.mobileim.utility;

import android.os.Handler;
import android.os.Looper;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class IMSyncRunInMainThread {

	private Handler mHandler;
	private boolean mExecuteFinished;

	static {
		ReportUtil.addClassCallTime(-1653086359);
	}

	public IMSyncRunInMainThread() {
		mHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * 同步到ui线程执行，调用线程会等待执行完成
	 */
	public void syncRun(final Runnable runnable) {
		if (runnable == null) {
			return;
		}

		if (Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
			runnable.run();
		} else {
			synchronized (this) {
				// Reset before posting so a flag left true by an earlier call can't let this call
				// return before its Runnable runs.
				mExecuteFinished = false;
			}
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					runnable.run();
					synchronized (IMSyncRunInMainThread.this) {
						mExecuteFinished = true;
						IMSyncRunInMainThread.this.notify();
					}
				}
			});
			try {
				synchronized (this) {
					// If the wrapper finishes before this block is entered, the flag is already
					// true and no wait happens. The loop also absorbs spurious wakeups.
					while (!mExecuteFinished) {
						this.wait();
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
	}
}
