package com.alibaba.wireless.compact;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.LruCache;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The base Application of the app. It keeps the last broadcasts this process sent (for crash
 * reports about broadcast delivery) and hands each activity's create, start, stop and destroy to
 * the {@link CrossActivityLifecycleCallback}s registered with it.
 */
public class AliPanguApplication extends Application {

    /** The last broadcasts sent through this application, as "action|package" strings, oldest first. */
    public static final LruCache<Integer, String> lastSendBroadcastCache = new LruCache<>(10);

    private static final AtomicInteger sBroadcastSeq = new AtomicInteger();

    private final List<CrossActivityLifecycleCallback> crossCallbacks = new CopyOnWriteArrayList<>();

    /** Activity events forwarded to listeners that live across activities. */
    public interface CrossActivityLifecycleCallback {
        void onCreated(Activity activity);

        void onStarted(Activity activity);

        void onStopped(Activity activity);

        void onDestroyed(Activity activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                for (CrossActivityLifecycleCallback c : crossCallbacks) {
                    c.onCreated(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                for (CrossActivityLifecycleCallback c : crossCallbacks) {
                    c.onStarted(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                for (CrossActivityLifecycleCallback c : crossCallbacks) {
                    c.onStopped(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                for (CrossActivityLifecycleCallback c : crossCallbacks) {
                    c.onDestroyed(activity);
                }
            }
        });
    }

    public void registerCrossActivityLifecycleCallback(CrossActivityLifecycleCallback callback) {
        if (callback != null && !crossCallbacks.contains(callback)) {
            crossCallbacks.add(callback);
        }
    }

    public void unregisterCrossActivityLifecycleCallback(CrossActivityLifecycleCallback callback) {
        crossCallbacks.remove(callback);
    }

    private static void recordBroadcast(Intent intent) {
        if (intent == null) {
            return;
        }
        String entry = intent.getAction() + "|" + intent.getPackage();
        lastSendBroadcastCache.put(sBroadcastSeq.incrementAndGet(), entry);
    }

    @Override
    public void sendBroadcast(Intent intent) {
        recordBroadcast(intent);
        super.sendBroadcast(intent);
    }

    @Override
    public void sendBroadcast(Intent intent, String receiverPermission) {
        recordBroadcast(intent);
        super.sendBroadcast(intent, receiverPermission);
    }
}
