// Stand-in for the IM SDK class ImageBucket (com.alibaba.mobileim.ui.multi.common.ImageBucket): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.ui.multi.common;

public class ImageBucket {
    private String bucketId;
    private int count;
    private java.util.ArrayList imageList;
    private String bucketName;

    public String getBucketId() {
        return bucketId;
    }

    public int getCount() {
        return count;
    }

    public java.util.ArrayList getImageList() {
        return imageList;
    }

    public void setBucketId(String p0) {
        this.bucketId = p0;
    }

    public void setBucketName(String p0) {
        this.bucketName = p0;
    }

    public void setCount(int p0) {
        this.count = p0;
    }

    public void setImageList(java.util.ArrayList p0) {
        this.imageList = p0;
    }
}
