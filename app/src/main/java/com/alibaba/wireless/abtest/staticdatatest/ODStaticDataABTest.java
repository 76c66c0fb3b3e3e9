/*
 * Type shared by the static-data groups: a module key and a boolean hit flag.
 */
package com.alibaba.wireless.abtest.staticdatatest;

import com.alibaba.wireless.valve.IGroupD;

public interface ODStaticDataABTest extends IGroupD {
    public static final String MODULE = "202401161908_5409";
    /**
     * true 命中
     * false 未命中
     */
    public boolean isNew();


}
