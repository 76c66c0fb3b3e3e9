/*
 * Reuses the system message conversion, but only for message type 12.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official;

import com.taobao.message.chat.message.system.SystemMessageConverter;

public class OfficialSystemMessageConverter extends SystemMessageConverter {
    @Override
    public boolean isSupport(int msgType) {
        return msgType==12;
    }
}
