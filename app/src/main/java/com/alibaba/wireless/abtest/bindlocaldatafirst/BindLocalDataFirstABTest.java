/*
 * Contract for the buckets: a shared module key and an enable flag.
 */
package com.alibaba.wireless.abtest.bindlocaldatafirst;

import com.alibaba.wireless.valve.IGroupD;

public interface BindLocalDataFirstABTest extends IGroupD {

    String MODULE = "202404021504_16";

    boolean isEnable();


}
