/*
 * Keeps a group of listeners in a concurrent queue and sends one callback to each of them. Every
 * change and the copy taken before notifying lock on the queue itself. Because notifyListeners
 * walks that copy, callbacks may add or remove listeners without changing the pass in progress. A
 * listener that throws is logged, and it is rethrown wrapped only when the static flag is set.
 */
package com.alibaba.android.dingtalk.anrcanary.base.utils;

import android.util.Log;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * ListenerMgr is in charge of register, clear or notify all listeners of a particular callback
 */
@SuppressWarnings("UnusedDeclaration")
public final class ListenerMgr<T> {

  public interface INotifyCallback<T> {
    void onNotify(T param);
  }

  public final ConcurrentLinkedQueue<T> listeners;

  /**
   * 是否将监听器的异常扩散到外部使应用崩溃掉。默认不扩散异常。
   */
  public static boolean rethrowOnError = false;

  public ListenerMgr() {
    listeners = new ConcurrentLinkedQueue<T>();
  }

  public final boolean isEmpty() {
    synchronized (listeners) {
      return (listeners.size() <= 0);
    }
  }

  /**
   * Adding the same instance twice keeps a single entry, since duplicates are judged by identity
   * (==), not equals.
   */
  public final void addListener(T l) {
    synchronized (listeners) {
      boolean isContained = false;
      for (Iterator<T> iterator = listeners.iterator(); iterator.hasNext(); ) {
        T listener = iterator.next();
        if (listener == null) {
          iterator.remove();
        } else {
          if (listener == l) {
            isContained = true;
          }
        }
      }
      if (!isContained) {
        listeners.add(l);
      }
    }
  }

  public final void removeListener(T l) {
    synchronized (listeners) {
      listeners.remove(l);
    }
  }

  /**
   * Copies the queue under the lock and then calls cb outside it, so a slow or re-entrant callback
   * never holds the lock.
   */
  public final void notifyListeners(INotifyCallback<T> cb) {
    ConcurrentLinkedQueue<T> snapshot = null;
    synchronized (listeners) {
      int size = listeners.size();
      if (size > 0) {
        snapshot = new ConcurrentLinkedQueue<T>(listeners);
      }
    }
    if (null != snapshot) {
      for (Iterator<T> it = snapshot.iterator(); it.hasNext(); ) {
        T l = it.next();
        if (null != l) {
          try {
            cb.onNotify(l);
          } catch (Throwable t) {
            Log.e("ListenerMgr", t.toString(), t);
            if (rethrowOnError) {
              // Throwing here ends the loop, so listeners after the failing one are skipped for
              // this notification.
              throw new RuntimeException(t);
            }
          }
        }
      }
    }
  }

  public void clear() {
    synchronized (listeners) {
      listeners.clear();
    }
  }
}
