/*
 * Registers the three odzoomtest buckets with Valve when the class initializes, then answers
 * isStaticOpen from whatever Valve.get returns for "AB_" and MODULE.
 */
package com.alibaba.wireless.abtest.odzoomtest;

import com.alibaba.wireless.valve.Valve;

public class ODZoomABConfig {
    static {
        Valve.put(new NewBucket());
        Valve.put(new OldBucket());
        Valve.put(new DefaultBucket());
    }

    public static boolean isStaticOpen(){
        ODZoomABConfigABTest abTest = (ODZoomABConfigABTest) Valve.get("AB_", ODZoomABConfigABTest.MODULE);
        // A null lookup reads as closed.
        return abTest != null && abTest.isStaticOpen();
    }
}
