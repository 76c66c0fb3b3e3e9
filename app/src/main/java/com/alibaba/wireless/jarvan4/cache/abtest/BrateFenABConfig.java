/*
 * Registers three buckets with Valve when the class loads; isEnableCache turns caching on only if
 * Valve returns a bucket whose isNew is true.
 */
package com.alibaba.wireless.jarvan4.cache.abtest;

import com.alibaba.wireless.valve.Valve;

/**
 * 场景缓存实验配置
 */
public class BrateFenABConfig {
    static {
        Valve.put(new NewBucket());
        Valve.put(new OldBucket());
        Valve.put(new DefaultBucket());
    }
    
    public static boolean isEnableCache() {
        BrateFenABTest abTestBucket = (BrateFenABTest) Valve.get("AB_", "202308011416_3853");
        return abTestBucket != null && abTestBucket.isNew();
    }
}
