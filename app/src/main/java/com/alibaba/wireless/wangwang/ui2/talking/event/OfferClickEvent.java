/*
 * Posted on the default EventBus by BaseCardItem when the card's send button is tapped, carrying
 * the bound model.
 */
package com.alibaba.wireless.wangwang.ui2.talking.event;

import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;

public class OfferClickEvent extends BaseClickEvent{
    public OfferClickEvent(TalkingMessageModel talkingMessageModel) {
        super(talkingMessageModel);
    }
}
