package com.alibaba.wireless.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's shared handler. {@link #getInstance()} (and its other names) is a handler on the main
 * looper; the variants that take a flag give the background handler (a shared HandlerThread) for
 * {@code true} and the main one for {@code false}.
 *
 * Results can also be delivered by key: a {@link HandlerCallback} is registered under its key with
 * {@link #setCallback(HandlerCallback)}, a message is sent for that key with
 * {@link #sendMessage(Message, String)}, and {@link #onDestroy(String)} drops the callback.
 */
public class Handler_ extends Handler {

    private static volatile Handler_ sMain;
    private static volatile Handler_ sBackground;

    private final Map<String, HandlerCallback> callbacks = new ConcurrentHashMap<>();

    protected Handler_(Looper looper) {
        super(looper);
    }

    /** The handler on the main looper. */
    public static Handler_ getInstance() {
        if (sMain == null) {
            synchronized (Handler_.class) {
                if (sMain == null) {
                    sMain = new Handler_(Looper.getMainLooper());
                }
            }
        }
        return sMain;
    }

    /** The background handler for {@code true}, the main one for {@code false}. */
    public static Handler_ getInstance(boolean background) {
        return background ? getBackground() : getInstance();
    }

    private static Handler_ getBackground() {
        if (sBackground == null) {
            synchronized (Handler_.class) {
                if (sBackground == null) {
                    HandlerThread thread = new HandlerThread("Handler_-background");
                    thread.start();
                    sBackground = new Handler_(thread.getLooper());
                }
            }
        }
        return sBackground;
    }

    public static Handler_ getMainHandler() {
        return getInstance();
    }

    public static Handler_ getHandler() {
        return getInstance();
    }

    public static Handler_ getHandler(boolean background) {
        return getInstance(background);
    }

    public static Handler_ getUiHandler() {
        return getInstance();
    }

    public static Handler_ mainHandler() {
        return getInstance();
    }

    public static Handler_ get() {
        return getInstance();
    }

    public static Handler_ handler() {
        return getInstance();
    }

    public static Handler_ handler(boolean background) {
        return getInstance(background);
    }

    public static Handler_ instance() {
        return getInstance();
    }

    public static Handler_ getDefaultHandler() {
        return getInstance();
    }

    public static Handler_ defaultHandler() {
        return getInstance();
    }

    public static Handler_ getDefault() {
        return getInstance();
    }

    public static Handler_ b() {
        return getInstance();
    }

    public static Handler_ a(boolean background) {
        return getInstance(background);
    }

    public static Handler_ handlerFor(boolean background) {
        return getInstance(background);
    }

    public static Handler_ obtain(boolean background) {
        return getInstance(background);
    }

    public static Handler_ obtainHandler(boolean background) {
        return getInstance(background);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Adds a handler for uncaught exceptions in front of the current default one, which still
     * gets each exception afterwards.
     */
    public static void addUncaughtExceptionHandler(final Thread.UncaughtExceptionHandler handler) {
        if (handler == null) {
            return;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                try {
                    handler.uncaughtException(t, e);
                } finally {
                    if (previous != null) {
                        previous.uncaughtException(t, e);
                    }
                }
            }
        });
    }

    /** Runs the task on this handler's thread: at once if already there, else posted. */
    public void postTask(Runnable task) {
        if (task == null) {
            return;
        }
        if (Looper.myLooper() == getLooper()) {
            task.run();
        } else {
            post(task);
        }
    }

    public void postAsNeeded(Runnable task) {
        postTask(task);
    }

    public void runOnUiThread(Runnable task) {
        postTask(task);
    }

    public void c(Runnable task) {
        postTask(task);
    }

    /** Registers the callback under its key; a later one for the same key replaces it. */
    public void setCallback(HandlerCallback callback) {
        if (callback != null && callback.key != null) {
            callbacks.put(callback.key, callback);
        }
    }

    /** Sends the message to the callback registered under {@code key}, on this handler's thread. */
    public boolean sendMessage(Message msg, String key) {
        final Message message = Message.obtain(msg);
        final String k = key;
        return post(new Runnable() {
            @Override
            public void run() {
                HandlerCallback callback = k == null ? null : callbacks.get(k);
                if (callback != null) {
                    callback.handleMessage(message);
                } else {
                    dispatchMessage(message);
                }
            }
        });
    }

    /**
     * Sends an empty message with {@code what} after {@code delayMillis} to the callback
     * registered under {@code key}, on this handler's thread.
     */
    public boolean sendEmptyMessageDelayed(int what, long delayMillis, String key) {
        final Message message = Message.obtain();
        message.what = what;
        final String k = key;
        return postDelayed(new Runnable() {
            @Override
            public void run() {
                HandlerCallback callback = k == null ? null : callbacks.get(k);
                if (callback != null) {
                    callback.handleMessage(message);
                } else {
                    dispatchMessage(message);
                }
            }
        }, delayMillis);
    }

    /** Drops the callback registered under {@code key}. */
    public void onDestroy(String key) {
        if (key != null) {
            callbacks.remove(key);
        }
    }

    /** Drops every keyed callback and pending message of this handler. */
    public void onDestroy() {
        callbacks.clear();
        removeCallbacksAndMessages(null);
    }

    /** A callback for the messages sent under one key. */
    public abstract static class HandlerCallback {
        public final String key;

        public HandlerCallback(String key) {
            this.key = key;
        }

        public abstract void handleMessage(Message msg);
    }
}
