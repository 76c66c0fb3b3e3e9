/*
 * Event object that carries the chat message model a click acted on; subclasses reuse it to pass a
 * message along under their own event type.
 */
package com.alibaba.wireless.wangwang.ui2.talking.event;

import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BaseClickEvent {

    private TalkingMessageModel talkingMessageModel;

    static {
        ReportUtil.addClassCallTime(-1132291845);
    }

    public BaseClickEvent(TalkingMessageModel talkingMessageModel) {
        this.talkingMessageModel = talkingMessageModel;
    }

    public TalkingMessageModel getTalkingMessageModel() {
        return talkingMessageModel;
    }
}
