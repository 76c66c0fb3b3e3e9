/*
 * Process-wide singleton holding the Application, a Context, a background handler thread and the
 * total switcher. The thread starts when the singleton is first created. setVisible opens or
 * closes the switcher only when visibility actually changes.
 */
package com.ali.watchmem.global;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.ali.watchmem.switcher.WatchmemTotalSwitcher;

/**
 * 全局变量
 * 用单例实现
 *
 */
public final class Global {

	private static class Holder {
		static final Global INSTANCE = new Global();
	}
	
	public static Global instance() {
		return Holder.INSTANCE;
	}
	
	private final HandlerThread mHandlerThread;
	private Handler mHandler;
	private Application mApplication;
	private Context mContext;
	private boolean mVisible = false;
	private final WatchmemTotalSwitcher mSwitcher = new WatchmemTotalSwitcher();
	
	private Global() {
		//initialize handler thread
		mHandlerThread = new HandlerThread("Watchmem");
		// Started in the constructor so that handler() can get the thread's looper.
		mHandlerThread.start();
	}
	
	public Handler handler() {
		if(mHandler == null) {
			// Created lazily on the Watchmem thread's looper, so posted work runs off the main
			// thread.
			mHandler = new Handler(mHandlerThread.getLooper());
		}
		return mHandler;
	}
	
	public Application application() {
		return mApplication;
	}
	
	public Context context() {
		return mContext;
	}
	
	public Global setContext(Context context) {
		mContext = context;
		return this;
	}
	
	public Global setApplication(Application application) {
		mApplication = application;
		return this;
	}
	
	public void setVisible(boolean visible) {
		boolean v = mVisible;
		mVisible = visible;
		// Setting the same visibility again calls neither open nor close.
		if(v != mVisible) {
			if(mVisible) {
				//switch toggle when foreground
				mSwitcher.open();
			} else {
				mSwitcher.close();
			}
		}
	}
	
	public boolean isVisible() {
		return mVisible;
	}
	
	public WatchmemTotalSwitcher getSwitcher() {
		return mSwitcher;
	}
	
}
