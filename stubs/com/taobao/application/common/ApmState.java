// Part of the stand-in for the APM SDK: the activity tracking behind ApmManager, ApmFacade and
// a_2. Once an Application is attached it follows the activity lifecycle: the top activity,
// foreground and background (events 2 and 1 to the event listeners), and the app preferences
// that the state answers (isInBackground, launchType).
package com.taobao.application.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ApmState implements Application.ActivityLifecycleCallbacks, IAppPreferences {
    public static final ApmState INSTANCE = new ApmState();

    final CopyOnWriteArrayList<IApmEventListener> eventListeners = new CopyOnWriteArrayList<>();
    final CopyOnWriteArrayList<Apm.OnActivityLifecycleCallbacks> lifecycleCallbacks = new CopyOnWriteArrayList<>();
    final CopyOnWriteArrayList<Apm.OnPageListener> pageListeners = new CopyOnWriteArrayList<>();
    final CopyOnWriteArrayList<IAppLaunchListener> launchListeners = new CopyOnWriteArrayList<>();
    private Application application;
    private WeakReference<Activity> top = new WeakReference<>(null);
    private int started;
    private boolean launched;

    private ApmState() {
    }

    // Called by the APM launchers with the app they start in; an app started anew in the same
    // process (as each test's is) is followed from then on.
    public synchronized void attach(Application app) {
        if (app != null && app != application) {
            if (application != null) {
                application.unregisterActivityLifecycleCallbacks(this);
            }
            application = app;
            top = new WeakReference<>(null);
            started = 0;
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    synchronized Activity topActivity() {
        return top.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (this) {
            top = new WeakReference<>(activity);
            launched = true;
        }
        for (Apm.OnActivityLifecycleCallbacks c : lifecycleCallbacks) {
            c.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        boolean toForeground;
        synchronized (this) {
            toForeground = started++ == 0;
        }
        for (Apm.OnActivityLifecycleCallbacks c : lifecycleCallbacks) {
            c.onActivityStarted(activity);
        }
        if (toForeground) {
            for (IApmEventListener l : eventListeners) {
                l.onEvent(2);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        synchronized (this) {
            top = new WeakReference<>(activity);
        }
        for (Apm.OnActivityLifecycleCallbacks c : lifecycleCallbacks) {
            c.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (Apm.OnActivityLifecycleCallbacks c : lifecycleCallbacks) {
            c.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        boolean toBackground;
        synchronized (this) {
            started = Math.max(0, started - 1);
            toBackground = started == 0;
        }
        for (Apm.OnActivityLifecycleCallbacks c : lifecycleCallbacks) {
            c.onActivityStopped(activity);
        }
        if (toBackground) {
            for (IApmEventListener l : eventListeners) {
                l.onEvent(1);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (Apm.OnActivityLifecycleCallbacks c : lifecycleCallbacks) {
            c.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (this) {
            if (top.get() == activity) {
                top = new WeakReference<>(null);
            }
        }
        for (Apm.OnActivityLifecycleCallbacks c : lifecycleCallbacks) {
            c.onActivityDestroyed(activity);
        }
    }

    @Override
    public synchronized boolean getBoolean(String key, boolean defaultValue) {
        if ("isInBackground".equals(key) && application != null) {
            return started == 0;
        }
        return defaultValue;
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return defaultValue;
    }

    @Override
    public synchronized String getString(String key, String defaultValue) {
        if ("launchType".equals(key) && launched) {
            return "COLD";
        }
        return defaultValue;
    }
}
