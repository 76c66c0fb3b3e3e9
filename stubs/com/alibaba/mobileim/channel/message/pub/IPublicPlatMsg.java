// Stand-in for the IM SDK interface IPublicPlatMsg (com.alibaba.mobileim.channel.message.pub.IPublicPlatMsg): a public account's message as read: its items and userTrack.
package com.alibaba.mobileim.channel.message.pub;

import java.util.List;

public interface IPublicPlatMsg {
    List<IPublicPlatItemMsg> getPubMessages();
    String getUsertrack();
}
