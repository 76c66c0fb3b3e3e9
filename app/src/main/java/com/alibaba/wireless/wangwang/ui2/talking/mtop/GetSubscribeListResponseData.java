package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.alibaba.wireless.wangwang.ui2.talking.model.ChannelInfo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of the subscription list query: the channels subscribed to.
 */
public class GetSubscribeListResponseData implements IMTOPDataObject {
    public List<ChannelInfo> channelIdList;
}
