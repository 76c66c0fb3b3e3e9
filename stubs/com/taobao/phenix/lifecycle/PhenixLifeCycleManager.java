// Stand-in for the Phenix image-loading SDK class PhenixLifeCycleManager: only what the app calls.
// Keeps the added lifecycle listeners; there is no image engine here to report to them.
package com.taobao.phenix.lifecycle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PhenixLifeCycleManager {
    private static final PhenixLifeCycleManager INSTANCE = new PhenixLifeCycleManager();

    private final List<IPhenixLifeCycle> lifeCycles = new CopyOnWriteArrayList<>();

    public static PhenixLifeCycleManager instance() { return INSTANCE; }

    public void addLifeCycle(IPhenixLifeCycle lifeCycle) {
        if (lifeCycle != null && !lifeCycles.contains(lifeCycle)) {
            lifeCycles.add(lifeCycle);
        }
    }
}
