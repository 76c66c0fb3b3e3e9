/*
 * Holds only a static initializer that calls Dog.watch with the triver_prefetch identifier.
 */
package com.alibaba.triver.prefetch.core;

import com.alibaba.wireless.belrevia.Dog;

public class PrefetchSchedule {

    static {
        Dog.watch(255, "com.taobao.android:triver_prefetch");
    }
}
