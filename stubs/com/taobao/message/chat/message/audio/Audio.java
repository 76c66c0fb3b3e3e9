// Stand-in for the message SDK class com.taobao.message.chat.message.audio.Audio (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.message.audio;

public class Audio {
    public Object audioText;
    public Object localPath;
    public Object showText;
    public String url;
    public Audio() {
    }
    public Audio(boolean p0, Object p1) {
    }
}
