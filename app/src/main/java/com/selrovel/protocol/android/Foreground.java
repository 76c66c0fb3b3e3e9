/*
 * Tracks whether the app is in the foreground from activity lifecycle callbacks and tells
 * registered listeners when that changes. A resumed activity marks the app foreground at once,
 * while a paused one only schedules a delayed check on a background HandlerThread, so moving
 * between two activities is not reported as a trip to the background. init must run before get
 * returns anything but null.
 */
package com.selrovel.protocol.android;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.selrovel.protocol.log.LoggerFactory;
import com.selrovel.protocol.log.Logger2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Singleton class which tracks the app's foreground & background state
 *
 */
@SuppressWarnings("ALL")
@TargetApi(14)
public class Foreground implements Application.ActivityLifecycleCallbacks {

    private static Foreground instance;

    /**
     * foreground is what callers read; paused records whether the latest lifecycle event was a
     * pause, which the delayed check uses to see if any activity resumed in the meantime.
     */
    private boolean foreground = false, paused = true;

    private Handler handler = null;

    /**
     * The pending background check, kept so a later resume or pause can cancel it before it runs.
     */
    private Runnable check;

    Logger2 logger = com.selrovel.protocol.log.LoggerFactory.getLogger();

    private Foreground() {
    }

    public static void init(Application application) {
        // Later calls are ignored, so only the first Application passed in gets the callbacks
        // registered.
        if (instance == null) {
            instance = new Foreground();
            HandlerThread thread = new HandlerThread("foreground");
            thread.start();
            instance.handler = new Handler(thread.getLooper());
            application.registerActivityLifecycleCallbacks(instance);
            instance.registerListener(new Listener() {
                @Override
                public void onBecameForeground() {
                    instance.foreground = true;
                }

                @Override
                public void onBecameBackground() {
                    instance.foreground = false;
                }
            });
        }
    }

    public static Foreground get() {
        return instance;
    }

    public boolean isForeground() {
        return foreground;
    }

    public boolean isBackground() {
        return !foreground;
    }

    /**
     * Copy-on-write lets listeners be added or removed while a notification loop, possibly on the
     * handler thread, is iterating.
     */
    private List<Listener> listeners = new CopyOnWriteArrayList<Listener>();

    public void registerListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Unlike the lifecycle path, this notifies every listener even if the app was already in the
     * background; a listener's exception is logged so the rest still run.
     */
    public void onPause() {
        foreground = false;
        for (Listener listener : listeners) {
            try {
                listener.onBecameBackground();
            } catch (Exception e) {
                logger.error("Foreground Unhappy listener", e);
            }
        }
    }

    public void onResume() {
        foreground = true;
        for (Listener listener : listeners) {
            try {
                listener.onBecameForeground();
            } catch (Exception e) {
                logger.error("Foreground Unhappy listener", e);
            }
        }
    }

    public interface Listener {
        public void onBecameForeground();

        public void onBecameBackground();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        boolean wasBackground = !foreground;
        foreground = true;
        // Cancelling the pending check keeps a pause followed quickly by this resume from being
        // reported as going to background.
        if (check != null) {
            handler.removeCallbacks(check);
        }

        if (wasBackground) {
            logger.info("went foreground");
            for (Listener l : listeners) {
                try {
                    l.onBecameForeground();
                } catch (Exception exc) {
                    logger.error("Listener threw exception!", exc);
                }
            }
        } else {
            logger.info("still foreground");
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;

        if (check != null) {
            handler.removeCallbacks(check);
        }

        // Report background only if no activity resumes within the delay
        int CHECK_DELAY = 500;
        // The check runs on the handler thread 500 ms later. For example, activity A pauses at 0
        // ms and B resumes at 120 ms: the resume clears paused and removes this runnable, so
        // listeners hear nothing; if nothing resumes, the check finds foreground and paused both
        // true and reports background once.
        handler.postDelayed(check = new Runnable() {
            @Override
            public void run() {
                if (foreground && paused) {
                    foreground = false;
                    logger.info("went background");
                    for (Listener l : listeners) {
                        try {
                            l.onBecameBackground();
                        } catch (Exception exc) {
                            logger.error("Listener threw exception!", exc);
                        }
                    }
                } else {
                    logger.info("still foreground");
                }
            }
        }, CHECK_DELAY);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
