/*
 * Turns a message whose type is 129 into its view object, with content built by a lazily created
 * NewDynamicVOConvert, and marks it to show without a bubble.
 */
package com.taobao.message.chat.component.messageflow.view.extend.dynamic;

import com.taobao.message.chat.component.messageflow.convert.ConvertContext;
import com.taobao.message.chat.component.messageflow.convert.ITypeMessageConverter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

/**
 * 动态卡片消息转换器
 */
public class DynamicMessageConverter implements ITypeMessageConverter {

    /**
     * Created on the first convert call whose message has original data, then reused for later
     * calls on this converter.
     */
    private NewDynamicVOConvert dynamicVOConvert;
    @Override
    public boolean convert(Message messageDO, ConvertContext convertContext, MessageVO messageVO) {
        if(messageDO.getOriginalData() == null){
            return false;
        }
        if(dynamicVOConvert == null){
            dynamicVOConvert = new NewDynamicVOConvert();
        }
        messageVO.content = dynamicVOConvert.convert(messageVO);
        // A null content means failure, so needBubble is left unchanged.
        if(messageVO.content == null){
            return false;
        }
        messageVO.needBubble = false;
        return true;
    }

    @Override
    public boolean isSupport(int type) {
        return type == 129;
    }

}
