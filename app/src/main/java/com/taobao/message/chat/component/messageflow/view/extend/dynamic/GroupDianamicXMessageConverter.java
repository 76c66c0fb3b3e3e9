/*
 * Fills a group message's view object with DynamicTemplate content, using a NewDynamicVOConvert
 * created on first use and reused afterwards; the converted template replaces whatever content the
 * MessageVO held.
 */
package com.taobao.message.chat.component.messageflow.view.extend.dynamic;

import com.taobao.message.chat.component.group.util.convert.IGroupMessageConverter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMessage;

public class GroupDianamicXMessageConverter implements IGroupMessageConverter {
    private NewDynamicVOConvert dynamicVOConvert;

    @Override
    public void convert(GroupMessage message, MessageVO messageVO) {
        if(dynamicVOConvert == null){
            dynamicVOConvert = new NewDynamicVOConvert();
        }
        DynamicTemplate convert = dynamicVOConvert.convert(messageVO);
        messageVO.content = convert;
    }
}
