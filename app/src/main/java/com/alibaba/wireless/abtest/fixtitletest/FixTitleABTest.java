/*
 * Contract shared by the three buckets: a module key and an isNew check.
 */
package com.alibaba.wireless.abtest.fixtitletest;

import com.alibaba.wireless.valve.IGroupD;

public interface FixTitleABTest extends IGroupD {
    String MODULE = "202311031124_4570";

    boolean isNew();
}
