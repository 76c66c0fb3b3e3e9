// Stand-in for the message SDK class com.taobao.message.ui.biz.mediapick.media.query.dao.MediaVO (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.ui.biz.mediapick.media.query.dao;

public class MediaVO {
    public Object dateAdded;
    public Object duration;
    public Object id;
    public CharSequence mimeType;
    public int orientation;
    public Object path;
    public int size;
}
