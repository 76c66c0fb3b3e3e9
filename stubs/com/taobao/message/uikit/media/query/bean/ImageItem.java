// Stand-in for the message SDK class com.taobao.message.uikit.media.query.bean.ImageItem (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.media.query.bean;

import com.taobao.message.uibiz.mediaviewer.base.FullImageItem;
import java.util.Map;

public class ImageItem extends FullImageItem {
    public Object size;
    private String mImagePath;
    private int mType;
    private Map mExt;
    private long mSize;
    private long mDateAdded;
    private Long mImageId;
    private float mOrientation;
    private String mThumbnailPath;
    private String mImageUrl;
    private CharSequence mMessageId;
    public long getDateAdded() { return mDateAdded; }
    public Map getExt() { return mExt; }
    public Long getImageId() { return mImageId; }
    public String getImagePath() { return mImagePath; }
    public CharSequence getMessageId() { return mMessageId; }
    public float getOrientation() { return mOrientation; }
    public long getSize() { return mSize; }
    public int getType() { return mType; }
    public void setDateAdded(long p0) { this.mDateAdded = p0; }
    public void setImageId(long p0) { this.mImageId = p0; }
    public void setImagePath(Object p0) { Object v = p0; if (v instanceof String) { this.mImagePath = (String) v; } }
    public void setImagePath(String p0) { this.mImagePath = p0; }
    public void setImageUrl(Object p0) { Object v = p0; if (v instanceof String) { this.mImageUrl = (String) v; } }
    public void setImageUrl(String p0) { this.mImageUrl = p0; }
    public void setMessageId(Object p0) { Object v = p0; if (v instanceof CharSequence) { this.mMessageId = (CharSequence) v; } }
    public void setOrientation(int p0) { this.mOrientation = p0; }
    public void setSize(long p0) { this.mSize = p0; }
    public void setThumbnailPath(String p0) { this.mThumbnailPath = p0; }
}
