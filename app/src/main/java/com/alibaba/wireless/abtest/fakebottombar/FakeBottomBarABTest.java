/*
 * Contract for the buckets: a shared module key and an isNew flag.
 */
package com.alibaba.wireless.abtest.fakebottombar;

import com.alibaba.wireless.valve.IGroupD;

public interface FakeBottomBarABTest extends IGroupD {

    String MODULE = "202309261116_4288";

    boolean isNew();

}
