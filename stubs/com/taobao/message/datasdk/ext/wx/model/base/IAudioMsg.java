// Stand-in for the message SDK interface com.taobao.message.datasdk.ext.wx.model.base.IAudioMsg (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.wx.model.base;

public interface IAudioMsg {
    String getContent();
    String getDegradeText();
    int getDirection();
    Object getDuration();
    String getFileMeta();
    Object getFileSize();
    int getHeight();
    CharSequence getMimeType();
    int getSecurity();
    Object getSecurityTips();
    long getVideoId();
    int getWidth();
    boolean isOffline();
    void setHeight(int p0);
    void setWidth(int p0);
}
