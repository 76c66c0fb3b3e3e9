// Stand-in for the message SDK interface com.taobao.message.datasdk.ext.wx.model.base.IAudioMsg (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.wx.model.base;

public interface IAudioMsg extends IMsg {
    String getDegradeText();
    int getDirection();
    int getDuration();
    String getFileMeta();
    int getFileSize();
    int getHeight();
    String getMimeType();
    int getSecurity();
    java.util.List<String> getSecurityTips();
    long getVideoId();
    int getWidth();
    boolean isOffline();
    void setHeight(int p0);
    void setWidth(int p0);
}
