/*
 * Runs messages on the main thread's looper and forwards each one to an IHandler that it holds
 * only through a weak reference.
 */
package com.alibaba.wireless.video.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
	private WeakReference<IHandler> mHandler;

	public WeakHandler(IHandler handler) {
		super(Looper.getMainLooper());
		mHandler = new WeakReference<IHandler>(handler);
	}

	@Override
	public void handleMessage(Message msg) {
		if (mHandler != null) {
			IHandler handler = mHandler.get();
			// Once the receiver has been garbage collected, the message is silently dropped.
			if (handler != null) {
				handler.handleMessage(msg);
			}
		}
	}
}
