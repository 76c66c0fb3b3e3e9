/*
 * Builds a SystemText from the raw "text" entry, the body's active content and its template
 * content, shown without a bubble. The active content is serialized to a JSON string with
 * fastjson, or passed as null when absent.
 */
package com.taobao.message.chat.component.group.util.convert;

import com.alibaba.fastjson.JSON;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.message.system.SystemText;
import com.taobao.message.datasdk.facade.message.newmsgbody.SystemMsgBody;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMessage;

public class GroupSystemMessageConverter implements IGroupMessageConverter {

    @Override
    public void convert(GroupMessage groupMessage, MessageVO vo) {
        SystemMsgBody systemMsgBody = new SystemMsgBody(groupMessage.toMessage().getOriginalData());
        // The null check keeps a missing active content as null instead of letting fastjson turn
        // it into a JSON string.
        vo.content = new SystemText((String)groupMessage.toMessage().getOriginalData().get("text"),
                systemMsgBody.getActiveContent()==null? null: JSON.toJSONString(systemMsgBody.getActiveContent()),
                systemMsgBody.getTemplateContent());
        vo.needBubble = false;
    }
}
