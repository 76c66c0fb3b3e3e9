// Stand-in for the IM SDK interface ITribeImageMsg (com.alibaba.mobileim.channel.message.ITribeImageMsg): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.channel.message;

public interface ITribeImageMsg {
    int getFileSize();

    String getMimeType();

    String getSsession();

    long getMsgId();

    String getFtsip();

    String getFileHash();

    int getFtsport();

    int getWidth();

    int getHeight();
}
