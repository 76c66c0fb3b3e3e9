/*
 * Holds one image region: its bitmap, the current region string, the yolo crop region, and flags
 * for manual cropping and outside use.
 */
package com.alibaba.wireless.divine_imagesearch.result.view.sort;

import android.graphics.Bitmap;

public class RegionImageModel {
    public Bitmap mBitmap;
    /**
     * 手动截图
     */
    public boolean isManualCrop = false;
    /**
     * yolo截图结果
     */
    public String mYoloCropRegion;
    /**
     * 当前区域
     */
    public String mRegion;
    /**
     * 是否被外边使用
     */
    public boolean mIsSelected;

    /**
     * 不含有商品框 -> 额外的
     */
    public boolean isExtra() {
        // A region counts as extra when it is missing or equal to mYoloCropRegion; for example,
        // mRegion "a" with mYoloCropRegion "a" gives true.
        if (mRegion == null) {
            return true;
        }
        return mRegion.equals(mYoloCropRegion);
    }

}
