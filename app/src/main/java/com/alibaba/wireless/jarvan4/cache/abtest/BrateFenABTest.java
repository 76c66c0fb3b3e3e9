/*
 * Exposes a single isNew flag for an IGroupD test group keyed by MODULE.
 */
package com.alibaba.wireless.jarvan4.cache.abtest;

import com.alibaba.wireless.valve.IGroupD;

public interface BrateFenABTest extends IGroupD {
    String MODULE = "202308011416_3853";

    boolean isNew();
}
