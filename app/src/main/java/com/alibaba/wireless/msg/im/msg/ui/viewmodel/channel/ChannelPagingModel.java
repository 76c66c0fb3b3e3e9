/*
 * Loads the channels for one channel id. asyncLoadData asks ChannelServiceImpl to sync them from
 * the remote side, then reads the full list, ignoring start and size. mergeData appends a later
 * load to the current data. data2list exposes the list and turns null into an empty list.
 */
package com.alibaba.wireless.msg.im.msg.ui.viewmodel.channel;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.msg.im.msg.ui.data.ChannelData;
import com.alibaba.wireless.msg.messagev2.basemodel.ChannelModel;
import com.alibaba.wireless.msg.messagev2.impl.ChannelServiceImpl;
import com.alibaba.wireless.pick.publish.mvvm.model.APagingModel;
import com.alibaba.wireless.pick.publish.mvvm.sdk.MVVMException;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.APagingVM;

import java.util.ArrayList;
import java.util.List;

public class ChannelPagingModel extends APagingModel<ChannelData, ChannelModel> {

    private String mChannelId;

    static {
        Dog.watch(501, "com.alibaba.wireless:divine_msg");
    }

    public ChannelPagingModel(String channelId) {
        mChannelId = channelId;
    }

    @Override
    public void mergeData(APagingVM.Mode mode, ChannelData data) {
        // Nothing is merged when either list is null, so the current data stays as it was.
        if (getData().channelList != null && data.channelList != null) {
            getData().channelList.addAll(data.channelList);
        }
    }

    @Override
    public List<ChannelModel> data2list(ChannelData data) {
        if (data.channelList != null){
            return data.channelList;
        }else {
            // A fresh empty list is returned on each call, so changes to it never reach data.
            return new ArrayList<ChannelModel>();
        }
    }

    @Override
    public ChannelData asyncLoadData(APagingVM.Mode mode, String start, String size) throws MVVMException {
        // The remote sync is called before getAllChannels reads the list for the same id.
        ChannelServiceImpl.getInstance().syncSecondChannelModelsFromRemote(mChannelId);
        List<ChannelModel> channelModels = ChannelServiceImpl.getInstance().getAllChannels(mChannelId);
        ChannelData channelData = new ChannelData();
        channelData.channelList = channelModels;
        return channelData;
    }
}
