package com.alibaba.wireless.msg.messagev2.interfaces;

import com.alibaba.wireless.msg.messagev2.basemodel.ChannelDefine;

import java.util.List;

/**
 * 基类渠道定义Service抽象层
 */
public interface IChannelDefineService {
    /**
     * 同步所有的渠道定义
     */
    void syncChannelDefines(boolean forceUpdate);

    /**
     * 获取所有的渠道定义
     */
    List<ChannelDefine> getAllChannelDefines();

    /**
     * 通过渠道ID获取渠道定义Model
     */
    ChannelDefine getChannelDefineById(String channelId);

    /**
     * 通过渠道Code获取渠道定义数据
     */
    ChannelDefine getChannelDefineByCode(String code);

    /**
     * 判断渠道定义是否存在
     */
    boolean hasChnannelDefine(String channelId);

    /**
     * 判断某个ChannelId是否有父渠道
     */
    boolean hasParent(String channelId);

    /**
     * 某个渠道的父渠道
     */
    String getParent(String channelId);

    /**
     * 判断某个渠道是否有子渠道
     */
    boolean hasChildChannel(String channelId);

    /**
     * 获取所有的子渠道ID
     */
    List<String> getChildChannels(String channelId);

    /**
     * 添加消息定义
     */
    void addChannelDefine(ChannelDefine channelDefine);

    /**
     * 更新某个消息定义
     */
    void updateChannelDefine(ChannelDefine channelDefine);

    /**
     * 判断某个消息是否需要存储起来
     */
    boolean isPersist(String channelId);
}
