/*
 * Holds an image's path, name and time. Equality and hashing use only mPath, which is what lets
 * the adapter's selected list remove an entry by path.
 */
package com.alibaba.wireless.wangwang.ui2.photochoose;

/**
 * 图片的相关信息
 *
 */
public class Image {
    public String mPath;
    public String mName;
    public long mTtime;

    public Image(String pPath, String pName, long pTime) {
        this.mPath = pPath;
        this.mName = pName;
        this.mTtime = pTime;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        try {
            Image other = (Image) o;
            return mPath.equals(other.mPath);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        // Reached only when the argument is not an Image.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return mPath.hashCode();
    }
}
