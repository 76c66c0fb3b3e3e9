/*
 * Event object that carries a TalkingMessageModel; it adds no fields or behaviour to
 * BaseClickEvent.
 */
package com.alibaba.wireless.wangwang.ui2.talking.event;

import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;

public class ImageClickEvent extends BaseClickEvent {
    public ImageClickEvent(TalkingMessageModel talkingMessageModel) {
        super(talkingMessageModel);
    }
}
