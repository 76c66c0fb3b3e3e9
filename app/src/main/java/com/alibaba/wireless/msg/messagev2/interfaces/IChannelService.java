/*
 * Declares the channel contract for the IM message module: loading first-level channels, and
 * second-level channels per parent id, from remote, reloading all channels from local storage,
 * reading and changing single channels, counting unread messages and notifying listeners
 * registered per parent channel id. The interface sets no call order or threading; those are left
 * to implementations.
 */
package com.alibaba.wireless.msg.messagev2.interfaces;

import com.alibaba.wireless.msg.messagev2.basemodel.ChannelModel;
import com.alibaba.wireless.msg.messagev2.basemodel.SystemMessage;

import java.util.List;

/**
 * IChannelService,电商IM 消息模块，渠道Channel 抽象层
 */
public interface IChannelService {

    /**
     * 异步同步消息模块数据
     */
    void asyncFirstChannelModelsFromRemote();

    /**
     * 异步获取二级渠道
     */
    void asyncSecondChannelModelsFromRemote(final String parentId);

    // 同步同步消息模块数据
    void syncFirstChannelModelsFromRemote();

    // 同步同步消息模块数据
    void syncAllChannelModelsFromLocal();

    /**
     * Blocking counterpart of asyncSecondChannelModelsFromRemote for one parent id.
     */
    void syncSecondChannelModelsFromRemote(final String parentId);

    ChannelModel getChannel(String channelId);

    void deleteChannel(String channelId);

    void addChannel(SystemMessage message);

    void notifyDataChange(ChannelModel channel);

    // 根据父ID获取子列表，如果父ID为null，则表示根订阅，可能存在递归依赖的情况
    List<ChannelModel> getAllChannels(String parentId);

    // 根据二级渠道获取数据， 如果二级渠道为buyer，则返回未读消息总和
    int getUnreadCount(String channelId);

    /**
     * 通过父渠道获取所有子渠道的未读消息
     */
    int getAllUnreadCount(String channelId);

    /**
     * Marks messages of the given channel as read.
     */
    void markReadByChannel(final String channelId);

    // 注册接受消息监听器
    void registerChannelArriveListener(String parentChannelId, IChannelListener listener);

    /**
     * Takes the parent id used at registration, so the pair matches that registration.
     */
    void unRegisterChannelArriveListener(String parentChannelId, IChannelListener listener);

    void refreshAllUnreadCountAndChannelsFromRemote();

    boolean hasChildChannel(String channelId);

    /**
     * 获取买家消息总数
     */
    int getBuyerUnreadCount(String channelId);

    void clearAllMessageOfPersist();

    // 获取重要消息总数
    int getImportantUnreadCount(String channelId);

    /**
     * 监听消息渠道数据到达
     */
    public interface IChannelListener {
        /**
         * Receives the channel model that arrived.
         */
        public void onChannelArrive(ChannelModel model);
    }

    /**
     * 同步消息未读总数
     */
    void syncGetAllUnreadCountFromRemote();

    /**
     * 设置置顶时间
     */
    void setTopTime(String channelId, long topTime);
}
