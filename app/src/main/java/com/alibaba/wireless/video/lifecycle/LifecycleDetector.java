/*
 * Attaches listeners to an activity's or fragment's lifecycle by parking a tagged
 * LifecycleManagerFragment in its fragment manager and registering with that fragment's lifecycle
 * object. Observers on the same manager reuse the one tagged fragment. The detector itself is a
 * lazily created process-wide singleton.
 */
package com.alibaba.wireless.video.lifecycle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class LifecycleDetector {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile LifecycleDetector sInstance;
    final static String FRAGMENT_TAG = "com.alibaba.wireless.alivideoview.manager";

    public static LifecycleDetector getInstance() {
        if (sInstance == null) {
            synchronized(LifecycleDetector.class) {
                if (sInstance == null) {
                    sInstance = new LifecycleDetector();
                }
            }
        }
        return sInstance;
    }

    public void observer(FragmentActivity activity, LifecycleListener lifecycleListener) {
        LifecycleManagerFragment lifecycleManagerFragment = getRequestManagerFragment(activity.getSupportFragmentManager());
        lifecycleManagerFragment.getCustomLifecycle().addListener(lifecycleListener);
    }

    public void observer(Fragment fragment, LifecycleListener lifecycleListener) {
        // Uses the child manager so the listener follows this fragment rather than its host
        // activity.
        LifecycleManagerFragment lifecycleManagerFragment = getRequestManagerFragment(fragment.getChildFragmentManager());
        lifecycleManagerFragment.getCustomLifecycle().addListener(lifecycleListener);
    }

    LifecycleManagerFragment getRequestManagerFragment(final FragmentManager fm) {
        LifecycleManagerFragment current = (LifecycleManagerFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (current == null) {
            current = new LifecycleManagerFragment();
            // Allowing state loss means adding after the host saved its state does not throw; the
            // commit runs asynchronously.
            fm.beginTransaction().add(current, FRAGMENT_TAG).commitAllowingStateLoss();
        }

        return current;
    }

}
