/*
 * Event carrying a room number string, which starts null and is set only by assigning the public
 * field.
 */
package com.alibaba.wireless.anchor.event;

import com.alibaba.wireless.belrevia.Dog;

/**
 * 修改直播间数据的时候进行通知
 */
public class UpdateLiveRoomEvent {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }
    public String roomNo;
}
