/*
 * Builds one channel item view model from a ChannelModel. TemplateManager registers this factory
 * under the channel list id.
 */
package com.alibaba.wireless.wangwang.msg.template.impl;

import com.alibaba.wireless.msg.messagev2.basemodel.ChannelModel;
import com.alibaba.wireless.msg.im.msg.template.ITemplateFactory;
import com.alibaba.wireless.wangwang.msg.ui.viewmodel.channel.ChannelItemVM;

public class ChannelListFactory implements ITemplateFactory<ChannelItemVM, ChannelModel> {

    @Override
    public ChannelItemVM createTemplate(ChannelModel model) {
        return new ChannelItemVM(model);
    }


}
