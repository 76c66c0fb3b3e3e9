/*
 * Event object that carries a TalkingMessageModel; its constructor only passes the model to
 * BaseClickEvent.
 */
package com.alibaba.wireless.wangwang.ui2.talking.event;

import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;

public class ResendClickEvent extends BaseClickEvent{
    public ResendClickEvent(TalkingMessageModel talkingMessageModel) {
        super(talkingMessageModel);
    }
}
