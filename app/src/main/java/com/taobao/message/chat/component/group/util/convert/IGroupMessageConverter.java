/*
 * Each per-type converter fills the given MessageVO's content and display flags in place from one
 * group message.
 */
package com.taobao.message.chat.component.group.util.convert;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMessage;

public interface IGroupMessageConverter {
    void convert(GroupMessage groupMessage, MessageVO vo);
}
