/*
 * Event naming a method with an optional raw parameter map; the one-argument constructor leaves
 * param null, and the empty one leaves both null.
 */
package com.alibaba.wireless.anchor.event;

import com.alibaba.wireless.belrevia.Dog;

import java.util.Map;

/**
 * 操作其他模块的接收事件实体
 */
public class MainMethodEvent {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }
    public String methodName;
    public Map param;

    public MainMethodEvent(){

    }
    public MainMethodEvent(String methodName){
        this.methodName = methodName;
    }

}
