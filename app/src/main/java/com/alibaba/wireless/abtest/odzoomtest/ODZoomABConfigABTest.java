/*
 * Contract for odzoomtest buckets: a shared module key plus isStaticOpen.
 */
package com.alibaba.wireless.abtest.odzoomtest;

import com.alibaba.wireless.valve.IGroupD;

public interface ODZoomABConfigABTest extends IGroupD {
    String MODULE = "202405062001_305";

    boolean isStaticOpen();
}
