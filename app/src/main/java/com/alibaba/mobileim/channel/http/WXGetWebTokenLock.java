/*
 * Gives each token type one shared gate, so that one caller fetches a web token while the others
 * wait up to ten seconds. getWXGetWebTokenLock returns the single instance for a type value.
 * doWait gives true to a caller that finds the flag set and clears the flag. Later callers block,
 * then get false. doNotifyAll or resetSignal sets the flag again.
 */
package com.alibaba.mobileim.channel.http;

import android.util.SparseArray;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class WXGetWebTokenLock {

	private final Lock lock;
	private final Condition notEmpty;
	/**
	 * Starts true, so the first doWait on a new instance claims the fetch.
	 */
	private volatile boolean wasSignalled = true;
	private static final String TAG = "WXGetWebTokenLock";
	private byte type;
	/**
	 * Guarded by synchronizing on the map itself, and keyed by type value.
	 */
	private static SparseArray<WXGetWebTokenLock> mLocksMap;

	static {
		ReportUtil.addClassCallTime(-1541608046);
		mLocksMap = new SparseArray<WXGetWebTokenLock>();
	}

	private WXGetWebTokenLock() {
		lock = new ReentrantLock();
		notEmpty = lock.newCondition();
	}

	/**
	 * 根据不同的令牌类型，获取对应的WXGetWebTokenLock，没有时新建
	 */
	public static WXGetWebTokenLock getWXGetWebTokenLock(WXType.WXAppTokenType type) {
		synchronized (mLocksMap) {
			WXGetWebTokenLock lock = mLocksMap.get(type.getValue());
			if (lock != null) {
				return lock;
			} else {
				lock = new WXGetWebTokenLock();
				lock.setType(type.getValue());
				mLocksMap.put(type.getValue(), lock);
				return lock;
			}
		}
	}

	protected void setType(byte type) {
		this.type = type;
	}

	public void doNotifyAll() throws InterruptedException {
		lock.lock();
		try {
			WxLog.d(TAG, "doNotifyAll");
			wasSignalled = true;
			notEmpty.signalAll();
		} finally {
			lock.unlock();
		}
	}

	public boolean doWait() throws InterruptedException {
		lock.lock();
		try {
			if (!wasSignalled) {
				if (IMChannel.DEBUG) {
					WxLog.d(TAG, "await false " + type);
				}
				// The await result is ignored, so a timeout and a signal are handled alike.
				notEmpty.await(10, TimeUnit.SECONDS);
				// Set even after a timeout, so the next doWait caller gets true and retries.
				wasSignalled = true;
				return false;
			} else {
				WxLog.d(TAG, "await true " + type);
				wasSignalled = false;
				return true;
			}
		} finally {
			lock.unlock();
		}
	}

	public void waitForNotify() throws InterruptedException {
		lock.lock();
		try {
			if (!wasSignalled) {
				WxLog.d(TAG, "waitForNotify");
				// Unlike doWait, this leaves the flag unchanged.
				notEmpty.await(10, TimeUnit.SECONDS);
			}
		} finally {
			lock.unlock();
		}
	}

	protected void resetSignal() {
		lock.lock();
		try {
			wasSignalled = true;
		} finally {
			lock.unlock();
		}

	}
}
