/*
 * Implements ImageService by forwarding almost every call to one ImageServiceSupportByPhenix
 * instance that it owns, so initialization, strategy settings and image loading all live in that
 * object. Short overloads fill in zero width and height or a null listener, then step down to a
 * fuller overload that delegates. optimizeUrl is the only method with real logic of its own: it
 * skips local URIs, measures the view when no size is given, asks the delegate's strategy for a
 * sized URL, and stores the HTTPS form as the view's tag. The lifecycle hooks destory, resume and
 * stop do nothing.
 */
package com.alibaba.wireless.image.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.alibaba.wireless.core.LazyInitService;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageLoadedListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.phenix.support.ImageServiceSupportByPhenix;
import com.alibaba.wireless.image.quality.ImageConfig;
import com.alibaba.wireless.util.HttpsUrlUtil;
import com.taobao.tao.image.ImageStrategyConfig;

import io.ViewSizeHelper;

public class ImageServiceSupportByFresco extends LazyInitService implements ImageService {

    /**
     * This is the only state. It is created with this object, and its own setup happens when init
     * and doLazyInit are forwarded.
     */
    private ImageServiceSupportByPhenix phenix = new ImageServiceSupportByPhenix();

    @Override
    public void asynDownloadImageData(String str) {
        // Zero width and height mean no size was requested. The call goes through the
        // three-argument form to the four-argument one with a null listener before reaching the
        // delegate.
        asynDownloadImageData(str, 0, 0);
    }

    @Override
    public void bindImage(ImageView imageView, String str) {
        bindImage(imageView, str, 0, 0);
    }

    @Override
    public void bindImageWithoutStrategy(ImageView imageView, String str) {
        bindImageWithoutStrategy(imageView, str, 0, 0);
    }

    public void changeLogDebug(boolean z) {
        this.phenix.changeLogDebug(z);
    }

    @Override
    public void doLazyInit() {
        this.phenix.doLazyInit();
    }

    @Override
    public ImageConfig getStrategyConfig() {
        return this.phenix.getStrategyConfig();
    }

    @Override
    public void init(Context context, ServiceConfig serviceConfig) {
        this.phenix.init(context, serviceConfig);
    }

    public boolean isLogDebug() {
        return this.phenix.isLogDebug();
    }

    @Override
    public String optimizeUrl(String str, int i, int i2, ImageView imageView) {
        // Passes a null strategy config. A null imageView fails at setTag in the full overload
        // whenever a URL is produced.
        return optimizeUrl(str, null, i, i2, imageView);
    }

    public void setBigPicReport(boolean z) {
        this.phenix.setBigPicReport(z);
    }

    @Override
    public void setStragegyConfig(ImageConfig imageConfig) {
        // A null config is replaced with an empty ImageConfig, so the delegate always receives an
        // object.
        if (imageConfig == null) {
            imageConfig = new ImageConfig();
        }
        this.phenix.setStragegyConfig(imageConfig);
    }

    @Override
    public void setStrategyMode(int i) {
        this.phenix.setStrategyMode(i);
    }

    @Override
    public Bitmap syncDownloadBitmap(String str) {
        return syncDownloadBitmap(str, 0, 0);
    }

    @Override
    public byte[] syncDownloadImageData(String str) {
        return syncDownloadImageData(str, 0, 0);
    }

    @Override
    public void asynDownloadImageData(String str, int i, int i2) {
        asynDownloadImageData(str, i, i2, null);
    }

    @Override
    public void bindImage(ImageView imageView, String str, int i, int i2, int i3) {
        this.phenix.bindImage(imageView, str, i, i2, i3);
    }

    @Override
    public void bindImageWithoutStrategy(ImageView imageView, String str, int i, int i2) {
        this.phenix.bindImageWithoutStrategy(imageView, str, i, i2);
    }

    @Override
    public String optimizeUrl(String str, ImageStrategyConfig imageStrategyConfig, int i, int i2, ImageView imageView) {
        // Local file, content, asset and resource URIs are returned unchanged; they skip
        // normalization, sizing and the HTTPS rewrite.
        if (str.startsWith("file://") || str.startsWith("content://") || str.startsWith("asset://") || str.startsWith("res://")) {
            return str;
        }
        // The view is measured only when both sizes are zero. A request of 200 by 0 goes to
        // decideUrl as it is.
        if (i == 0 && i2 == 0) {
            i = ViewSizeHelper.getViewWidth(imageView);
            i2 = ViewSizeHelper.getViewHeight(imageView);
        }
        String normalizedUrl = HttpsUrlUtil.normalizeUrl(str);
        // decideUrl receives the normalized URL and the final size. An empty or null answer makes
        // this method return null and leaves the view's tag untouched.
        String decidedUrl = this.phenix.strategy.decideUrl(normalizedUrl, i, i2, imageStrategyConfig == null ? null : imageStrategyConfig);
        if (TextUtils.isEmpty(decidedUrl)) {
            return null;
        }
        String https = HttpsUrlUtil.toHttps(decidedUrl);
        // The view is tagged with exactly the string that is returned.
        imageView.setTag(https);
        return https;
    }

    @Override
    public Bitmap syncDownloadBitmap(String str, int i, int i2) {
        return this.phenix.syncDownloadBitmap(str, i, i2);
    }

    @Override
    public byte[] syncDownloadImageData(String str, int i, int i2) {
        // A null or empty URL returns an empty array without calling the delegate. Other URLs are
        // normalized first, whereas syncDownloadBitmap passes its URL on unchanged.
        if (TextUtils.isEmpty(str)) {
            return new byte[0];
        }
        return this.phenix.syncDownloadImageData(HttpsUrlUtil.normalizeUrl(str), i, i2);
    }

    @Override
    public void asynDownloadImageData(String str, ImageDataListener imageDataListener) {
        asynDownloadImageData(str, 0, 0, imageDataListener);
    }

    @Override
    public void bindImage(ImageView imageView, String str, int i, int i2) {
        this.phenix.bindImage(imageView, str, i, i2);
    }

    @Override
    public void asynDownloadImageData(String str, int i, int i2, ImageDataListener imageDataListener) {
        this.phenix.asynDownloadImageData(str, i, i2, imageDataListener);
    }

    @Override
    public void bindImage(ImageView imageView, String str, int i, int i2, ImageLoadedListener imageLoadedListener) {
        this.phenix.bindImage(imageView, str, i, i2, imageLoadedListener);
    }

    /**
     * Shutdown is not forwarded to the delegate, so this does nothing.
     */
    @Override
    public void destory() {
    }

    @Override
    public void bindImage(ImageView imageView, ImageStrategyConfig imageStrategyConfig, String str, @DrawableRes int i, int i2, int i3) {
        this.phenix.bindImage(imageView, imageStrategyConfig, str, 0, i2, i3);
    }

    @Override
    public void resume() {
    }

    @Override
    public void stop() {
    }
}
