/*
 * Event object that carries a TalkingMessageModel; it adds no state beyond what BaseClickEvent
 * keeps.
 */
package com.alibaba.wireless.wangwang.ui2.talking.event;

import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;

public class DetailClickEvent extends BaseClickEvent{
    public DetailClickEvent(TalkingMessageModel talkingMessageModel) {
        super(talkingMessageModel);
    }
}
