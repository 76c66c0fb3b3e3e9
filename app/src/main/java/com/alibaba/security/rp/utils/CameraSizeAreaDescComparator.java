/*
 * Comparator that sorts Camera.Size objects by pixel area, largest first.
 */
package com.alibaba.security.rp.utils;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * 按照面积降序排列相机尺寸
 */
final class CameraSizeAreaDescComparator implements Comparator {
    
    @Override
    public int compare(Object obj1, Object obj2) {
        return compareArea((Camera.Size) obj1, (Camera.Size) obj2);
    }

    public int compareArea(Camera.Size lhs, Camera.Size rhs) {
        int lhsArea = lhs.height * lhs.width;
        int rhsArea = rhs.height * rhs.width;
        // A larger lhs area returns -1, so 1920x1080 (2073600) sorts before 1280x720 (921600);
        // equal areas such as 1600x1200 and 1200x1600 return 0.
        if (rhsArea < lhsArea) {
            return -1;
        } else if (rhsArea > lhsArea) {
            return 1;
        }
        return 0;
    }
}
