/*
 * Posted on the default EventBus by AudioChatItem when a voice bubble is long-pressed, carrying
 * that message model.
 */
package com.alibaba.wireless.wangwang.ui2.talking.event;

import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;

public class LongClickEvent extends BaseClickEvent {
    public LongClickEvent(TalkingMessageModel talkingMessageModel) {
        super(talkingMessageModel);
    }
}
