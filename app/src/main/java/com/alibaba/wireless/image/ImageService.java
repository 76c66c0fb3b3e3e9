/*
 * Declares the image-loading service that code obtains through ServiceLocator, as onBindView does
 * for its two-argument bindImage call. It extends Service, which carries the lifecycle hooks, and
 * UNImageService. It offers binding a URL into an ImageView with optional size, type, placeholder,
 * listener or strategy config, rewriting a URL through optimizeUrl, synchronous download to bytes
 * or a Bitmap, asynchronous download with an optional listener, and a strategy mode and config
 * that implementations hold.
 */
package com.alibaba.wireless.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.alibaba.wireless.core.Service;
import com.alibaba.wireless.image.quality.ImageConfig;
import com.taobao.tao.image.ImageStrategyConfig;

/**
 * 图片加载服务
 */
public interface ImageService extends Service, UNImageService {
    /**
     * 绑定图片
     */
    public void bindImage(ImageView imageView, String imageUrl);

    /**
     * 绑定图片
     */
    public void bindImage(ImageView imageView, String imageUrl, int width, int height, int type);

    /**
     * 绑定图片
     */
    @Deprecated
    public void bindImage(ImageView imageView, String imageUrl, int width, int height, ImageLoadedListener listener);

    /**
     * 绑定图片
     */
    void bindImage(ImageView imageView, ImageStrategyConfig imageStrategy, String imageUrl, @DrawableRes int placeHolderId, int w, int h);

    /**
     * 绑定图片
     */
    public void bindImage(ImageView imageView, String imageUrl, int placeholderId, int type);

    /**
     * Returns a URL string derived from imageUrl for the given type, placeholder and target view;
     * the next overload also takes a strategy config. The null implementation returns null from
     * this one.
     */
    String optimizeUrl(String imageUrl, int type, int placeHolderId, ImageView imageView);

    String optimizeUrl(String imageUrl, ImageStrategyConfig imageStrategy, int type, int placeHolderId, ImageView imageView);

    /**
     * 获取同步加载的图片数据
     */
    public byte[] syncDownloadImageData(String url);

    /**
     * 获取同步加载的图片数据
     */
    public byte[] syncDownloadImageData(String url, int placeholderId, int type);

    /**
     * 获取同步加载的图片
     */
    public Bitmap syncDownloadBitmap(String url);

    /**
     * 获取同步加载的图片
     */
    public Bitmap syncDownloadBitmap(String url, int placeholderId, int type);

    /**
     * 异步获取图片数据
     */
    void asynDownloadImageData(String imageUrl, ImageDataListener listener);

    /**
     * 异步获取图片数据
     */
    public void asynDownloadImageData(String imageUrl);

    /**
     * 异步获取图片数据
     */
    void asynDownloadImageData(String imageUrl, int placeholderId, int type, ImageDataListener imageDataListener);

    /**
     * 异步获取图片数据
     */
    public void asynDownloadImageData(String imageUrl, int placeholderId, int type);

    public void setStrategyMode(int mode);

    /**
     * Pairs with getStrategyConfig as writer and reader of the ImageConfig. The null
     * implementation ignores the value and returns null from the getter.
     */
    public void setStragegyConfig(ImageConfig config);

    public ImageConfig getStrategyConfig();


}
