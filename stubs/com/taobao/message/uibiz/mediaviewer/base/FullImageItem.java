// Stand-in for the message SDK class com.taobao.message.uibiz.mediaviewer.base.FullImageItem (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.mediaviewer.base;

public class FullImageItem {
    public long getFileSize() { return 0L; }
    public CharSequence getImageUrl() { return null; }
    public Object getThumbnailPath() { return null; }
    public boolean isHasOriginal() { return false; }
    public void setDateAdded(long p0) { }
    public void setFileSize(Object p0) { }
    public void setHasOriginal(Object p0) { }
    public void setImageId(long p0) { }
    public void setImagePath(String p0) { }
    public void setOrientation(int p0) { }
    public void setThumbnailPath(Object p0) { }
    public void setThumbnailPath(String p0) { }
}
