/*
 * Event carrying an int type code fixed at construction; NO_PRE_INFO, value 1, is the only named
 * code, but any int is accepted.
 */
package com.alibaba.wireless.anchor.event;

import com.alibaba.wireless.belrevia.Dog;

public class ShowEvent {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }
    public static final int NO_PRE_INFO = 1;

    //类型信息
    private int type;

    public ShowEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
