// Stand-in for the message SDK class com.taobao.message.uikit.media.query.bean.ImageItem (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.media.query.bean;

import com.taobao.message.uibiz.mediaviewer.base.FullImageItem;
import java.util.Map;

public class ImageItem extends FullImageItem {
    public Object size;
    public int getDateAdded() { return 0; }
    public Map getExt() { return null; }
    public Long getImageId() { return null; }
    public String getImagePath() { return null; }
    public CharSequence getMessageId() { return null; }
    public float getOrientation() { return 0f; }
    public long getSize() { return 0L; }
    public int getType() { return 0; }
    public void setDateAdded(long p0) { }
    public void setImageId(long p0) { }
    public void setImagePath(Object p0) { }
    public void setImagePath(String p0) { }
    public void setImageUrl(Object p0) { }
    public void setImageUrl(String p0) { }
    public void setMessageId(Object p0) { }
    public void setOrientation(int p0) { }
    public void setSize(long p0) { }
    public void setThumbnailPath(String p0) { }
}
