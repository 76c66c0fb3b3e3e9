/*
 * Holds weakly referenced lifecycle listeners and fans page enter, leave and destroy events out to
 * them, recording visibility and destruction as flags.
 */
package com.alibaba.wireless.video.lifecycle;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class ActivityFragmentLifecycle implements Lifecycle {
    /**
     * Backed by a WeakHashMap, so a listener nobody else references drops out without removal, and
     * adding one twice keeps a single entry.
     */
    private final Set<LifecycleListener> lifecycleListeners =
            Collections.newSetFromMap(new WeakHashMap<LifecycleListener, Boolean>());
    private boolean isPageVisible;
    private boolean isDestroyed;

    @Override
    public void addListener(LifecycleListener listener) {
        lifecycleListeners.add(listener);
    }

    void onPageEnter() {
        isPageVisible = true;
        // Iterates a copy so a listener that registers another during the callback does not
        // disturb the loop.
        for (LifecycleListener lifecycleListener : Util.getSnapshot(lifecycleListeners)) {
            lifecycleListener.onPageEnter();
        }
    }

    void onPageLeave() {
        isPageVisible = false;
        for (LifecycleListener lifecycleListener : Util.getSnapshot(lifecycleListeners)) {
            lifecycleListener.onPageLeave();
        }
    }

    void onDestroy() {
        isDestroyed = true;
        for (LifecycleListener lifecycleListener : Util.getSnapshot(lifecycleListeners)) {
            lifecycleListener.onDestroy();
        }
    }
}
