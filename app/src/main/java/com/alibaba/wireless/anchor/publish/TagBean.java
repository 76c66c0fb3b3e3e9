/*
 * Holds one selectable tag string and whether it is checked; isCheck starts as false.
 */
package com.alibaba.wireless.anchor.publish;

import com.alibaba.wireless.belrevia.Dog;

public class TagBean {
    public String tag;
    public boolean isCheck = false;
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }
}
