// Stand-in for the IM SDK interface IPubPackerMessage (com.alibaba.mobileim.channel.message.pub.IPubPackerMessage): a public account's message as its packers read and fill it.
package com.alibaba.mobileim.channel.message.pub;

import java.util.List;

public interface IPubPackerMessage extends IPublicPlatMsg {
    void setPubItems(List<IPublicPlatItemMsg> list);
    void setUsertrack(String usertrack);
    void setMsgId(long msgId);
    void setTime(long timeMs);
    void setSubType(int msgType);
    void setContent(String content);
    void setBlob(byte[] blob);
    void setWidth(int width);
    void setHeight(int height);
    void setImagePreviewUrl(String preUrl);
    void setPlayTime(int playTime);
    void setFileSize(int fileSize);
    void setLatitude(double lat);
    void setLongitude(double lon);
}
