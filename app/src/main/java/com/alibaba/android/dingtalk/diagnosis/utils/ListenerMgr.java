/*
 * Keeps a concurrent queue of listeners and hands each non-null one to a callback. The queue is
 * copied under a lock first, so listeners added or removed during a notification only affect later
 * rounds. A listener that fails is logged and skipped unless throwOnError is set.
 */
package com.alibaba.android.dingtalk.diagnosis.utils;

import app.anr.exitinfo.ExitInfoNotifyCallback;

import android.util.Log;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * java 普通回调观察者模式 ListenerMgr
 */
public final class ListenerMgr<T> {
    /**
     * Global switch for every instance: when true, the first failing listener ends the round with
     * a RuntimeException wrapping the cause, and later listeners are not notified.
     */
    public static boolean throwOnError = false;

    public interface INotifyCallback<T> {
        void onNotify(T listener);
    }

    // 观察者模式的线程安全队列
    public final ConcurrentLinkedQueue<T> listeners = new ConcurrentLinkedQueue<>();

    public void clear() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    public final void notifyListeners(ExitInfoNotifyCallback notifyCallback) {
        ConcurrentLinkedQueue<T> tempListeners = null;
        synchronized (listeners) {
            if (listeners.size() > 0) {
                tempListeners = new ConcurrentLinkedQueue<>(this.listeners);
            }
        }
        if (tempListeners != null) {
            // 遍历该事件下注册的监听者
            for (T listener : tempListeners) {
                if (listener != null) {
                    try {
                        notifyCallback.onNotify(listener);
                    } catch (Throwable ex) {
                        Log.e("ListenerMgr", ex.toString(), ex);
                        if (throwOnError) {
                            throw new RuntimeException(ex);
                        }
                    }
                }
            }
        }
    }
}
