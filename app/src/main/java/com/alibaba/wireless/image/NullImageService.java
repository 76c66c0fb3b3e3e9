/*
 * A do-nothing ImageService. The lifecycle, bind, async download and strategy setters have empty
 * bodies. Methods that return values give fixed results: null for Bitmaps, the config and the
 * plain optimizeUrl; an empty string for the strategy optimizeUrl; and zero-length arrays for byte
 * data. Code that gets this service therefore loads no images and must cope with those null
 * returns.
 */
package com.alibaba.wireless.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.image.quality.ImageConfig;
import com.taobao.tao.image.ImageStrategyConfig;

/**
 * ImageService 的空实现
 */

public class NullImageService implements ImageService {

    /**
     * The Service lifecycle hooks do nothing, so init keeps neither the context nor the config.
     */
    @Override
    public void init(Context context, ServiceConfig config) {
    }

    @Override
    public void lazyInit() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void destory() {
    }

    @Override
    public void bindImage(ImageView imageView, String imageUrl) {
    }
    /**
     * Overrides the interface's five-argument overload that takes three ints; since the body is
     * empty, the names given to those ints here have no effect.
     */
    @Override
    public void bindImage(ImageView imageView, String imageUrl, int placeholderId, int width, int height) {
    }

    @Override
    public void bindImage(ImageView imageView, String imageUrl, int placeholderId, int type) {
    }

    @Override
    public String optimizeUrl(String str, int type, int placeHolderId, ImageView imageView) {
        // Returns null, so callers of this overload must check for a null URL before using it.
        return null;
    }

    @Override
    public String optimizeUrl(String str, ImageStrategyConfig config, int type, int placeHolderId, ImageView imageView) {
        // Returns an empty string rather than null, unlike the overload above.
        return "";
    }

    /**
     * Not declared in ImageService itself, so this override comes from a parent interface; like
     * the rest it does nothing.
     */
    @Override
    public void bindImageWithoutStrategy(ImageView imageView, String imageUrl) {

    }

    @Override
    public void bindImageWithoutStrategy(ImageView imageView, String imageUrl, int width, int height) {

    }

    @Override
    public void bindImage(ImageView imageView, String imageUrl, int width, int height, ImageLoadedListener listener) {
    }

    @Override
    public byte[] syncDownloadImageData(String url) {
        // A zero-length array rather than null lets callers read its length without a null check;
        // both byte overloads behave this way.
        return new byte[0];
    }

    @Override
    public byte[] syncDownloadImageData(String url, int placeholderId, int type) {
        return new byte[0];
    }

    @Override
    public Bitmap syncDownloadBitmap(String url) {
        // Both Bitmap overloads return null, so callers get no image and must check before
        // drawing.
        return null;
    }

    @Override
    public Bitmap syncDownloadBitmap(String url, int placeholderId, int type) {
        return null;
    }

    @Override
    public void asynDownloadImageData(String url) {
    }

    @Override
    public void asynDownloadImageData(String url, int placeholderId, int type) {
    }

    @Override
    public void asynDownloadImageData(String url, int placeholderId, int type, ImageDataListener listener) {
    }

    @Override
    public void asynDownloadImageData(String url, ImageDataListener listener) {
    }

    @Override
    public void setStrategyMode(int mode) {
    }

    @Override
    public void bindImage(ImageView imageView, ImageStrategyConfig config, String imageUrl, @DrawableRes int placeholderId, int width, int height) {

    }

    @Override
    public void setStragegyConfig(ImageConfig config) {

    }

    @Override
    public ImageConfig getStrategyConfig() {
        // Returns null because setStragegyConfig stores nothing; callers must null-check the
        // config.
        return null;
    }

}
