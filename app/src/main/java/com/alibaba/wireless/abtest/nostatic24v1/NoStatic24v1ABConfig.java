/*
 * Registers this experiment's three groups with Valve, then answers the hit question from the
 * group Valve returns for component "AB_" and this module.
 */
package com.alibaba.wireless.abtest.nostatic24v1;

import com.alibaba.wireless.valve.Valve;

public class NoStatic24v1ABConfig {

    static {
        // Runs when the class is first used, so the groups are in Valve before the first Valve.get
        // below.
        Valve.put(new NewBucket());
        Valve.put(new OldBucket());
        Valve.put(new DefaultBucket());
    }

    /**
     * 是否命中新逻辑
     */
    public static boolean isStaticOpen() {
        NoStatic24v1ABTest testGroup = (NoStatic24v1ABTest) Valve.get("AB_", NoStatic24v1ABTest.MODULE);
        if (testGroup != null) {
            return testGroup.isStaticOpen();
        } else {
            return false;
        }
    }
}
