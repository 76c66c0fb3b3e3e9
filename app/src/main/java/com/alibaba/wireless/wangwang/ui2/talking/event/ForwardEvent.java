/*
 * Event object carrying a TalkingMessageModel; its constructor hands the model straight to
 * BaseClickEvent.
 */
package com.alibaba.wireless.wangwang.ui2.talking.event;

import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;

public class ForwardEvent extends BaseClickEvent {
    public ForwardEvent(TalkingMessageModel talkingMessageModel) {
        super(talkingMessageModel);
    }
}
