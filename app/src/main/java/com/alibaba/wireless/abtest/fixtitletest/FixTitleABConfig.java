/*
 * Registers the three buckets with Valve when this class loads, then asks Valve for the module's
 * bucket and reports whether it is new.
 */
package com.alibaba.wireless.abtest.fixtitletest;

import com.alibaba.wireless.valve.Valve;

public class FixTitleABConfig {
    // Register every bucket of the experiment with Valve.
    static {
        Valve.put(new NewBucket());
        Valve.put(new OldBucket());
        Valve.put(new DefaultBucket());
    }

    public static boolean isNewBucket() {
        // The static block has already run by this call, so all three buckets are registered
        // before the lookup.
        FixTitleABTest fixTitleABTest = (FixTitleABTest) Valve.get("AB_", FixTitleABTest.MODULE);
        // A null lookup yields false instead of throwing.
        return !(fixTitleABTest == null || !fixTitleABTest.isNew());
    }
}
