/*
 * Registers the three experiment groups with Valve, asks Valve for the group chosen under this
 * component and module, and caches that group's forceNew flag so callers can query it through the
 * shared instance.
 */
package com.alibaba.wireless.anchor.createlive.abtest;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.valve.Valve;

public class StartLiveABManager {

    private ISessionAB abTest;
    private boolean forceNew = false;

    private static StartLiveABManager instance;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public static StartLiveABManager getInstance() {
        if (null == instance) {
            // Created on the first call, so the Valve lookup runs once and later calls return the
            // cached decision.
            instance = new StartLiveABManager();
        }
        return instance;
    }

    private static class Singleton {
        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }

        public static final StartLiveABManager INSTANCE = new StartLiveABManager();
    }

    private StartLiveABManager() {
        Valve.put(new E1Group());
        Valve.put(new E2Group());
        Valve.put(new BackupGroup());
        try {
            // Any exception, including a ClassCastException when Valve returns something that is
            // not an ISessionAB, leaves abTest null and forceNew false.
            abTest = (ISessionAB) Valve.get(StartLiveABConstant.COMPONENT_NAME, StartLiveABConstant.MODULE_NAME);
        } catch (Exception e) {
            abTest = null;
        }
        if (null != abTest) {
            forceNew = this.abTest.forceNew;
        }
    }

    public boolean hitUpgrade() {
        return forceNew;
    }
}
