/*
 * Holds one shared list of collect actions, where each action gives its name and a string from
 * collect. getInstance returns the static INSTANCE and addCollectAction appends to its list. Both
 * first check the surgeon hook for their method id and forward the call to it when the hook
 * supports that id.
 */
package com.alibaba.wireless.nav;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;

public final class NavMonitor {
    private static transient ISurgeon $surgeonFlag;
    public static final NavMonitor INSTANCE = new NavMonitor();

    /**
     * Raw list with no locking; actions stay in the order they were added, and adding the same
     * action twice keeps both entries.
     */
    public final ArrayList actions = new ArrayList();

    public static NavMonitor getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (NavMonitor) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return INSTANCE;
    }

    public final void addCollectAction(NavCollectAction action) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, action});
            return;
        }
        actions.add(action);
    }

    public interface NavCollectAction {
        String actionName();

        String collect();
    }
}
