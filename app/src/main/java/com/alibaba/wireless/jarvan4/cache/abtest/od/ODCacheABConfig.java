/*
 * Registers the od buckets when the class loads, and enables caching only when Valve returns a
 * bucket for this module whose isNew is true.
 */
package com.alibaba.wireless.jarvan4.cache.abtest.od;

import com.alibaba.wireless.valve.Valve;

/**
 * od replace
 */
public class ODCacheABConfig {
    static {
        Valve.put(new NewBucket());
        Valve.put(new OldBucket());
        Valve.put(new DefaultBucket());
    }
    
    public static boolean isEnableCache() {
        // A null lookup result disables caching.
        ODCacheABTest abTest = (ODCacheABTest) Valve.get("AB_", "202309080955_4154");
        return abTest != null && abTest.isNew();
    }
}
