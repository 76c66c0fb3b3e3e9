/*
 * Event holding one boolean stick flag, readable through the public field or isStick and
 * changeable by setStick; unlike the other events here it does not implement Event.
 */
package com.alibaba.wireless.home.event;

import com.alibaba.wireless.belrevia.Dog;

public class SecondFloorIsStickEvent {

    public boolean isStick;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public SecondFloorIsStickEvent(boolean isStick) {
        this.isStick = isStick;
    }

    public boolean isStick() {
        return isStick;
    }

    public void setStick(boolean stick) {
        isStick = stick;
    }
}
