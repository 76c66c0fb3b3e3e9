// Stand-in for the message SDK class com.taobao.message.uikit.media.query.bean.ImageBucket (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.media.query.bean;

import java.util.List;

public class ImageBucket implements java.io.Serializable {
    private List<ImageItem> mImageList;
    private String mBucketId;
    private int mCount;
    private String mBucketName;
    private long mStartQueryTime;
    private long mStartQueryId;
    public String getBucketId() { return mBucketId; }
    public String getBucketName() { return mBucketName; }
    public int getCount() { return mCount; }
    public List<ImageItem> getImageList() { return mImageList; }
    public long getStartQueryId() { return mStartQueryId; }
    public long getStartQueryTime() { return mStartQueryTime; }
    public void setBucketId(String p0) { this.mBucketId = p0; }
    public void setBucketName(String p0) { this.mBucketName = p0; }
    public void setCount(int p0) { this.mCount = p0; }
    public void setImageList(List<ImageItem> p0) { this.mImageList = p0; }
    public void setStartQueryId(long p0) { this.mStartQueryId = p0; }
    public void setStartQueryTime(long p0) { this.mStartQueryTime = p0; }
}
