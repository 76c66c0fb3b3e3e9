/*
 * Event with no fields; its type alone carries the signal.
 */
package com.alibaba.wireless.anchor.event;

import com.alibaba.wireless.belrevia.Dog;

public class CardAnimateVisibleEvent {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }
}
