/*
 * Holds the settings for one image load, filled through the nested Builder and copied into final
 * fields by the private constructor. ImageLoader reads the cache handler, the progress listener
 * and position, the placeholder bitmap or resource, and the custom setter. The decode options and
 * cut size are kept for their getters; ImageLoader does not read them.
 */
package com.alibaba.mobileim.widget.imageload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 图片加载选项。
 * 如果不需要进度条，则position和IProgressUpdate为null；
 * 如果不需要缓存， 则ImageHandler为null；
 * 如果需要设置默认显示Bitmap，则需要设置defaultBitmap或其资源值；
 * 如果需要自定义显示bitmap，则需要实现setImage接口
 * 如果需要压缩，则设置decodeOption
 * @see ImageLoaderOption.Builder  用法请看这个类
 */
public class ImageLoaderOption {

    private final BitmapFactory.Options decodeOption;
    /**
     * null unless setPosition was called; ImageLoader passes it to IProgressUpdate to pick the
     * progress to create, update or remove.
     */
    private final Integer position;
    private final IProgressUpdate progressUpdate;
    private final Bitmap defaultBitmap;
    private final ImageHandler imageHandler;
    /**
     * 0 means no placeholder resource; ImageLoader reads it only when defaultBitmap is null.
     */
    private final int defaultResource;
    private final ISetImage mySetImage;
    private final int cutWidth;
    private final int cutHeight;

    static {
        ReportUtil.addClassCallTime(60261842);
    }

    public BitmapFactory.Options getDecodeOptions() {
        return decodeOption;
    }

    Integer getPosition() {
        return position;
    }

    Bitmap getDefaultBitmap() {
        return defaultBitmap;
    }

    public IProgressUpdate getProgressUpdate() {
        return progressUpdate;
    }

    public ImageHandler getImageHandler() {
        return imageHandler;
    }

    public ISetImage getSetImage() {
        return mySetImage;
    }

    public int getCutWidth() {
        return cutWidth;
    }

    public int getCutHeight() {
        return cutHeight;
    }

    public int getDefaultResource() {
        return defaultResource;
    }

    /**
     * Every value is copied from the builder, so setter calls made on the builder later do not
     * change this option.
     */
    private ImageLoaderOption(Builder builder) {
        position = builder.buildPosition;
        progressUpdate = builder.progressUpdate;
        defaultBitmap = builder.bitmap;
        imageHandler = builder.handler;
        defaultResource = builder.resourceId;
        mySetImage = builder.setImage;
        cutWidth = builder.width;
        cutHeight = builder.height;
        decodeOption = builder.getDecodeOptions();
    }

    /**
     * Every field stays null or 0, so bind only queues the load, with no cache, placeholder or
     * progress.
     */
    public static ImageLoaderOption createSimple() {
        return new Builder().build();
    }

    /**
     * 创建简单的包含默认图片的Option
     * @param defaultResourceId
     * @return
     */
    public static ImageLoaderOption createDefaultResourceSimple(int defaultResourceId) {
        Builder b = new Builder();
        b.setDefaultResource(defaultResourceId);
        // Builds through the constructor directly, which gives the same result as build().
        return new ImageLoaderOption(b);
    }

    public static class Builder {
        /**
         * Boxed so that an unset position stays null instead of 0.
         */
        private Integer buildPosition = null;
        private BitmapFactory.Options decodeOptions;
        private IProgressUpdate progressUpdate;
        private Bitmap bitmap = null;
        /**
         * Defaults to 0, the value ImageLoader treats as no resource.
         */
        private int resourceId;
        private ImageHandler handler;
        private ISetImage setImage;
        /**
         * width and height default to 0 when no cut size is given.
         */
        private int width;
        private int height;

        static {
            ReportUtil.addClassCallTime(-1223923031);
        }

        public BitmapFactory.Options getDecodeOptions() {
            return decodeOptions;
        }

        /**
         * 设置decode选项
         * @param decodeOptions
         * @return
         */
        public Builder setDecodeOptions(BitmapFactory.Options decodeOptions) {
            this.decodeOptions = decodeOptions;
            return this;
        }

        /**
         * 用于更新进度条使用，一般param的值非常小，为整个listView的一个position
         * 
         * @param param 进度条的空间位置，即position
         * @return
         */
        public Builder setPosition(int param) {
            // Boxed into buildPosition, replacing its null default.
            buildPosition = param;
            return this;
        }

        /**
         * 如果需要使用ImageLoader提供的缓存Cache，则需要指定，若自己缓存，则为null
         * 
         * @param handler
         * @return
         */
        public Builder setImageHandler(ImageHandler handler) {
            this.handler = handler;
            return this;
        }

        /**
         * 实现IProgressUpdate的逻辑。
         * 
         * @see IProgressUpdate
         * @param progressUpdate
         * @return
         */
        public Builder setProgressListner(IProgressUpdate progressUpdate) {
            this.progressUpdate = progressUpdate;
            return this;
        }

        /**
         * 设置初始默认显示图片
         * 
         * @param bitmap
         * @return
         */
        public Builder setDefaultBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        /**
         * 设置初始默认显示图片的资源值
         * 
         * @param resourceId
         * @return
         */
        public Builder setDefaultResource(int resourceId) {
            this.resourceId = resourceId;
            return this;
        }

        /**
         * 如果需要自定义显示图片，则实现ISetImage接口
         * 
         * @param setImage
         * @return
         */
        public Builder setImage(ISetImage setImage) {
            this.setImage = setImage;
            return this;
        }

        /**
         * 加载完毕后需要剪切时使用
         */
        public Builder setCutWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * 加载完毕后需要剪切时使用
         */
        public Builder setCutHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * Can be called more than once; each call copies the builder's current values into a new
         * option.
         */
        public ImageLoaderOption build() {
            return new ImageLoaderOption(this);
        }

    }
}
