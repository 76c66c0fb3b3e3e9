/*
 * Holds the second floor data as a SecondFloorPOJO in a public field named list, null until set.
 */
package com.alibaba.wireless.home.v9.network;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.secendfloor.SecondFloorPOJO;

/**
 * second floor data
 */
public class SecondFloorConfigResponse {

    public SecondFloorPOJO list;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }
}
