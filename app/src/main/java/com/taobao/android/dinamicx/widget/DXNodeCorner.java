/*
 * Keeps one overall corner radius plus four per-corner radii, all 0 by default, for deepClone to
 * share or copy.
 */
package com.taobao.android.dinamicx.widget;

public class DXNodeCorner {
    int cornerRadius = 0;
    int cornerRadiusLeftTop  = 0;
    int cornerRadiusRightTop  = 0;
    int cornerRadiusLeftBottom  = 0;
    int cornerRadiusRightBottom  = 0;

    DXNodeCorner deepClone(boolean isDeep) {
        // A false isDeep returns this very object, so changes made through the result also change
        // the source.
        if (!isDeep) {
            return this;
        }
        DXNodeCorner newInstance = new DXNodeCorner();
        newInstance.cornerRadius = this.cornerRadius;
        newInstance.cornerRadiusLeftTop = this.cornerRadiusLeftTop;
        newInstance.cornerRadiusRightTop = this.cornerRadiusRightTop;
        newInstance.cornerRadiusLeftBottom = this.cornerRadiusLeftBottom;
        newInstance.cornerRadiusRightBottom = this.cornerRadiusRightBottom;
        return newInstance;

    }
}
