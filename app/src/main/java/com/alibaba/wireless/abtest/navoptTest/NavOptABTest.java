/*
 * Extends IGroupD with a fixed MODULE key and a getOptType string accessor.
 */
package com.alibaba.wireless.abtest.navoptTest;

import com.alibaba.wireless.valve.IGroupD;

public interface NavOptABTest extends IGroupD {
    String MODULE = "202409261436_2346";

    String getOptType();
}
