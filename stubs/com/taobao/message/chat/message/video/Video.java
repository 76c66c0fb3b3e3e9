// Stand-in for the message SDK class com.taobao.message.chat.message.video.Video (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.message.video;

public class Video {
    public Object duration;
    public Object fileSize;
    public Object hasGoodsInfo;
    public CharSequence previewUrl;
    public CharSequence videoUrl;
    public Video() {
    }
    public Video(boolean p0, boolean p1, Object p2, Object p3) {
    }
    public Video(Object p0, Object p1, Object p2, Object p3) {
    }
}
