// Stand-in for the IM SDK interface IPublicPlatMusicMsg (com.alibaba.mobileim.channel.message.pub.IPublicPlatMusicMsg): a music item of a public account's message.
package com.alibaba.mobileim.channel.message.pub;

public interface IPublicPlatMusicMsg extends IPublicPlatItemMsg {
    String getTitle();
    String getDescription();
    String getLQMusicUrl();
    String getHQMusicUrl();
    long getPlayTime();
    String getCover();
    String getLink();
}
