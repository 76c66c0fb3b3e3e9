// Stand-in for the IM SDK interface IPublicPlatImageItemMsg (com.alibaba.mobileim.channel.message.pub.IPublicPlatImageItemMsg): an image article item of a public account's message.
package com.alibaba.mobileim.channel.message.pub;

public interface IPublicPlatImageItemMsg extends IPublicPlatItemMsg {
    long getItemId();
    String getItemPrice();
    String getItemTitle();
    String getItemPicUrl();
    String getItemLinkUrl();
    String getItemDesc();
    int getItemImageWidth();
    int getItemImageHeight();
    String getUserTrack();
}
