/*
 * Factory registered under TemplateManager.CHANNEL_LIST that wraps each ChannelModel in a new
 * ChannelItemVM; it holds no state, so one shared instance serves every call.
 */
package com.alibaba.wireless.msg.im.msg.template.impl;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.msg.im.msg.template.ITemplateFactory;
import com.alibaba.wireless.msg.im.msg.ui.viewmodel.channel.ChannelItemVM;
import com.alibaba.wireless.msg.messagev2.basemodel.ChannelModel;

public class ChannelListFactory implements ITemplateFactory<ChannelItemVM, ChannelModel> {
    static {
        Dog.watch(501, "com.alibaba.wireless:divine_msg");
    }

    @Override
    public ChannelItemVM createTemplate(ChannelModel channelModel) {
        return new ChannelItemVM(channelModel);
    }
}
