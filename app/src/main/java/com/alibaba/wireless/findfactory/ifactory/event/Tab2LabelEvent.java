/*
 * Event carrying the subType name of a secondary tab switch.
 */
package com.alibaba.wireless.findfactory.ifactory.event;

/**
 * 看货二级tab切换
 */

public class Tab2LabelEvent {
    public String subType;   //"subType":"suspension/top_bar/list/lower"

    public Tab2LabelEvent(String subType) {
        this.subType = subType;
    }
}
