// Stand-in for the IM SDK interface IImageMsg (com.alibaba.mobileim.channel.message.IImageMsg): an image message.
package com.alibaba.mobileim.channel.message;

import com.alibaba.mobileim.channel.YWEnum;

public interface IImageMsg extends IMsg {
    int getFileSize();

    int getWidth();

    int getHeight();

    String getMimeType();

    String getImagePreUrl();

    YWEnum.SendImageResolutionType getSendImageResolutionType();

    void setSubType(int subType);
}
