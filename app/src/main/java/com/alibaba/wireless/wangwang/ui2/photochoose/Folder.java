/*
 * Holds a named image folder with its cover and image list. Equality and hashing use only mPath,
 * so folders with the same path count as one in sets and maps.
 */
package com.alibaba.wireless.wangwang.ui2.photochoose;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片的文件夹
 *
 */
public class Folder {
    public String mName = "";
    public String mPath = "";
    public Image mCover = new Image("", "", 0);
    public List<Image> mImages = new ArrayList<Image>();

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        try {
            Folder other = (Folder) o;
            return mPath.equals(other.mPath);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        // Reached only after a non-Folder argument fails the cast, and then falls back to
        // identity.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return mPath.hashCode();
    }
}
