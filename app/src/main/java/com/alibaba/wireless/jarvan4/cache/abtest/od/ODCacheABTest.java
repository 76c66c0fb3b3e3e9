package com.alibaba.wireless.jarvan4.cache.abtest.od;

import com.alibaba.wireless.valve.IGroupD;

/**
 * Same shape as BrateFenABTest, bound to its own MODULE key.
 */
public interface ODCacheABTest extends IGroupD {
    String MODULE = "202309080955_4154";

    boolean isNew();
}
