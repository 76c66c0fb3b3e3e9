/*
 * Describes the preview size setting as a mutable width and height pair that the setter and camera
 * code share.
 */
package com.alibaba.wireless.v5.search.searchimage.capture.renderer.camera;

public interface FEISCameraParameter {
    void setPreviewSize(int width, int height);
    FEISSize getPreviewSize();

    class FEISSize {
        public int width;
        public int height;

        public FEISSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

}
