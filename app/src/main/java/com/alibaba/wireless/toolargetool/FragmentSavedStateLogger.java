package com.alibaba.wireless.toolargetool;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;

/**
 * The fragment side of ActivitySavedStateLogger: keeps each fragment's saved-state Bundle and
 * logs it at the fragment's next stop or destroy, but only for saves made while logging is on.
 */
public class FragmentSavedStateLogger extends FragmentManager.FragmentLifecycleCallbacks {
    private boolean mIsLogging;
    private final Formatter mFormatter;
    private final Logger mLogger;
    private final HashMap<Fragment, Bundle> mSavedStates = new HashMap<>();

    public FragmentSavedStateLogger(Formatter formatter, Logger logger) {
        mFormatter = formatter;
        mLogger = logger;
    }

    @Override
    public void onFragmentSaveInstanceState(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Bundle outState) {
        if (mIsLogging) {
            mSavedStates.put(f, outState);
        }
    }

    @Override
    public void onFragmentStopped(@NonNull FragmentManager fm, @NonNull Fragment f) {
        logAndRemoveSavedState(fm, f);
    }

    @Override
    public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
        logAndRemoveSavedState(fm, f);
    }

    private void logAndRemoveSavedState(FragmentManager fm, Fragment fragment) {
        Bundle savedState = mSavedStates.remove(fragment);
        if (savedState != null) {
            try {
                mLogger.log(mFormatter.format(fm, fragment, savedState));
            } catch (RuntimeException e) {
                mLogger.logException(e);
            }
        }
    }

    public void startLogging() {
        mIsLogging = true;
    }

    public void stopLogging() {
        mIsLogging = false;
        mSavedStates.clear();
    }
}
