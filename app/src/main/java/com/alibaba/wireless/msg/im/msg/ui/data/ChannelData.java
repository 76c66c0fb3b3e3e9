/*
 * Holds the channel list that ChannelPagingModel loads and merges; the public list starts null.
 */
package com.alibaba.wireless.msg.im.msg.ui.data;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.msg.messagev2.basemodel.ChannelModel;

import java.util.List;

public class ChannelData {
    public List<ChannelModel> channelList;

    static {
        Dog.watch(501, "com.alibaba.wireless:divine_msg");
    }
}
