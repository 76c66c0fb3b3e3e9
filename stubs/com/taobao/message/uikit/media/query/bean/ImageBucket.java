// Stand-in for the message SDK class com.taobao.message.uikit.media.query.bean.ImageBucket (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.media.query.bean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

public class ImageBucket implements java.io.Serializable {
    private Collection mImageList;
    private String mBucketId;
    private int mCount;
    private String mBucketName;
    private long mStartQueryTime;
    private long mStartQueryId;
    public String getBucketId() { return mBucketId; }
    public String getBucketName() { return mBucketName; }
    public int getCount() { return mCount; }
    public Collection getImageList() { return mImageList; }
    public long getStartQueryId() { return mStartQueryId; }
    public long getStartQueryTime() { return mStartQueryTime; }
    public void setBucketId(Object p0) { Object v = p0; if (v instanceof String) { this.mBucketId = (String) v; } }
    public void setBucketId(String p0) { this.mBucketId = p0; }
    public void setBucketName(Object p0) { Object v = p0; if (v instanceof String) { this.mBucketName = (String) v; } }
    public void setBucketName(String p0) { this.mBucketName = p0; }
    public void setCount(Object p0) { }
    public void setCount(int p0) { this.mCount = p0; }
    public void setImageList(Object p0) { Object v = p0; if (v instanceof Collection) { this.mImageList = (Collection) v; } }
    public void setStartQueryId(Object p0) { }
    public void setStartQueryTime(Object p0) { }
    public void setImageList(ArrayList<Object> p0) { Object v = p0; if (v instanceof Collection) { this.mImageList = (Collection) v; } }
    public void setImageList(CopyOnWriteArrayList<Object> p0) { Object v = p0; if (v instanceof Collection) { this.mImageList = (Collection) v; } }
}
