// Stand-in for the message SDK interface com.taobao.message.chat.message.video.protocal.IVideoService (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.message.video.protocal;

public interface IVideoService {
    String getScene(String p0, String p1);
}
