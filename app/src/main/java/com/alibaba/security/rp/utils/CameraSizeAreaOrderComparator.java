/*
 * Sorts Camera.Size entries in descending order of width times height.
 */
package com.alibaba.security.rp.utils;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * 按照面积降序排列相机尺寸
 */
final class CameraSizeAreaOrderComparator implements Comparator {
    
    @Override
    public int compare(Object obj1, Object obj2) {
        // This is a raw Comparator, so any element that is not a Camera.Size fails here with
        // ClassCastException.
        return compareArea((Camera.Size) obj1, (Camera.Size) obj2);
    }

    public int compareArea(Camera.Size lhs, Camera.Size rhs) {
        int lhsArea = lhs.height * lhs.width;
        int rhsArea = rhs.height * rhs.width;
        // Returns -1 when lhs is bigger, e.g. 640x480 (307200) against 320x240 (76800).
        if (rhsArea < lhsArea) {
            return -1;
        } else if (rhsArea > lhsArea) {
            return 1;
        }
        return 0;
    }
}
