/*
 * Shared contract for the weex2 pre-init buckets, which report their module id and whether weex2
 * is used.
 */
package com.alibaba.wireless.weex2.abtest;

import com.alibaba.wireless.valve.IGroupD;

public interface Weex2PreInitABTest extends IGroupD {

    String MODULE = "202212071149_1413";

    // 是否使用weex2
    boolean isNew();

}
