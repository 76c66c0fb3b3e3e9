/*
 * Reads and writes a camera's preview size, using FEISSize as a plain width and height holder.
 */
package com.alibaba.wireless.divine_imagesearch.capture.renderer.camera;

public interface FEISCameraParameter {

    void setPreviewSize(int width, int height);

    FEISSize getPreviewSize();

    /**
     * 简单预览尺寸
     */
    final class FEISSize {
        /**
         * Public mutable fields, so whoever holds an FEISSize can change it in place.
         */
        public int width;
        public int height;
        public FEISSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
