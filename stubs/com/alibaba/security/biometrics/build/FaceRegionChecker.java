// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class FaceRegionChecker: only the members the app calls.
// A face is in the region when its rectangle lies inside the image less the given margins, each margin a fraction of
// the image's width (left, right) or height (top, bottom).
package com.alibaba.security.biometrics.build;

import android.graphics.Rect;

public class FaceRegionChecker {

    public static boolean isFaceInRegion(Rect face, int imageWidth, int imageHeight, float marginLeft, float marginTop, float marginRight, float marginBottom) {
        if (face == null || imageWidth <= 0 || imageHeight <= 0) {
            return false;
        }
        return face.left >= imageWidth * marginLeft
                && face.top >= imageHeight * marginTop
                && face.right <= imageWidth * (1 - marginRight)
                && face.bottom <= imageHeight * (1 - marginBottom);
    }
}
