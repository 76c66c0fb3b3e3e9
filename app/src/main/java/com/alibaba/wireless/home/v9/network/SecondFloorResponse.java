/*
 * Outer level of the second floor payload; the data itself sits at config.list.
 */
package com.alibaba.wireless.home.v9.network;

import com.alibaba.wireless.belrevia.Dog;

/**
 * 二楼的原始数据
 */
public class SecondFloorResponse {

    public SecondFloorConfigResponse config;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }
}
