/*
 * An image view that passes remote URL loading to a pluggable load feature and keeps a record of
 * any local image source, so it can drop and restore the image as the view's visibility changes.
 * The visibility, window and attach callbacks call restore only when the view is visible, its
 * window is visible and it is attached; in every other case they call release. Both do nothing
 * unless isRecyclable is true. In remote mode, release schedules a deferred release through
 * DeferredReleaser, and restore cancels that and asks the feature to restore. In local mode,
 * release clears the drawable and restore reapplies the recorded source. Both URL setters map the
 * URL through TribeFtsproxyCache before loading.
 */
package com.alibaba.mobileim.fundamental.widget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.alibaba.mobileim.fundamental.widget.image.feature.load.BaseImageLoadFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.DeferredReleaser;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.alibaba.mobileim.xplugin.tribe.TribeFtsproxyCache;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 *
 * IM SDK自定义ImageView
 *
 */
public class IMBaseImageView extends FeatureImageView {
    /**
     * Each method that delegates to this feature checks it for null and skips the call if it is
     * null.
     */
    protected BaseImageLoadFeature imageLoadFeature;

    static {
        ReportUtil.addClassCallTime(-1298165762);
    }

    protected void setLoadFeatureType(int loadFeatureType) {
    }

    /**
     * False by default, so resume, pause, restore and release return at once and visibility
     * changes leave the image alone.
     */
    public boolean isRecyclable = false;

    //当imageview被回收时，对应的参数
    private int mResId;
    private Drawable mDrawable;
    private Bitmap mBitmap;
    private Uri mUri;
    /**
     * Chooses between the restore and release branches. Only setLocalMode sets it false and only
     * setRemoteUrlMode sets it true; the URL setters never change it.
     */
    private boolean remoteUrlMode = false;//当前是否以imageUrl模式渲染


    public IMBaseImageView(Context context) {
        this(context, null);
    }

    public IMBaseImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMBaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Any exception from initAttr is caught and logged, so the view is still built, possibly
        // with no feature registered.
        try {
            initAttr(context, attrs, defStyleAttr);
        } catch (Exception e) {
            Log.i("cky", e.toString());
        }
    }

    /**
     * 初始化imageview属性
     */
    protected void initAttr(Context context, AttributeSet attrs, int defStyleAttr) {
        if (imageLoadFeature != null) {
            imageLoadFeature.constructor(context, attrs, defStyleAttr);
        }
        setImageLoadFeature(imageLoadFeature);
    }

    public void setImageLoadFeature(BaseImageLoadFeature imageLoadFeature) {
        // The old feature is removed by its class before the new one is added, so the view holds
        // one load feature at a time.
        if (this.imageLoadFeature != null) {
            removeIMFeature(this.imageLoadFeature.getClass());
        }
        this.imageLoadFeature = imageLoadFeature;
        addFeature(this.imageLoadFeature);
    }

    /**
     * 当前图片加载的进度监听
     */
    public void setProgressListener(BaseImageLoadFeature.LoadProgressListener loadProgressListener) {
        if (imageLoadFeature != null) {
            imageLoadFeature.setProgressListener(loadProgressListener);
        }
    }

    /**
     * 当前图片加载的成功监听
     */
    public void setSuccListener(BaseImageLoadFeature.LoadSuccListener loadSuccListener) {
        if (imageLoadFeature != null) {
            imageLoadFeature.setSuccessListener(loadSuccListener);
        }
    }

    /**
     * 当前图片加载的失败监听
     */
    public void setFailListener(BaseImageLoadFeature.LoadFailListener loadFailListener) {
        if (imageLoadFeature != null) {
            imageLoadFeature.setFailListener(loadFailListener);
        }
    }

    public boolean setImageUrl(final IMImageViewConfig config) {
        if (config == null) {
            return false;
        }
        if (imageLoadFeature != null) {
            // This rewrites mSourceUrl in the caller's config object. The method returns false
            // only for a null config, and returns true even when there is no feature and nothing
            // loads.
            config.mSourceUrl = TribeFtsproxyCache.get(config.mSourceUrl);
            imageLoadFeature.setImageUrl(config);
        }
        return true;
    }

    public boolean setIMImageUrl(final String url) {
        if (imageLoadFeature != null) {
            // Returns true in every case, including when no feature exists to load the URL.
            String realurl = TribeFtsproxyCache.get(url);
            imageLoadFeature.setImageUrl(realurl);
        }
        return true;
    }

    /**
     * 获取url地址
     */
    public String getImageUrl() {
        if (imageLoadFeature == null) {
            return null;
        }
        return imageLoadFeature.getImageUrl();
    }

    /**
     * 设置加载中的占位图片
     */
    public void setDefaultImageResId(int resId){
        if(imageLoadFeature != null){
            imageLoadFeature.setPlaceHoldImageResId(resId);
        }
    }


    /**
     * 设置加载中的占位图片
     */
    public void setPlaceHoldDrawable(Drawable drawable){
        if(imageLoadFeature != null){
            imageLoadFeature.setPlaceHoldDrawable(drawable);
        }
    }

    /**
     * 加载失败时显示的图片
     */
    public void setIMErrorImageResId(int resId){
        if(imageLoadFeature != null){
            imageLoadFeature.setErrorImageResId(resId);
        }
    }


    /**
     * 记录本地图片资源，并退出imageUrl模式
     */
    private void setLocalMode(int resId, Drawable drawable, Bitmap bitmap, Uri uri){
        // Records exactly one source and resets the others, so restore reapplies the one just set.
        // For example, setLocalImageBitmap(b) leaves mResId 0, mDrawable null, mBitmap b and mUri
        // null, and restore takes the bitmap branch.
        remoteUrlMode = false;
        mResId = resId;
        mDrawable = drawable;
        mBitmap = bitmap;
        mUri = uri;
    }


    public void setLocalImageResource(int resId) {
        setLocalMode(resId, null, null, null);
        super.setImageResource(resId);
    }

    public void setLocalImageURI(Uri uri) {
        setLocalMode(0, null, null, uri);
        super.setImageURI(uri);
    }

    public void setLocalImageBitmap(Bitmap bitmap) {
        setLocalMode(0, null, bitmap, null);
        super.setImageBitmap(bitmap);
    }

    public void setLocalImageDrawable(Drawable drawable) {
        setLocalMode(0, drawable, null, null);
        super.setImageDrawable(drawable);
    }

    /**
     * 恢复图片
     */
    public void resume() {
        if (!isRecyclable){
            return;
        }

        if (imageLoadFeature != null) {
            imageLoadFeature.resume();
        }
    }

    /**
     * 暂停加载图片
     */
    public void pause() {
        if (!isRecyclable){
            return;
        }

        if (imageLoadFeature != null) {
            imageLoadFeature.pause();
        }
    }

    private void restore() {
        if (!isRecyclable){
            return;
        }

        // Cancels any pending deferred release first, so a release scheduled while the view was
        // hidden cannot clear the image after it is shown again.
        DeferredReleaser.getInstance().cancelDeferredRelease(this);

        if (remoteUrlMode) {
            if (imageLoadFeature != null) {
                imageLoadFeature.restore();
            }
        } else {
            // The checks run in order resource, drawable, bitmap, URI. A resource id of 0 or less
            // counts as no resource.
            if (mResId > 0) {
                setImageResource(mResId);
            } else if (mDrawable != null) {
                setImageDrawable(mDrawable);
            } else if (mBitmap != null) {
                setImageBitmap(mBitmap);
            } else if (mUri != null) {
                setImageURI(mUri);
            }
        }
    }

    private void release() {
        if (!isRecyclable){
            return;
        }

        if (remoteUrlMode) {
            // A remote image is not cleared at once. The release is deferred and restore cancels
            // it if the view returns first.
            DeferredReleaser.getInstance().scheduleDeferredRelease(this);
        } else {
            super.setImageDrawable(null);
        }
    }

    /**
     * Unlike release, this ignores isRecyclable and the mode. It lets the feature release if one
     * is set, and otherwise clears the drawable.
     */
    public void releaseBitmap() {
        if (imageLoadFeature != null) {
            imageLoadFeature.release();
        } else {
            super.setImageDrawable(null);
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Restores only when all three hold: this view is visible, its window is visible and it is
        // attached. Any other case, such as INVISIBLE or GONE, releases.
        if (visibility == View.VISIBLE && getWindowVisibility() == View.VISIBLE
                && attachedWindow) {
            restore();
        } else {
            release();
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE && getVisibility() == View.VISIBLE
                && attachedWindow) {
            restore();
        } else {
            release();
        }
    }

    /**
     * Set in onAttachedToWindow and cleared in onDetachedFromWindow. The visibility callbacks need
     * it to be true before they restore.
     */
    private boolean attachedWindow = false;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedWindow = true;

        if (getVisibility() == View.VISIBLE
                && getWindowVisibility() == View.VISIBLE) {
            restore();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedWindow = false;
        release();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();

        // Releases but leaves attachedWindow true, so onFinishTemporaryDetach can restore once
        // both visibilities are VISIBLE.
        release();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();

        if (getVisibility() == View.VISIBLE
                && getWindowVisibility() == View.VISIBLE
                && attachedWindow) {
            restore();
        }
    }

    /**
     * The only way into remote mode. Unless it is set true, release clears the drawable and
     * restore replays local sources instead of going through the feature.
     */
    public void setRemoteUrlMode(boolean remoteMode) {
        this.remoteUrlMode = remoteMode;
    }
}
