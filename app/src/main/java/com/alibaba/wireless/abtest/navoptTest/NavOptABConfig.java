/*
 * Registers the five navoptTest buckets with Valve and exposes the looked-up opt type through
 * getType.
 */
package com.alibaba.wireless.abtest.navoptTest;

import com.alibaba.wireless.valve.Valve;

public class NavOptABConfig {

    static {

        Valve.put(new ALLBucket());
        Valve.put(new GCBucket());
        Valve.put(new JITBucket());
        Valve.put(new OldBucket());
        Valve.put(new DefaultBucket());

    }

    public static String getType() {

        NavOptABTest abTest = (NavOptABTest) Valve.get("AB_", "202409261436_2346");
        // A null lookup gives the string "NULL", the same value a bucket returns without "type".
        return  abTest != null ?  abTest.getOptType() : "NULL";

    }
}
