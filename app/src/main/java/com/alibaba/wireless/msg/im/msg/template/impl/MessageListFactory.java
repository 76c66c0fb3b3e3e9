/*
 * Factory registered under TemplateManager.MESSAGE_LIST that wraps each AgooPullMessage in a new
 * MessageItemVM; it holds no state, so one shared instance serves every call.
 */
package com.alibaba.wireless.msg.im.msg.template.impl;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.msg.im.msg.template.ITemplateFactory;
import com.alibaba.wireless.wangwang.msg.ui.viewmodel.message.MessageItemVM;
import com.alibaba.wireless.msg.messagev2.businessmodel.AgooPullMessage;

public class MessageListFactory implements ITemplateFactory<MessageItemVM,AgooPullMessage> {
    static {
        Dog.watch(501, "com.alibaba.wireless:divine_msg");
    }

    @Override
    public MessageItemVM createTemplate(AgooPullMessage msgModel) {
        return new MessageItemVM(msgModel);
    }
}
