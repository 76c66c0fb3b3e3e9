/*
 * Carries no data; only its type matters to the code that receives it.
 */
package com.alibaba.wireless.im.service.event;

import com.alibaba.wireless.belrevia.Dog;

public class UpdateButtonEvent {

    static {
        Dog.watch(296, "com.alibaba.wireless:divine_ww");
    }

    public UpdateButtonEvent() {

    }
}
