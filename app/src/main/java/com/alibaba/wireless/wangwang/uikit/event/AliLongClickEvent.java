/*
 * Event object carrying the chat message that a long-click applies to; the message is set by the
 * constructor and returned unchanged.
 */
package com.alibaba.wireless.wangwang.uikit.event;

import com.alibaba.mobileim.conversation.YWMessage;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AliLongClickEvent {
    private YWMessage message;

    static {
        ReportUtil.addClassCallTime(-72504911);
    }

    public AliLongClickEvent(YWMessage m) {
        message = m;
    }

    public YWMessage getMessage() {
        return message;
    }
}
