// Stand-in for the message SDK class com.taobao.message.uibiz.mediaviewer.base.FullImageItem (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
// An image of a message shown in the viewer: an ImageItem that also knows the original file's size and whether
// the original can be downloaded.
package com.taobao.message.uibiz.mediaviewer.base;

import com.taobao.message.uikit.media.query.bean.ImageItem;

public class FullImageItem extends ImageItem {
    private long mFileSize;
    private boolean mHasOriginal;
    public long getFileSize() { return mFileSize; }
    public boolean isHasOriginal() { return mHasOriginal; }
    public void setFileSize(long p0) { this.mFileSize = p0; }
    public void setHasOriginal(boolean p0) { this.mHasOriginal = p0; }
}
