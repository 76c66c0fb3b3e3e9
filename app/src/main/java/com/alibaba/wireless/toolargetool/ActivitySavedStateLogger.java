/*
 * Logs what each activity wrote in onSaveInstanceState, once that bundle is final. While logging
 * is on, the bundle from a save callback is held per activity. At that activity's next stop or
 * destroy it is formatted by the Formatter and passed to the Logger. When fragment logging is
 * requested, a FragmentSavedStateLogger is registered on each FragmentActivity created afterwards,
 * and it is started and stopped along with this logger. startLogging must run before saves are
 * captured.
 */
package com.alibaba.wireless.toolargetool;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;

public class ActivitySavedStateLogger implements Application.ActivityLifecycleCallbacks {
    private boolean mIsLogging;
    private Formatter mFormatter;
    private Logger mLogger;
    private FragmentSavedStateLogger mFragmentLogger;
    /**
     * Pending bundles are keyed by activity, and each entry is removed once it is logged. An
     * activity is therefore held only until its next stop or destroy.
     */
    private HashMap<Activity, Bundle> mSavedStates = new HashMap<>();

    public ActivitySavedStateLogger(Formatter formatter, Logger logger, boolean shouldLogFragments) {
        mFormatter = formatter;
        mLogger = logger;
        mFragmentLogger = shouldLogFragments ? new FragmentSavedStateLogger(formatter, logger) : null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Registered on every FragmentActivity's manager whether or not logging is on. The true
        // argument also covers nested child fragments.
        if (activity instanceof FragmentActivity && mFragmentLogger != null) {
            ((FragmentActivity) activity).getSupportFragmentManager()
                    .registerFragmentLifecycleCallbacks(mFragmentLogger, true);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        logAndRemoveSavedState(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        //We want to delay the log of a saved state to the next stop. This is
        // so any changes to the bundle done during onSaveInstanceState are
        // ready.

        // Put the saved state here, then log it during the next on stop.
        if (mIsLogging) {
            mSavedStates.put(activity, bundle);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        logAndRemoveSavedState(activity);
    }

    private void logAndRemoveSavedState(Activity activity) {
        // Removing first means a formatter that throws still leaves no stale entry. Stop and
        // destroy both call this method, and the second call finds nothing.
        Bundle savedState = mSavedStates.remove(activity);
        if (savedState != null) {
            try {
                String message = mFormatter.format(activity, savedState);
                mLogger.log(message);
            } catch (RuntimeException e) {
                mLogger.logException(e);
                // Bundles may contain parcelables that throw in toString's,
                // so formatting is protected against that.
            }
        }
    }

    public boolean isLogging() {
        return mIsLogging;
    }

    public void startLogging() {
        mIsLogging = true;
        if (mFragmentLogger == null) {
            return;
        }
        mFragmentLogger.startLogging();
    }

    public void stopLogging() {
        mIsLogging = false;
        // Clearing drops bundles that were saved but not yet logged, so they are never written and
        // their activities are released.
        mSavedStates.clear();
        if (mFragmentLogger == null) {
            return;
        }
        mFragmentLogger.stopLogging();
    }
}
