// Stand-in for the class com.alibaba.android.dingtalk.landanor.base.utils.ListenerMgr of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Keeps a set of listeners and hands each of them to a callback; in debug mode a listener's failure is thrown on.
// It lies in src/main/java because its members name the tree's classes.
package com.alibaba.android.dingtalk.landanor.base.utils;

import android.util.Log;

import java.util.concurrent.ConcurrentLinkedQueue;

public class ListenerMgr<T> {
    /** Debug mode: a listener that throws stops the round and the failure is thrown on. */
    public static volatile boolean b;

    public final ConcurrentLinkedQueue<T> mListeners = new ConcurrentLinkedQueue<>();

    public ListenerMgr() {
    }

    public static void setDebug(boolean debug) {
        b = debug;
    }

    public interface INotifyCallback<T> {
        void onNotify(T listener);
    }

    public boolean isEmpty() {
        synchronized (mListeners) {
            return mListeners.isEmpty();
        }
    }

    /** Adds the listener once (by identity); null is ignored. */
    public void register(T listener) {
        if (listener == null) {
            return;
        }
        synchronized (mListeners) {
            for (T l : mListeners) {
                if (l == listener) {
                    return;
                }
            }
            mListeners.add(listener);
        }
    }

    public void unregister(T listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    public void startNotify(INotifyCallback<T> callback) {
        notifyListeners(callback);
    }

    /** Notifies a snapshot of the listeners, so a listener may register or unregister during the round. */
    public void notifyListeners(INotifyCallback<T> callback) {
        Object[] snapshot;
        synchronized (mListeners) {
            snapshot = mListeners.toArray();
        }
        for (Object l : snapshot) {
            try {
                @SuppressWarnings("unchecked")
                T listener = (T) l;
                callback.onNotify(listener);
            } catch (Throwable t) {
                Log.e("ListenerMgr", t.toString(), t);
                if (b) {
                    throw new RuntimeException(t);
                }
            }
        }
    }
}
