// Stand-in for the IM SDK interface IImageMessage (com.alibaba.mobileim.lib.model.message.IImageMessage): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.lib.model.message;

public interface IImageMessage {
    String getMimeType();

    com.alibaba.mobileim.channel.YWEnum.SendImageResolutionType getSendImageResolutionType();

    String getContent();

    String getImagePreUrl();

    int getWidth();

    int getHeight();

    int getFileSize();
}
