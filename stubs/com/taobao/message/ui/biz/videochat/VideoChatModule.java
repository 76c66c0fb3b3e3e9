// Stand-in for the message SDK class com.taobao.message.ui.biz.videochat.VideoChatModule (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.ui.biz.videochat;

public class VideoChatModule {
    public static void initVideoChat(String p0) { }
    public static void initVideoChatDetail() { }
}
