// Stand-in for the IM SDK interface IPublicPlatItemMsg (com.alibaba.mobileim.channel.message.pub.IPublicPlatItemMsg): one item of a public account's message, its type (1 an image article) and content.
package com.alibaba.mobileim.channel.message.pub;

public interface IPublicPlatItemMsg {
    int getType();
    String getContent();
}
