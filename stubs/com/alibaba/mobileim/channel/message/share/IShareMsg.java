// Stand-in for the IM SDK interface IShareMsg (com.alibaba.mobileim.channel.message.share.IShareMsg): a shared-content message. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.channel.message.share;

import com.alibaba.mobileim.channel.message.share.IShareMsgItem;
import java.util.List;

public interface IShareMsg {
    int getShareMsgSubtype();

    int getImgWidth();

    int getImgHeight();

    long getFeedId();

    String getImage();

    String getTitle();

    String getText();

    String getLink();

    List<IShareMsgItem> getShareMsgItems();

    long getSnsId();

    long getMsgId();

    int getOriginalType();

    String getAuthorName();

    String getFrom();
}
