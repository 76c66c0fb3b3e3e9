/*
 * Keeps the tool's app-lifecycle listeners and passes hide and exit events to them in registration
 * order. Null callbacks are ignored on register. A callback registered twice is kept twice and
 * called twice, and unregister drops only its first entry.
 */
package com.alibaba.ariver.tools.core;

import com.alibaba.ariver.app.api.App;
import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RVToolsAppLifeCycleManagerImpl implements RVToolsAppLifeCycleManager {
    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }
    /**
     * The synchronized list makes add and remove thread-safe; listeners are run over a copy of it, so a
     * concurrent change does not disturb the iteration.
     */
    private List<RVToolsAppLifeCycleCallback> mCallbacks = Collections.synchronizedList(new ArrayList<RVToolsAppLifeCycleCallback>());

    @Override
    public void registerAppLifeCycleCallback(RVToolsAppLifeCycleCallback callback) {
        if (callback != null) {
            mCallbacks.add(callback);
        }
    }

    @Override
    public void unregisterAppLifeCycleCallback(RVToolsAppLifeCycleCallback callback) {
        if (callback != null) {
            mCallbacks.remove(callback);
        }
    }

    public void runListenersOnAppHide(App app) {
        // Exceptions are not caught, so a callback that throws stops the remaining callbacks for
        // this event.
        for (RVToolsAppLifeCycleCallback callback : new ArrayList<RVToolsAppLifeCycleCallback>(mCallbacks)) {
            if (callback != null) {
                callback.onAppHide(app);
            }
        }
    }

    public void runListenersOnAppExit(App app) {
        for (RVToolsAppLifeCycleCallback callback : new ArrayList<RVToolsAppLifeCycleCallback>(mCallbacks)) {
            if (callback != null) {
                callback.onAppExit(app);
            }
        }
    }
}
