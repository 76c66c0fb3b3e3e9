/*
 * Empty marker posted after second-floor data is stored; receivers read the manager.
 */
package com.alibaba.wireless.home.secendfloor;

import com.alibaba.wireless.belrevia.Dog;

public class SecondFloorDataEvent {
    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }
}
