// Stand-in for the IM SDK interface ISharePackerMsg (com.alibaba.mobileim.channel.message.share.ISharePackerMsg): a shared-content message as it is packed. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.channel.message.share;

import com.alibaba.mobileim.channel.message.share.IShareMsgItem;
import java.util.List;

public interface ISharePackerMsg {
    void setImage(String image);

    String getLink();

    String getImage();

    String getText();

    int getImgWidth();

    int getImgHeight();

    void setLink(String link);

    void setText(String text);

    void setImgWidth(int imgWidth);

    void setImgHeight(int imgHeight);

    String getFrom();

    long getSnsId();

    long getFeedId();

    String getTitle();

    void setTitle(String title);

    int getShareMsgSubtype();

    int getOriginalType();

    List<IShareMsgItem> getShareMsgItems();

    void setShareMsgType(int type);

    void setShareMsgSubtype(int shareMsgSubtype);

    void setFeedId(long feedId);

    void setSnsId(long snsId);

    void setOriginalType(int originalType);

    void setShareMsgItems(List<IShareMsgItem> items);
}
