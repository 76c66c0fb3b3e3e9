package com.taobao.windmill.service;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alibaba.wireless.belrevia.Dog;

/**
 * 图片加载接口
 */
public interface IWMLImageService {
    /**
     * 加载图片
     *
     * @param url      资源地址
     * @param listener 加载完成回调
     */
    void loadImage(String url, ImageStrategy imageStrategy, ImageListener listener);

    /**
     * 为 ImageView 设置图片地址
     *
     * @param imageView     目标 ImageView
     * @param url           资源地址
     * @param imageStrategy 加载策略
     */
    void setImageUrl(final ImageView imageView, final String url, ImageStrategy imageStrategy);

    /**
     * 加载监听器
     */
    interface ImageListener {
        /**
         * 加载图片完成回调
         */
        void onImageFinish(Drawable drawable);
    }

    /**
     * 加载策略
     */
    class ImageStrategy {

        /**
         * size limit type
         */
        public String sizeLimitType;

        /**
         * blur radius
         */
        public int blurRadius;

        /**
         * sharpen
         */
        public boolean isSharpen;

        static {
            // This static block runs only when ImageStrategy is first loaded. The outer interface
            // has no static initializer of its own.
            Dog.watch(426, "com.taobao.android:windmill_basic");
        }
    }
}
