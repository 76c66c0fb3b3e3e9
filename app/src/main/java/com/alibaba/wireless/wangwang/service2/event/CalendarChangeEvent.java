/*
 * Empty event class; its only code is a static initializer block.
 */
package com.alibaba.wireless.wangwang.service2.event;

import com.alibaba.wireless.belrevia.Dog;

public class CalendarChangeEvent {
    static {
        Dog.watch(296, "com.alibaba.wireless:divine_ww");
    }
}
