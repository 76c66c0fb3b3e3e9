/*
 * Registers the static-data experiment's three groups with Valve, then reads the hit flag from the
 * group Valve returns for component "AB_" and this module.
 */
package com.alibaba.wireless.abtest.staticdatatest;

import com.alibaba.wireless.valve.Valve;

public class ODStaticDataABConfig {

    static {
        // Runs on first use of the class, so the groups are registered before the lookup below.
        Valve.put(new NewBucket());
        Valve.put(new OldBucket());
        Valve.put(new DefaultBucket());
    }

    /**
     * 是否命中新分桶
     */
    public static boolean isNewBucket() {
        ODStaticDataABTest testGroup = (ODStaticDataABTest) Valve.get("AB_", ODStaticDataABTest.MODULE);
        if (testGroup != null) {
            return testGroup.isNew();
        } else {
            return false;
        }
    }
}
