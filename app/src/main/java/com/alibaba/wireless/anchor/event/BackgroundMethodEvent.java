/*
 * Event naming a method plus a raw parameter map; both fields start null.
 */
package com.alibaba.wireless.anchor.event;

import com.alibaba.wireless.belrevia.Dog;

import java.util.Map;

public class BackgroundMethodEvent {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }
    public String methodName;
    public Map param;
}
