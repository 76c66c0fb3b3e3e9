// Stand-in for the IM SDK interface IShareMsgItem (com.alibaba.mobileim.channel.message.share.IShareMsgItem): one item of a shared message's flow (image, link, title, description), as ShareMsgPacker reads it.
package com.alibaba.mobileim.channel.message.share;

public interface IShareMsgItem {
    String getImage();

    String getLink();

    String getTitle();

    String getDesc();
}
