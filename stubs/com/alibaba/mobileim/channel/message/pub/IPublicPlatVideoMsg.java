// Stand-in for the IM SDK interface IPublicPlatVideoMsg (com.alibaba.mobileim.channel.message.pub.IPublicPlatVideoMsg): a video item of a public account's message.
package com.alibaba.mobileim.channel.message.pub;

public interface IPublicPlatVideoMsg extends IPublicPlatItemMsg {
    String getTitle();
    String getDescription();
    String getVideoUrl();
    long getPlayTime();
    String getCover();
    String getLink();
}
