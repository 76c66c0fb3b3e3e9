/*
 * Immutable request passed to CascProtocolService.cascRequest, carrying app id, site, a required
 * data string, an optional receiver and the channel type. One constructor targets a receiver, the
 * other leaves it null. Only getters follow construction.
 */
package com.taobao.message.datasdk.ext.wx.casc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CascProtocolReq {
    private String appId;
    private String site;
    @NonNull
    private String data;
    @Nullable
    private String receiver;
    /**
     * Both constructors replace this PAAS default with their channelType argument.
     */
    private ChannelType channelType = ChannelType.PAAS;

    /**
     * 通过receiver发送数据时使用的参数构造函数
     *
     * @param receiver    对方账号
     * @param channelType 渠道类型
     */
    public CascProtocolReq(String appId, String site, @NonNull String data, @Nullable String receiver, @NonNull ChannelType channelType) {
        this.appId = appId;
        this.site = site;
        this.data = data;
        this.receiver = receiver;
        this.channelType = channelType;
    }

    /**
     * Leaves receiver null, so getReceiver returns null for requests built here.
     */
    public CascProtocolReq(String appId, String site, @NonNull String data, @NonNull ChannelType channelType) {
        this.appId = appId;
        this.site = site;
        this.data = data;
        this.channelType = channelType;
    }

    public String getAppId() {
        return appId;
    }

    public String getSite() {
        return site;
    }

    @NonNull
    public String getData() {
        return data;
    }

    @Nullable
    public String getReceiver() {
        return receiver;
    }

    public ChannelType getChannelType() {
        return channelType;
    }

    /**
     * Selects the channel kind for a request; exactly two values, PAAS and SAAS.
     */
    public enum ChannelType {
        PAAS,
        SAAS
    }
}
