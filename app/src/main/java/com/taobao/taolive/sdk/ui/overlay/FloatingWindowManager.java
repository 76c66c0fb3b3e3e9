/*
 * Relays start and stop events of activities that implement IObserverBackgroundState to
 * IBackgroundListener instances as onFront and onBackground calls. Registering the first listener
 * installs one lifecycle callback object on AliBridgeApplication. Removing the last listener
 * uninstalls it and clears isInit, so a later registration installs it again. Listeners live in a
 * lazily created list shared by the register, unregister and notify methods, and are called in
 * registration order.
 */
package com.taobao.taolive.sdk.ui.overlay;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.wireless.launch.AliBridgeApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells registered listeners when an activity marked with IObserverBackgroundState starts or
 * stops, by watching activity lifecycle callbacks on the application.
 */
public class FloatingWindowManager {

    private static FloatingWindowManager mInstance;
    /**
     * Tracks whether mLife is currently installed, so repeated registrations do not add the same
     * callbacks twice.
     */
    private boolean isInit = false;
    /**
     * Null until the first registration; the notify methods and unregister check for null, so
     * events before then are dropped.
     */
    private List<IBackgroundListener> mBackgroundListeners;

    public static FloatingWindowManager getInstance() {
        if (mInstance == null) {
            synchronized (FloatingWindowManager.class) {
                if (mInstance == null) {
                    mInstance = new FloatingWindowManager();
                }
            }
        }
        return mInstance;
    }

    private Application.ActivityLifecycleCallbacks mLife = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Only marked activities count; others starting or stopping are ignored.
            if (hitTheTargetActivity(activity)) {
                notifyToFront();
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
            // Mirrors onActivityStarted: only a marked activity stopping reports the background
            // state.
            if (hitTheTargetActivity(activity)) {
                notifyToBackground();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    /**
     * An activity counts only by implementing the marker interface; its class or name plays no
     * part.
     */
    private boolean hitTheTargetActivity(Activity activity) {
        return activity instanceof IObserverBackgroundState;
    }


    public void initFloatWindow() {
        AliBridgeApplication.getInstance().registerActivityLifecycleCallbacks(mLife);
    }

    /**
     * Removes the callbacks only; the listener list and isInit are left as they are, and
     * unregisterBackgroundListener resets isInit itself.
     */
    public void destroy() {
        AliBridgeApplication.getInstance().unregisterActivityLifecycleCallbacks(mLife);
    }

    private void notifyToBackground() {
        if (mBackgroundListeners != null && mBackgroundListeners.size() > 0) {
            for (IBackgroundListener listener : mBackgroundListeners) {
                listener.onBackground();
            }
        }
    }

    private void notifyToFront() {
        if (mBackgroundListeners != null && mBackgroundListeners.size() > 0) {
            for (IBackgroundListener listener : mBackgroundListeners) {
                listener.onFront();
            }
        }
    }

    /**
     * The first registration installs the lifecycle callbacks; a listener already in the list is
     * not added twice.
     */
    public void registerBackgroundListener(IBackgroundListener listener) {
        if (!isInit) {
            initFloatWindow();
            isInit = true;
        }
        if (mBackgroundListeners == null) {
            mBackgroundListeners = new ArrayList<>();
        }

        // The check uses equals, so a listener equal to one already registered is skipped.
        if (!mBackgroundListeners.contains(listener)) {
            mBackgroundListeners.add(listener);
        }
    }

    public void unRegisterBackgroundListener(IBackgroundListener listener) {
        if (mBackgroundListeners == null) {
            return;
        }
        if (mBackgroundListeners.contains(listener)) {
            mBackgroundListeners.remove(listener);
        }
        // The last unregister removes the lifecycle callbacks, and the next register installs
        // them again.
        if (isInit && mBackgroundListeners.isEmpty()) {
            destroy();
            isInit = false;
        }
    }
}
