/*
 * Declares the image loading proxy: loadImage hands a Drawable to an ImageListener, setImageUrl
 * fills an ImageView, and both take an ImageStrategy of options.
 */
package com.alibaba.triver.kit.api.proxy;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.wireless.belrevia.Dog;

/**
 * 图片加载代理
 */
public interface IImageProxy extends Proxiable {

    public void loadImage(String imageUrl, ImageStrategy strategy, ImageListener listener);

    public void setImageUrl(ImageView imageView, String imageUrl, ImageStrategy strategy);

    public static interface ImageListener {
        public void onImageFinish(Drawable bm);
    }

    /**
     * Mutable options holder; unset ints stay 0, isSharpen false and sizeLimitType null.
     */
    public class ImageStrategy {
        static {
            Dog.watch(3, "com.taobao.android:triver_kit_api");
        }

        public int blurRadius;
        public int roundCornerRadius;
        public boolean isSharpen;
        // 图片尺寸限制类型
        public String sizeLimitType;
    }
}
