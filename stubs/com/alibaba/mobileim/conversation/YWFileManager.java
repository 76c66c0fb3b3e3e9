// Stand-in for the IM SDK class YWFileManager (com.alibaba.mobileim.conversation.YWFileManager): an IM SDK helper; what needs the IM server or engine answers absent, the rest hands on to Android (only the members that the app calls).
package com.alibaba.mobileim.conversation;

public class YWFileManager {
    public void downloadFile(String url, String targetFilePath, String taregetFileName, com.alibaba.mobileim.channel.event.IWxCallback callback) {
    }

    public boolean copyFile(java.io.File sourceFile, java.io.File targetFile) {
        return false;
    }

    public void deleteFile(java.io.File file) {
    }
}
