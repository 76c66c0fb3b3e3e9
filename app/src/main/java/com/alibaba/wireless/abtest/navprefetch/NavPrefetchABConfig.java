/*
 * Registers the three NavPrefetchABTest groups with Valve and reports whether the group Valve
 * returns for component "AB_" and the NavPrefetchABTest module says isEnable.
 */
package com.alibaba.wireless.abtest.navprefetch;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.valve.Valve;

public class NavPrefetchABConfig {
    private static transient ISurgeon $surgeonFlag;

    public static final String COMPONENT_AB = "AB_";
    public static final String ENABLE_BOOST_KEY = "enable_boost";


    static {
        // Runs once, on the first isEnable call, so the groups exist before the lookup. Reading
        // only the compile-time String constants does not run it.
        Valve.put(new NewBucket());
        Valve.put(new OldBucket());
        Valve.put(new DefaultBucket());
    }

    public static boolean isEnable() {

        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "1")) {
            return ((Boolean) ipChange.surgeon$dispatch("1", new Object[0])).booleanValue();
        }
        NavPrefetchABTest abTest = (NavPrefetchABTest) Valve.get(COMPONENT_AB, NavPrefetchABTest.MODULE);
        // A null lookup yields false rather than an exception.
        if (abTest != null && abTest.isEnable()) {
            return true;
        }
        return false;
    }

}
