// Stand-in for the message SDK class com.taobao.message.uikit.media.query.bean.ImageItem (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
// A picture of the picker or the viewer: local path or URL, thumbnail, size, date, rotation, the message it came
// from and free extras. Type 0 is an image; a VideoItem has type 1.
package com.taobao.message.uikit.media.query.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ImageItem implements Serializable {
    private String mImagePath;
    private String mImageUrl;
    private String mThumbnailPath;
    private int mType;
    private final HashMap<String, Object> mExt = new HashMap<>();
    public long size;
    private long mDateAdded;
    private long mImageId;
    private int mOrientation;
    private String mMessageId;

    public long getDateAdded() { return mDateAdded; }
    public Map<String, Object> getExt() { return mExt; }
    public long getImageId() { return mImageId; }
    public String getImagePath() { return mImagePath; }
    public String getImageUrl() { return mImageUrl; }
    public String getThumbnailPath() { return mThumbnailPath; }
    public String getMessageId() { return mMessageId; }
    public int getOrientation() { return mOrientation; }
    public long getSize() { return size; }
    public int getType() { return mType; }
    public void setType(int type) { this.mType = type; }
    public void setDateAdded(long p0) { this.mDateAdded = p0; }
    public void setImageId(long p0) { this.mImageId = p0; }
    public void setImagePath(String p0) { this.mImagePath = p0; }
    public void setImageUrl(String p0) { this.mImageUrl = p0; }
    public void setMessageId(String p0) { this.mMessageId = p0; }
    public void setOrientation(int p0) { this.mOrientation = p0; }
    public void setSize(long p0) { this.size = p0; }
    public void setThumbnailPath(String p0) { this.mThumbnailPath = p0; }
}
