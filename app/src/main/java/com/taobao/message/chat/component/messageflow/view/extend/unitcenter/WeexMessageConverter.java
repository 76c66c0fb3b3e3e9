/*
 * Turns weex card messages into view objects without a bubble, first rewriting legacy SSR-protocol
 * content in place, then mapping the weex URL to a template id on the view object.
 */
package com.taobao.message.chat.component.messageflow.view.extend.unitcenter;

import com.taobao.message.chat.component.messageflow.convert.ConvertContext;
import com.taobao.message.chat.component.messageflow.convert.ITypeMessageConverter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.handler.WeexToPelriToAdapter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

/**
 * Notice卡片message转换器
 */
public class WeexMessageConverter implements ITypeMessageConverter {

    @Override
    public boolean convert(Message messageDO, ConvertContext context, MessageVO messageVO) {
        // The card renders without the usual bubble.
        messageVO.needBubble = false;
        //兼容ssr旧的协议
        WeexConvertMessageHelper.compatConvert(messageDO);
        //解析成dx消息
        WeexToPelriToAdapter.getInstance().weexUrl2TemplateId(messageDO, messageVO);
        // Reports success whatever the template lookup does.
        return true;
    }

    /**
     * Accepts only types 110 and 141.
     */
    @Override
    public boolean isSupport(int msgType) {
        // 110: weex卡片, 141: weex通用卡片
        return msgType == 110 || msgType == 141;
    }
}
