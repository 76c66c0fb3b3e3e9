/*
 * Routes events by type string to registered listeners, running each delivery inline, on the main
 * thread or on one shared background thread. All state is static and built by init(): a
 * type-to-listener-set map, a main-thread handler and a background HandlerThread; destroyed()
 * tears it all down. Registering and sending call init() themselves, removal does not. Every
 * delivery is wrapped so a throwing listener is only logged.
 */
package com.alibaba.triver.kit.api.event;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.wireless.belrevia.Dog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class TriverEventCenter {

    /**
     * sendEvent compares this looper's thread with the current one to decide whether a UI_THREAD
     * event may run inline.
     */
    private static Handler mUIHandler;

    private static Handler mBackgroundHandler;

    /**
     * One thread serves all background deliveries, so they run one at a time in posting order.
     */
    private static HandlerThread mBackgroundThread;

    /**
     * volatile so unsynchronized checks see init()'s write, which comes last, after every field it
     * guards.
     */
    private static volatile boolean inited = false;

    /**
     * Sets are iterated as snapshots, so registering or removing during dispatch is allowed.
     */
    private static Map<String, CopyOnWriteArraySet<EventListener>> eventListenerMap;

    static {
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    public synchronized static void init() {
        if (inited) {
            return;
        }
        mUIHandler = new Handler(Looper.getMainLooper());
        mBackgroundThread = new HandlerThread("TriverEventCenter-BG");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
        eventListenerMap = new ConcurrentHashMap<>();
        inited = true;
    }

    /**
     * Queued deliveries are dropped, not run; afterwards all listeners are gone and the next
     * register or send rebuilds everything through init().
     */
    public synchronized static void destroyed() {
        if (!inited) {
            return;
        }
        try {
            mBackgroundHandler.removeCallbacksAndMessages(null);
            if (Build.VERSION.SDK_INT >= 18) {
                mBackgroundThread.quitSafely();
            } else {
                mBackgroundThread.quit();
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        mBackgroundHandler = null;
        mBackgroundThread = null;
        try {
            mUIHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        mUIHandler = null;
        eventListenerMap.clear();
        eventListenerMap = null;
        inited = false;
    }

    /**
     * True only when the listener is newly added for the event's type; null input or a listener
     * already present (by equals) gives false, so registering L twice returns true, then false.
     */
    public static boolean registerEeventListener(Event event,EventListener listener) {
        if (!inited) {
            init();
        }
        //非法参数
        if (event == null || event.getType() == null) {
            return false;
        } else if (listener == null) {
            return false;
        }
        if (!eventListenerMap.containsKey(event.getType())) {
            CopyOnWriteArraySet<EventListener> eventListeners = new CopyOnWriteArraySet<>();
            eventListeners.add(listener);
            eventListenerMap.put(event.getType(), eventListeners);
            return true;
        } else {
            CopyOnWriteArraySet<EventListener> eventListeners = eventListenerMap.get(event.getType());
            if (eventListeners.contains(listener)) {
                return false;
            } else {
                eventListeners.add(listener);
                return true;
            }
        }
    }

    /**
     * A type whose last listener is removed keeps its empty set in the map.
     */
    public static void removeEventListener(String type, EventListener eventListener) {
        if (!inited) {
            return;
        }
        if (type == null) {
            return;
        } else {
            CopyOnWriteArraySet<EventListener> eventListeners = eventListenerMap.get(type);
            if (eventListeners == null) {
                return;
            } else {
                eventListeners.remove(eventListener);
            }
        }
    }

    /**
     * Before init no listener can exist, since registering also initializes, so returning drops
     * nothing.
     */
    public static void sendEvent(Event event) {
        if (!inited) {
            init();
            return;
        }
        if (event == null || event.getType() == null) {
            return;
        }
        if (!eventListenerMap.containsKey(event.getType())) {
            return;
        }
        CopyOnWriteArraySet<EventListener> eventListeners = eventListenerMap.get(event.getType());
        for (final EventListener eventListener:eventListeners) {
            // A listener with no thread mode always gets the event on the background thread.
            if (eventListener.getThreadMode() == null) {
                postToBackgroundThread(eventListener, event);
            } else {
                // Otherwise the event's mode decides: UI_THREAD runs inline if already on the main
                // thread, else posts; UI_POSTING always posts, so it runs after this call returns;
                // any other mode, null included, goes to the background.
                if (ThreadMode.UI_THREAD.equals(event.getThreadMode())) {
                    if (mUIHandler.getLooper().getThread() == Thread.currentThread()) {
                        // Caught so one throwing listener does not stop delivery to the rest.
                        try {
                            eventListener.onEvent(event);
                        } catch (Exception e) {
                            RVLogger.w(Log.getStackTraceString(e));
                        }
                    } else {
                        postToUIThread(eventListener, event);
                    }
                } else if (ThreadMode.UI_POSTING.equals(event.getThreadMode())) {
                    postToUIThread(eventListener, event);
                } else {
                    postToBackgroundThread(eventListener, event);
                }
            }
        }
    }

    private static void postToUIThread(final EventListener eventListener, final Event event) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    eventListener.onEvent(event);
                }catch (Exception e) {
                    RVLogger.w(Log.getStackTraceString(e));
                }
            }
        });
    }

    private static void postToBackgroundThread(final EventListener eventListener, final Event event) {
        mBackgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    eventListener.onEvent(event);
                }catch (Exception e) {
                    RVLogger.w(Log.getStackTraceString(e));
                }
            }
        });
    }
}
