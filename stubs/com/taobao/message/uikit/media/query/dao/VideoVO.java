// Stand-in for the message SDK class com.taobao.message.uikit.media.query.dao.VideoVO (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.media.query.dao;

public class VideoVO {
    public Object dateAdd;
    public int duration;
    public Object id;
    public Object path;
    public int size;
    public Object thumbnailPath;
    public Object toJsonString() { return null; }
}
