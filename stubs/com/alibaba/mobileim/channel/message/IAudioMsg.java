// Stand-in for the IM SDK interface IAudioMsg (com.alibaba.mobileim.channel.message.IAudioMsg): a voice message.
package com.alibaba.mobileim.channel.message;

public interface IAudioMsg extends IMsg {
    int getFileSize();

    int getPlayTime();

    String getMimeType();
}
