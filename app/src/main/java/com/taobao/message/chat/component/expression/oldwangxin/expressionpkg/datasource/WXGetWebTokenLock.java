/*
 * Keeps one lock per token type so that concurrent callers request a token once while the rest
 * wait for it. wasSignalled starts true: the first doWait claims the request by clearing it and
 * returning true, and later doWait calls wait up to 10 s for doNotifyAll and return false. The
 * requester then calls waitForNotify, and the token callback calls doNotifyAll to set the flag and
 * wake everyone.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource;

import android.util.SparseArray;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.datasdk.ext.wx.utils.WxConstant;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class WXGetWebTokenLock {
    private static final String TAG = "WXGetWebTokenLock";
    /**
     * Keyed by the token type's byte value and guarded by synchronizing on the map itself, so each
     * type gets a single shared instance.
     */
    private static SparseArray<WXGetWebTokenLock> mLocksMap = new SparseArray<>();
    /**
     * true means no token request is pending.
     */
    private volatile boolean wasSignalled = true;
    private final Lock lock = new ReentrantLock();
    private final Condition notEmpty = lock.newCondition();
    private byte type;

    private WXGetWebTokenLock() {

    }

    public static WXGetWebTokenLock getWXGetWebTokenLock(WxConstant.WXAppTokenType type) {
        synchronized (mLocksMap) {
            WXGetWebTokenLock lockWrap = mLocksMap.get(type.getValue());
            if (lockWrap != null) {
                return lockWrap;
            }
            lockWrap = new WXGetWebTokenLock();
            lockWrap.setType(type.getValue());
            mLocksMap.put(type.getValue(), lockWrap);
            return lockWrap;
        }
    }

    public void doNotifyAll() throws InterruptedException {
        lock.lock();
        try {
            MessageLog.d(TAG, "doNotifyAll");
            wasSignalled = true;
            notEmpty.signalAll();
        } finally {
            lock.unlock();
        }
    }

    public boolean doWait() throws InterruptedException {
        lock.lock();
        try {
            // Example: A calls doWait, gets true and clears the flag; B calls doWait and awaits;
            // the callback's doNotifyAll wakes B, which returns false. After a 10 s timeout B also
            // sets the flag, so a later caller can start a new request even if A's is still
            // pending.
            if (!wasSignalled) {
                if (Env.isDebug()) {
                    MessageLog.d(TAG, "await false " + type);
                }
                boolean awaitResult = notEmpty.await(10, TimeUnit.SECONDS);
                MessageLog.d(TAG, "doWait " + awaitResult);
                wasSignalled = true;
                return false;
            } else {
                MessageLog.d(TAG, "await true " + type);
                wasSignalled = false;
                return true;
            }
        } finally {
            lock.unlock();
        }
    }

    public void resetSignal() {
        lock.lock();
        try {
            wasSignalled = true;
        } finally {
            lock.unlock();
        }
    }

    public void waitForNotify() throws InterruptedException {
        lock.lock();
        try {
            // If the callback already ran and set the flag, the requester returns at once instead
            // of waiting the full 10 s.
            if (!wasSignalled) {
                boolean awaitResult = notEmpty.await(10, TimeUnit.SECONDS);
                MessageLog.d(TAG, "waitForNotify " + awaitResult);
            }
        } finally {
            lock.unlock();
        }

    }

    public void setSignal(boolean wasSignalled) {
        this.wasSignalled = wasSignalled;
    }

    public void setType(byte type) {
        this.type = type;
    }
}
