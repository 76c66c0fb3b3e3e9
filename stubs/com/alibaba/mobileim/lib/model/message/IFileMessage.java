// Stand-in for the IM SDK interface IFileMessage (com.alibaba.mobileim.lib.model.message.IFileMessage): a message whose file (audio, picture) is downloaded: how far the download is.
package com.alibaba.mobileim.lib.model.message;

public interface IFileMessage {
    com.alibaba.mobileim.conversation.YWMessageType.DownloadState getDownloadState();
}
