/*
 * Loads the channel list for one id. asyncLoadData syncs channel models from the remote service,
 * reads all channels back, and refreshes the main account's recent system list. data2list and
 * mergeData then expose or append the resulting list.
 */
package com.alibaba.wireless.wangwang.msg.ui.viewmodel.channel;

import com.alibaba.wireless.msg.messagev2.basemodel.ChannelModel;
import com.alibaba.wireless.msg.messagev2.impl.ChannelServiceImpl;
import com.alibaba.wireless.pick.publish.mvvm.model.APagingModel;
import com.alibaba.wireless.pick.publish.mvvm.sdk.MVVMException;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.msg.im.msg.ui.data.ChannelData;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;

import java.util.ArrayList;
import java.util.List;

public class ChannelPagingModel extends APagingModel<ChannelData, ChannelModel> {
    /**
     * Holds whatever string the caller passes in; ChannelListVM supplies its appKey here.
     */
    private String mChannelId;

    public ChannelPagingModel(String channelId) {
        this.mChannelId = channelId;
    }

    @Override
    public void mergeData(APagingVM.Mode mode, ChannelData channelData) {
        // Appending happens only when both lists exist; otherwise the held data is left unchanged.
        if (this.getData().channelList != null &&
                channelData.channelList != null) {
            this.getData().channelList.addAll(channelData.channelList);
        }
    }

    @Override
    public List<ChannelModel> data2list(ChannelData channelData) {
        if (channelData.channelList != null) {
            return channelData.channelList;
        }
        // A null list yields an empty one, so callers can iterate without a null check.
        return new ArrayList<ChannelModel>();
    }

    /**
     * mode, firstPage and nextPageIndex are all ignored; every call returns the complete channel
     * list in one ChannelData after the remote sync has run.
     */
    @Override
    public ChannelData asyncLoadData(APagingVM.Mode mode, String firstPage, String nextPageIndex) throws MVVMException {
        //同步消息中心数据
        ChannelServiceImpl.getInstance().syncSecondChannelModelsFromRemote(mChannelId);

        //刷新消息中心列表
        ChannelData channelData = new ChannelData();
        channelData.channelList = ChannelServiceImpl.getInstance().getAllChannels(mChannelId);
        //刷新最近系统消息列表
        MultiAccountServiceManager.getInstance().getMainAccount().getConversationService().refeshRecentSysList();
        return channelData;
    }
}
