/*
 * Wraps a native message queue handle created by nInitialize. An optional Handler ties the queue
 * to that handler's thread: attachment is posted there, and execute checks the calling thread.
 * release frees the native handle once and zeroes it so repeated calls do nothing. finalize logs a
 * leak if release was never called.
 */
package com.taobao.taopai.jni;

import android.os.Handler;
import android.os.Looper;

import com.taobao.taopai.exception.CalledFromWrongThreadException;
import com.taobao.tixel.logging.Log;

public class MessageQueue {

	private static final String TAG = "MessageQueue";

	private final Handler handler;

	private long nPtr;

	public MessageQueue() {
		this(null);
	}

	public MessageQueue(Handler handler) {
		this.handler = handler;
		nPtr = nInitialize();
		if (handler != null) {
			// Attach this MessageQueue to the handler's thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					MessageQueue.nAttachCurrentThread(nPtr);
				}
			});
		}
	}

	public long getNativeHandle() {
		return nPtr;
	}

	public boolean isCurrentThread() {
		// Without a handler no thread counts as current, so ensureCurrentThread always throws in
		// that case.
		return handler == null ? false : handler.getLooper() == Looper.myLooper();
	}

	public void ensureCurrentThread() {
		if (!isCurrentThread()) {
			throw new CalledFromWrongThreadException();
		}
	}

	// This method should be called in the same thread of handler.
	public void execute() throws CalledFromWrongThreadException {
		// Queues built without a handler skip the thread check and run on any caller's thread.
		if (handler != null) {
			ensureCurrentThread();
		}
		nExecute(nPtr);
	}

	public void executeUntil(long timeoutMicros) {
		// Unlike execute, this performs no thread check.
		nExecuteUntil(nPtr, timeoutMicros);
	}

	public void release() {
		if (0 == nPtr) {
			return;
		}

		if (handler == null || handler.getLooper() != Looper.myLooper()) {
			nRelease(nPtr);
		} else {
			// On the handler's thread the native release is deferred to a posted task.
			handler.post(new Runnable() {
				// The handle is copied when the task is created because nPtr is zeroed right after
				// posting.
				final long ptr = nPtr;

				@Override
				public void run() {
					MessageQueue.nRelease(ptr);
				}
			});
		}
		// Zeroing makes later release calls return early and keeps finalize from logging a leak.
		nPtr = 0;
	}

	@Override
	protected void finalize() {
		if (0 != nPtr) {
			Log.e(TAG, "LEAK " + this);
		}
	}

	private static native long nInitialize();

	private static native void nExecute(long ptr);

	private static native boolean nAttachCurrentThread(long ptr);

	private static native void nExecuteUntil(long ptr, long timeoutMicros);

	private static native void nRelease(long ptr);

}
