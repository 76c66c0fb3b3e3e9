/*
 * Event carrying one int; the constructor stores it as given, with no range check.
 */
package com.alibaba.wireless.anchor.event;

import com.alibaba.wireless.belrevia.Dog;

public class NumEvevnt {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }
    public int num;
    public NumEvevnt(int num){
        this.num = num;
    }
}
