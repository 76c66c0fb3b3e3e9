// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.share.imgpicker.ImageConfig: the settings of
// an image-picker run (loader, single or multiple choice, crop aspect and output size, request code), made by its
// Builder and kept as given.
package com.taobao.taopai.business.share.imgpicker;

/**
 * Holds image-picker settings copied field by field from its Builder, which defaults to multiple
 * choice, no crop, a 1:1 aspect and output size -1 until singleSelect or crop change them.
 */
public class ImageConfig {
    public final ImageLoader imageLoader;
    public final boolean multiSelect;
    public final boolean crop;
    public final int aspectX;
    public final int aspectY;
    public final int outputX;
    public final int outputY;
    public final int requestCode;

    private ImageConfig(Builder builder) {
        this.imageLoader = builder.imageLoader;
        this.multiSelect = builder.multiSelect;
        this.crop = builder.crop;
        this.aspectX = builder.aspectX;
        this.aspectY = builder.aspectY;
        this.outputX = builder.outputX;
        this.outputY = builder.outputY;
        this.requestCode = builder.requestCode;
    }

    public static class Builder {
        private final ImageLoader imageLoader;
        private boolean multiSelect = true;
        private boolean crop;
        private int aspectX = 1;
        private int aspectY = 1;
        private int outputX = -1;
        private int outputY = -1;
        private int requestCode;

        public Builder(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
        }

        public Builder singleSelect() {
            this.multiSelect = false;
            return this;
        }

        public Builder closeCrop() {
            this.crop = false;
            return this;
        }

        public Builder crop(int aspectX, int aspectY, int outputX, int outputY) {
            this.crop = true;
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            this.outputX = outputX;
            this.outputY = outputY;
            return this;
        }

        public Builder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public ImageConfig build(android.content.Context context) {
            return new ImageConfig(this);
        }
    }
}
