/*
 * Registers the new, old and default buckets of the black-page experiment with Valve, then answers
 * whether the current bucket uses the new scheme.
 */
package com.alibaba.wireless.abtest.blackpagetest;

import com.alibaba.wireless.valve.Valve;

/**
 * 一个模块的配置类，将该模块对应的实验和分桶放入
 */
public class BlackPageABConfig {

    static {
        // This block runs before the first isNewBucket call, so the buckets are registered before
        // any lookup.
        Valve.put(new NewBucket());
        Valve.put(new OldBucket());
        Valve.put(new DefaultBucket());
    }

    /**
     * 是否命中实验
     */
    public static boolean isNewBucket() {
        // 从引流层拿到对应模块的分桶实现
        BlackPageABTest blackPageABTest = (BlackPageABTest) Valve.get("AB_", BlackPageABTest.MODULE);
        // False when Valve returns nothing for "AB_" and this module; otherwise the bucket
        // decides.
        return  blackPageABTest != null && blackPageABTest.isNew();
    }
}
