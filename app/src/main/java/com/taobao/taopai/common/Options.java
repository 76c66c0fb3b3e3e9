/*
 * Carries image-loading settings: a placeholder resource id and a target decode size.
 */
package com.taobao.taopai.common;

public class Options {
    /**
     * 图像的占位符
     */
    public int placeholderResId;
    /**
     * 解码的时候希望生成的size
     */
    public ImageSize decodeImageSize;

    public static class ImageSize {
        /**
         * One value sets both bounds, giving a square maximum size.
         */
        public ImageSize(int value) {
            this.width = value;
            this.height = value;
        }

        /**
         * 解码Bitmap的时候需要设置的最大宽度
         */
        public int width;
        /**
         * 解码Bitmap的时候需要设置的最大高度
         */
        public int height;
    }
}
