/*
 * Registers the three DisablePFABTest groups with Valve and reports whether the group Valve
 * returns for component "AB_" and the DisablePFABTest module says isNew.
 */
package com.alibaba.wireless.abtest.disablepftest;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.valve.Valve;

public class DisablePFABConfig {
    private static transient ISurgeon $surgeonFlag;

    public static final String COMPONENT_AB = "AB_";
    public static final String DISABLEPF_KEY = "isHit";


    static {
        // Runs once, on the first isNewBucket call, so registration comes before the lookup.
        // Reading only the String constants does not trigger it, since they are compile-time
        // constants.
        Valve.put(new NewBucket());
        Valve.put(new OldBucket());
        Valve.put(new DefaultBucket());
    }

    public static boolean isNewBucket() {

        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "1")) {
            return ((Boolean) ipChange.surgeon$dispatch("1", new Object[0])).booleanValue();
        }
        DisablePFABTest abTest = (DisablePFABTest) Valve.get(COMPONENT_AB, DisablePFABTest.MODULE);
        // A null lookup gives false instead of failing.
        if (abTest != null && abTest.isNew()) {
            return true;
        }
        return false;
    }

}
