/*
 * Lists the channels under one channel id. The constructor installs a ChannelPagingModel for that
 * id, and each loaded ChannelModel becomes a ChannelItemVM through the CHANNEL_LIST template.
 * newPaging's endPaging returns true unconditionally, which matches a model that returns all of
 * its channels in one load.
 */
package com.alibaba.wireless.msg.im.msg.ui.viewmodel.channel;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.msg.im.msg.template.TemplateManager;
import com.alibaba.wireless.msg.im.msg.ui.data.ChannelData;
import com.alibaba.wireless.msg.messagev2.basemodel.ChannelModel;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.paging.IPaging;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.paging.PageIndexPaging;

public class ChannelListVM extends APagingVM<ChannelData, ChannelModel, ChannelItemVM, ChannelPagingModel> {

    protected OBListField list = new OBListField();

    static {
        Dog.watch(501, "com.alibaba.wireless:divine_msg");
    }

    @Override
    public OBListField getOBListField() {
        return list;
    }

    public ChannelListVM(String channelId) {
        setModel(new ChannelPagingModel(channelId));
    }

    @Override
    public ChannelItemVM item2ItemVM(ChannelModel item) {
        // The cast assumes the CHANNEL_LIST template yields a ChannelItemVM for a ChannelModel.
        return (ChannelItemVM) TemplateManager.getItemVM(TemplateManager.CHANNEL_LIST,item);
    }

    @Override
    protected IPaging<ChannelModel, ChannelData> newPaging() {
        return new PageIndexPaging<ChannelModel, ChannelData>(){
            @Override
            public boolean endPaging() {
                return true;
            }
        };
    }
}
