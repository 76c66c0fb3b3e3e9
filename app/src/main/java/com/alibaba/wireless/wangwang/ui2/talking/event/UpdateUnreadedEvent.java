/*
 * Event that carries a message model through BaseClickEvent and adds nothing of its own; only its
 * distinct type tells receivers apart from other message events.
 */
package com.alibaba.wireless.wangwang.ui2.talking.event;

import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class UpdateUnreadedEvent extends BaseClickEvent {

    static {
        ReportUtil.addClassCallTime(679862795);
    }

    public UpdateUnreadedEvent(TalkingMessageModel talkingMessageModel) {
        super(talkingMessageModel);
    }
}
