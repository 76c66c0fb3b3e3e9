/*
 * Holds a global DEBUG flag, off by default, that gates debug logging.
 */
package com.alibaba.global.floorcontainer;

import com.alibaba.wireless.belrevia.Dog;

public class Constants {
    public static boolean DEBUG = false;

    static {
        Dog.watch(141, "com.alibaba.global:floor-container");
    }
}
