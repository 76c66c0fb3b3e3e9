// Stand-in for the IM SDK interface IImageContentMsg (com.alibaba.mobileim.channel.message.IImageContentMsg): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.channel.message;

public interface IImageContentMsg {
    String getImagePreUrl();

    int getWidth();

    int getHeight();

    String getContent();

    int getFileSize();

    String getMd5();
}
