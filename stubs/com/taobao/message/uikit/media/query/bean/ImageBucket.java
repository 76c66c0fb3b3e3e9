// Stand-in for the message SDK class com.taobao.message.uikit.media.query.bean.ImageBucket (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.media.query.bean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

public class ImageBucket {
    public String getBucketId() { return null; }
    public String getBucketName() { return null; }
    public int getCount() { return 0; }
    public Collection getImageList() { return null; }
    public long getStartQueryId() { return 0L; }
    public long getStartQueryTime() { return 0L; }
    public void setBucketId(Object p0) { }
    public void setBucketId(String p0) { }
    public void setBucketName(Object p0) { }
    public void setBucketName(String p0) { }
    public void setCount(Object p0) { }
    public void setCount(int p0) { }
    public void setImageList(Object p0) { }
    public void setStartQueryId(Object p0) { }
    public void setStartQueryTime(Object p0) { }
    public void setImageList(ArrayList<Object> p0) { }
    public void setImageList(CopyOnWriteArrayList<Object> p0) { }
}
