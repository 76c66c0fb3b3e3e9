/*
 * Drives the channel list. It owns the observable list and hands loading to a ChannelPagingModel
 * built from the given key. Each loaded ChannelModel becomes a row view model through the template
 * registry.
 */
package com.alibaba.wireless.wangwang.msg.ui.viewmodel.channel;

import com.alibaba.wireless.msg.messagev2.basemodel.ChannelModel;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.paging.IPaging;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.paging.PageIndexPaging;
import com.alibaba.wireless.wangwang.msg.template.TemplateManager;
import com.alibaba.wireless.msg.im.msg.ui.data.ChannelData;

public class ChannelListVM extends APagingVM<ChannelData, ChannelModel, ChannelItemVM, ChannelPagingModel> {
    protected OBListField list = new OBListField();

    public ChannelListVM(String appKey) {
        super();
        setModel(new ChannelPagingModel(appKey));
    }

    @Override
    public OBListField getOBListField() {
        return list;
    }

    @Override
    protected IPaging<ChannelModel, ChannelData> newPaging() {
        // The end of paging is reported unconditionally, which matches the model: it fetches every
        // channel in one load and ignores the page arguments.
        return new PageIndexPaging<ChannelModel, ChannelData>() {
            @Override
            public boolean endPaging() {
                return true;
            }
        };
    }

    @Override
    public ChannelItemVM item2ItemVM(ChannelModel channelModel) {
        // The cast needs the CHANNEL_LIST template to produce a ChannelItemVM; any other type
        // throws ClassCastException.
        return (ChannelItemVM) TemplateManager.getItemVM(TemplateManager.CHANNEL_LIST, channelModel);
    }
}
