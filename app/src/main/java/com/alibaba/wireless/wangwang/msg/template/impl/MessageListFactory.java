/*
 * Builds one message item view model from an AgooPullMessage. TemplateManager registers this
 * factory under the message list id.
 */
package com.alibaba.wireless.wangwang.msg.template.impl;

import com.alibaba.wireless.msg.messagev2.businessmodel.AgooPullMessage;
import com.alibaba.wireless.msg.im.msg.template.ITemplateFactory;
import com.alibaba.wireless.wangwang.msg.ui.viewmodel.message.MessageItemVM;

public class MessageListFactory implements ITemplateFactory<MessageItemVM, AgooPullMessage> {


    @Override
    public MessageItemVM createTemplate(AgooPullMessage model) {
        return new MessageItemVM(model);
    }


}
