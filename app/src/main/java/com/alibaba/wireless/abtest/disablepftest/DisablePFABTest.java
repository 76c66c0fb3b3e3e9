/*
 * Contract of the three buckets; MODULE is their Valve lookup key.
 */
package com.alibaba.wireless.abtest.disablepftest;

import com.alibaba.wireless.valve.IGroupD;

public interface DisablePFABTest extends IGroupD {

    String MODULE = "202401091625_5322";

    boolean isNew();
}
