/*
 * Registers the three bucket groups with Valve once, when the class loads, then answers the V2.4
 * optimization switch from the group Valve returns.
 */
package com.alibaba.wireless.abtest.odopt;

import com.alibaba.wireless.valve.Valve;

public class OD24V2OptABConfig {

    static {
        Valve.put(new NewBucket());
        Valve.put(new OldBucket());
        Valve.put(new DefaultBucket());
    }

    public static boolean isEnable() {
        // V2.4 性能优化总开关
        OD24V2OptABTest group = (OD24V2OptABTest) Valve.get("AB_", OD24V2OptABTest.MODULE);
        // No matching group counts as enabled.
        return group == null ? true : group.isEnable();
    }

}
