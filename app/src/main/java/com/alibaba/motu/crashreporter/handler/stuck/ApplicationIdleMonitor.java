/*
 * Records when any started activity last got a touch-down and turns that time into an idle flag.
 * It also changes a MainLooperMonitor's sampling interval as activities move through their
 * lifecycle. The constructor registers the inner lifecycle listener on the Application. On each
 * activity start, that listener wraps the window callback so touches write touchTime, which
 * isIdleStatus later compares with the clock. A resume resets the monitor's interval to its base,
 * stopping the last started activity doubles it up to 10000 ms, and destroying any activity sets
 * the closeMainLooperMonitor configuration flag.
 */
package com.alibaba.motu.crashreporter.handler.stuck;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.crashreporter.logger.MotuLogger;

/**
 * Tracks when any started activity last got a touch-down. It also adjusts the owning
 * MainLooperMonitor's interval as activities resume and stop.
 */
public class ApplicationIdleMonitor {
    /**
     * Cached answer of isIdleStatus. It is only rewritten inside that method, and only once
     * touchTime is nonzero.
     */
    private boolean isIdle = false;
    /**
     * Wall-clock milliseconds of the latest ACTION_DOWN, from System.currentTimeMillis. The value
     * 0 means no touch has been seen yet. The window wrappers write it and isIdleStatus reads it.
     */
    private long touchTime = 0;
    private Context context = null;
    /**
     * Monitor whose intervalTime field the listener rewrites directly on resume and stop. It may
     * be null, and every use checks for that.
     */
    private MainLooperMonitor mainLooperMonitor = null;

    /**
     * Callbacks are registered only on API 14 and above, and only when the application context is
     * an Application. Otherwise no touches are recorded and isIdleStatus stays false. Any
     * exception is logged and swallowed, so construction never throws.
     */
    public ApplicationIdleMonitor(Context context, MainLooperMonitor mainLooperMonitor) {
        try {
            this.context = context;
            this.mainLooperMonitor = mainLooperMonitor;
            // Application.registerActivityLifecycleCallbacks exists from API level 14, so older
            // platforms only get a warning.
            if (Build.VERSION.SDK_INT >= 14) {
                // A null context makes getApplicationContext throw a NullPointerException. The
                // catch below swallows it and leaves the monitor without any callbacks.
                if (this.context.getApplicationContext() instanceof Application) {
                    ((Application) this.context.getApplicationContext()).registerActivityLifecycleCallbacks(new
                            ActivityLifeCycleListener());
                }
            } else {
                MotuLogger.w(String.format("build version %s not suppert MainLooperMonitor, " + "registerActivityLifecycleCallbacks failed", Build
                        .VERSION.SDK_INT));
            }
        } catch (Exception e) {
            MotuLogger.e("application monitor err", e);
        }
    }

    /**
     * Idle means the last touch-down was at least 5000 ms ago. A touch at t=1000 makes the app
     * idle from t=6000 on. Until the first touch, touchTime is 0 and the last value, initially
     * false, is returned.
     */
    public boolean isIdleStatus() {
        long currentTimeStamp = System.currentTimeMillis();
        if (touchTime != 0) {
            // A clock set backwards after a touch gives a negative difference, which keeps the app
            // non-idle.
            if (currentTimeStamp - touchTime >= 5000) {
                isIdle = true;
            } else {
                isIdle = false;
            }
        }
        return isIdle;
    }

    @TargetApi(14)
    class ActivityLifeCycleListener implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        /**
         * Started activities minus stopped ones, counted only from the time this listener was
         * registered. Zero means no activity is currently visible to the app.
         */
        private int startedCount = 0;

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
            // Replaces the window callback with a wrapper so touch-downs can be timed. Most
            // methods just pass through to the callback that was installed before.
            Window win = activity.getWindow();
            // The previous callback is captured as final so the anonymous wrapper can forward to
            // it. An activity that is stopped and started again gets wrapped again around its
            // existing wrapper. Each layer forwards to the next, and each layer writes touchTime.
            final Window.Callback mCallBack = win.getCallback();

            Window.Callback mNewCallBack = new Window.Callback() {
                @Override
                public boolean dispatchKeyEvent(KeyEvent keyEvent) {
                    return mCallBack.dispatchKeyEvent(keyEvent);
                }

                @Override
                public boolean dispatchKeyShortcutEvent(KeyEvent keyEvent) {
                    return mCallBack.dispatchKeyShortcutEvent(keyEvent);
                }

                @Override
                public boolean dispatchTouchEvent(MotionEvent motionEvent) {
                    // Only ACTION_DOWN refreshes the timestamp, so a long drag or hold does not
                    // keep the app from counting as idle. The event itself is passed on unchanged.
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // This write happens on the thread that dispatches the touch.
                            // isIdleStatus may read it from another thread.
                            touchTime = System.currentTimeMillis();
                            break;
                    }
                    // The wrapped callback's result is returned as is, so whether the event counts
                    // as consumed is unchanged.
                    return mCallBack.dispatchTouchEvent(motionEvent);
                }

                @Override
                public boolean dispatchTrackballEvent(MotionEvent motionEvent) {
                    return mCallBack.dispatchTrackballEvent(motionEvent);
                }

                @Override
                public boolean dispatchGenericMotionEvent(MotionEvent motionEvent) {
                    return mCallBack.dispatchGenericMotionEvent(motionEvent);
                }

                @Override
                public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent
                                                                          accessibilityEvent) {
                    return mCallBack.dispatchPopulateAccessibilityEvent(accessibilityEvent);
                }

                @Override
                public View onCreatePanelView(int i) {
                    return mCallBack.onCreatePanelView(i);
                }

                @Override
                public boolean onCreatePanelMenu(int i, Menu menu) {
                    return mCallBack.onCreatePanelMenu(i, menu);
                }

                @Override
                public boolean onPreparePanel(int i, View view, Menu menu) {
                    return mCallBack.onPreparePanel(i, view, menu);
                }

                @Override
                public boolean onMenuOpened(int i, Menu menu) {
                    return mCallBack.onMenuOpened(i, menu);
                }

                @Override
                public boolean onMenuItemSelected(int i, MenuItem menuItem) {
                    return mCallBack.onMenuItemSelected(i, menuItem);
                }

                @Override
                public void onWindowAttributesChanged(WindowManager.LayoutParams layoutParams) {
                    mCallBack.onWindowAttributesChanged(layoutParams);
                }

                @Override
                public void onContentChanged() {
                    mCallBack.onContentChanged();
                }

                @Override
                public void onWindowFocusChanged(boolean b) {
                    mCallBack.onWindowFocusChanged(b);
                }

                @Override
                public void onAttachedToWindow() {
                    mCallBack.onAttachedToWindow();
                }

                @Override
                public void onDetachedFromWindow() {
                    mCallBack.onDetachedFromWindow();
                }

                @Override
                public void onPanelClosed(int i, Menu menu) {
                    mCallBack.onPanelClosed(i, menu);
                }

                @Override
                public boolean onSearchRequested() {
                    return mCallBack.onSearchRequested();
                }

                @Override
                public boolean onSearchRequested(SearchEvent searchEvent) {
                    return mCallBack.onSearchRequested(searchEvent);
                }

                @Override
                public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
                    return mCallBack.onWindowStartingActionMode(callback);
                }

                @Nullable
                @Override
                public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int
                        type) {
                    return mCallBack.onWindowStartingActionMode(callback, type);
                }

                @Override
                public void onActionModeStarted(ActionMode actionMode) {
                    mCallBack.onActionModeStarted(actionMode);
                }

                @Override
                public void onActionModeFinished(ActionMode actionMode) {
                    mCallBack.onActionModeFinished(actionMode);
                }
            };
            // mNewCallBack was just created, so the identity test always passes here. Whether the
            // window is rewired therefore rests on mCallBack's equals.
            if (!mCallBack.equals(mNewCallBack) && mCallBack != mNewCallBack) {
                win.setCallback(mNewCallBack);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (mainLooperMonitor != null) {
                // Any resumed activity puts the interval back to the base value, undoing the
                // doubling applied when the last activity stopped. samplingCal is then called so
                // the monitor acts on the new interval.
                mainLooperMonitor.intervalTime = mainLooperMonitor._baseInterval;
                mainLooperMonitor.samplingCal();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The guard keeps the count from going negative when a stop arrives without a counted
            // start. For example, an activity already started before registration would take the
            // count from 0 to -1 on its stop.
            if (startedCount > 0) {
                startedCount--;
            }
            // Only the stop of the last started activity slows sampling. With two started
            // activities, the first stop leaves the count at 1 and the interval unchanged.
            if (mainLooperMonitor != null && startedCount == 0) {
                // A base of 3000 gives 6000. A base of 8000 gives 16000, which is capped to 10000.
                // Unlike the resume path, samplingCal is not called here, so the monitor only sees
                // the new intervalTime when it next reads the field.
                mainLooperMonitor.intervalTime = mainLooperMonitor._baseInterval * 2;
                if (mainLooperMonitor.intervalTime > 10000) {
                    mainLooperMonitor.intervalTime = 10000;
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // The destruction of any single activity sets this flag, not just the last one.
            // Nothing in this class clears it again.
            MotuCrashReporter.getInstance().getConfigure().closeMainLooperMonitor = true;
        }
    }

}
