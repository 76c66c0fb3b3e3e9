/*
 * Registers this experiment's new, old and default buckets with Valve during class initialization.
 * isNewBucket then asks whichever group Valve returns for AB_ and the fake bottom bar module
 * whether isHit is set.
 */
package com.alibaba.wireless.abtest.fakebottombar;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.valve.Valve;

public class FakeBottomBarABConfig {
    // hotfix dispatch hook, set by the instrumentation runtime
    private static transient ISurgeon $surgeonFlag;

    static {
        Valve.put(new NewBucket());
        Valve.put(new OldBucket());
        Valve.put(new DefaultBucket());
    }

    public static boolean isNewBucket() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,"1")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("1",new Object[0])).booleanValue();
        }
        boolean isNew = false;
        FakeBottomBarABTest tmp = Valve.get("AB_", FakeBottomBarABTest.MODULE);
        // If Valve has no matching group, the answer stays false.
        if (tmp != null) {
            isNew = tmp.isNew();
        }
        return isNew;
    }
}
