/*
 * Contract of the three buckets; MODULE is their Valve lookup key.
 */
package com.alibaba.wireless.abtest.navprefetch;

import com.alibaba.wireless.valve.IGroupD;

public interface NavPrefetchABTest extends IGroupD {

    String MODULE = "202404101006_381";

    boolean isEnable();
}
