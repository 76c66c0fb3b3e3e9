// Stand-in for the IM SDK class YWFileManager (com.alibaba.mobileim.conversation.YWFileManager): downloads the files of messages and copies or deletes local files; the tree's YWFileManagerImpl gives each part (only the members that the app calls).
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;

public abstract class YWFileManager {
    public abstract void downloadFile(YWMessage message, String targetFilePath, String taregetFileName, IWxCallback callback);

    public abstract void downloadFile(String url, String targetFilePath, String taregetFileName, IWxCallback callback);

    public abstract boolean copyFile(java.io.File sourceFile, java.io.File targetFile);

    public abstract void deleteFile(java.io.File file);
}
