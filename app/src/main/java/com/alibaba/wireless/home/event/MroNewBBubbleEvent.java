/*
 * Has no fields, so an instance carries nothing beyond its type.
 */
package com.alibaba.wireless.home.event;

/**
 * 复购模块的新上榜产品气泡
 */
public class MroNewBBubbleEvent {


    public MroNewBBubbleEvent() {
    }

}
