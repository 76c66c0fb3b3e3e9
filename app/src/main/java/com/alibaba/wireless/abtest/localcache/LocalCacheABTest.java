/*
 * Contract of the three buckets; MODULE keys their Valve lookup.
 */
package com.alibaba.wireless.abtest.localcache;

import com.alibaba.wireless.valve.IGroupD;

public interface LocalCacheABTest extends IGroupD {

    String MODULE = "202310311659_4543";

    boolean isNew();
}
