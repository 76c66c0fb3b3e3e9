/*
 * Loads one image into a host ImageView through a shared HighDefinitionImageLoader, then picks how
 * to show the result: a large original goes through the inherited intensify delegate or, at high
 * quality, through the configured image loader, while small pictures and GIFs go through the
 * configured image loader. Callers set a URL or config; setImageUrlInner stores it and calls
 * loadImageIfNecessary, which binds this object to the loader, and the loader then calls back
 * onLoadImage, onLoadGif, notfiyProgress or notifyError. mState tracks the request and guards
 * every completion path, so results that arrive after a reset or release are dropped. mScrollState
 * separately tracks pause, release and resume. Success, failure and progress are passed to
 * listeners the host sets.
 */
package com.alibaba.mobileim.fundamental.widget.feature.load.bigimage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.fundamental.graphic.GifFrame;
import com.alibaba.mobileim.fundamental.widget.image.IMBaseImageView;
import com.alibaba.mobileim.fundamental.widget.image.callback.LayoutCallback;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.BaseImageLoadFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.bigimage.HighDefinitionInnerData;
import com.alibaba.mobileim.fundamental.widget.image.load.IImageLoader;
import com.alibaba.mobileim.fundamental.widget.image.load.ImageLoaderHelper;
import com.alibaba.mobileim.kit.chat.view.ILoadBigImageView;
import com.alibaba.mobileim.kit.imageviewer.HighDefinitionImageLoader;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 加载原图、大图、小图、GIF
 *
 */
public class HighDefinitionImageLoadFeature extends IntensifyImageLoadFeature implements LayoutCallback, ILoadBigImageView {

    private static final String TAG = "HighDefinitionImageLoadFeature";
    /**
     * Values for both mState and mScrollState; for mState, S_SHOWING also means idle, with no
     * request made since the last URL change.
     */
    private static final int S_SHOWING = 0;
    private static final int S_HIDING = 1;
    private static final int S_RELEASE = 2;
    private static final int S_LOADING = 3;
    private static final int S_DONE_SUC = 4;
    private static final int S_DONE_FAIL = 5;
    /**
     * Set only by setImageUrl when the same URL arrives again after a success;
     * loadImageIfNecessary then treats it like S_DONE_SUC and re-reports success without a new
     * request.
     */
    private static final int S_DUPLICATE = 1;//重复加载完成

    /**
     * Source URL reported to every listener; callbacks pass this, not the URL the loader actually
     * fetched.
     */
    private String mUrl;
    private Drawable mPlaceHoldDrawable;//高清加载占位
    /**
     * Cleared by setPlaceHoldDrawable so that the drawable takes over as placeholder.
     */
    private int mPlaceHoldResourceId;
    private int mErrorImageId;//高清加载失败展示

    private BaseImageLoadFeature.LoadSuccListener mSuccListener;
    private BaseImageLoadFeature.LoadFailListener mFailListener;
    private BaseImageLoadFeature.LoadProgressListener mProgressListener;

    /**
     * Goes from S_SHOWING to S_LOADING in loadImageIfNecessary, then to S_DONE_SUC or S_DONE_FAIL
     * in callbacks; release sets S_RELEASE.
     */
    private int mState = S_SHOWING;
    /**
     * Only S_SHOWING or S_HIDING: pause and release set S_HIDING, resume and restore set
     * S_SHOWING.
     */
    private int mScrollState = S_SHOWING;

    /**
     * Handle returned by bind, kept so setImageUrl can cancel it by id when the URL changes
     * mid-load.
     */
    private HighDefinitionImageLoader.ImageRequest imageRequest;
    /**
     * Its extra is cast to HighDefinitionInnerData for the request id, type and user id; its
     * imageType picks the display path and is overwritten with 1 or 2 once a path is chosen.
     */
    private IMImageViewConfig mConfig;
    private static HighDefinitionImageLoader highDefinitionImageLoader;

    static {
        ReportUtil.addClassCallTime(952298151);
        ReportUtil.addClassCallTime(-1336994388);
        ReportUtil.addClassCallTime(-328558789);
        // One loader instance is fetched at class load and shared by every feature object.
        highDefinitionImageLoader = HighDefinitionImageLoader.getInstance();
    }

    @Override
    public void setHost(ImageView host) {
        super.setHost(host);
        // A URL set before the host existed made loadImageIfNecessary bail out and report failure;
        // attaching the host retries that load.
        if (!TextUtils.isEmpty(mUrl)) {
            loadImageIfNecessary(false);
        }
    }

    /**
     * Runs a chain of guards before binding a request: with no host, config or URL it shows the
     * placeholder only while idle and reports failure with code -1; while loading it starts
     * nothing; once done it re-reports success with a null drawable instead of loading again. For
     * example, setting the same URL after a success gives S_DUPLICATE here, so the success
     * listener fires again and no request is made.
     */
    private boolean loadImageIfNecessary(boolean isLandscape) {
        if (getHost() == null || mConfig == null || TextUtils.isEmpty(mUrl)) {
            if (mState == S_SHOWING) {
                fillImageDrawable(null, false);
            }
            if (this.mFailListener != null) {
                this.mFailListener.onFail(getHost(), mUrl, -1);
            }
            return false;
        }
        if (mState == S_LOADING) {
            return false;
        }
        HighDefinitionInnerData imExtra = (HighDefinitionInnerData) mConfig.extra;
        // Without extra there is no id or type to request with, so it returns quietly and mState
        // is left as it was.
        if (imExtra == null) {
            return false;
        }
        if (mState == S_DONE_SUC || mState == S_DUPLICATE) {
            if (mSuccListener != null) {
                mSuccListener.onSuccess(getHost(), mUrl, null, false);
            }
            return false;
        }

        // Set before bind so that a callback delivered during bind already passes the S_LOADING
        // guards.
        mState = S_LOADING;
        // Inherited flag; cleared so big-image mode from a previous picture does not carry into
        // the new request.
        isBigImage = false;
        imageRequest = highDefinitionImageLoader.bind(this, imExtra.id, mUrl, imExtra.type, imExtra.longUserId, false);
        return false;
    }

    @Override
    public void onLoadImage(Bitmap bitmap, String imageUrl, final int type, final boolean fromDisc, final int isGif) {
        HighDefinitionInnerData imExtra = (HighDefinitionInnerData) mConfig.extra;
        if (imExtra == null) {
            return;
        }

        // An empty resolved URL fails the request at once, before the host's activity is checked.
        if (android.text.TextUtils.isEmpty(imageUrl)) {
            mState = S_DONE_FAIL;
            if (mFailListener != null) {
                mFailListener.onFail(getHost(), mUrl, -1);
            }
            return;
        }

        Context host_context = getHost().getContext();
        // A finishing or destroyed activity drops the result without changing mState, so the
        // request stays S_LOADING; isDestroyed exists only from API 17, hence the version check.
        if (host_context instanceof Activity) {
            Activity activity = (Activity) host_context;
            if (activity.isFinishing() || Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
                return;
            }
        }

        // Big path needs isGif 2, a result not from disc, a config not already marked as GIF, and
        // type 0, 1, 4 or 5. For example, isGif 2 with type 1 from the network takes this path,
        // but the same result from disc falls through to the small path, and isGif 1 always goes
        // to the GIF path.
        if (isGif == 2 && !fromDisc && mConfig.imageType != 2
                && (type == 0 || type == 1 || type == 4 || type == 5)/*大图*/) {
            WxLog.i(TAG, "HighDefinitionImageLoadFeature load origin/big pic " + mUrl);
            if (ImageLoaderHelper.isUseDefault()) {
                // Default mode decodes through the inherited delegate; initialize prepares it for
                // the host context, and the scroller is stopped so motion left from the previous
                // image ends.
                isBigImage = true;
                initialize(host_context, null, 0);
                mScroller.abortAnimation();
                mDelegate.load(imageUrl, new IntensifyImageDelegate.DecodeCallback() {
                    @Override
                    public void onSuccess() {
                        ((IMBaseImageView) getHost()).setRemoteUrlMode(true);
                        // Drops a late decode whose request was already replaced, released or
                        // finished.
                        if (mState != S_LOADING) {
                            return;
                        }
                        mState = S_DONE_SUC;
                        if (mSuccListener == null) {
                            return;
                        }
                        if (type == 5) {
                            mSuccListener.onSuccess(getHost(), mUrl, null, false);
                        } else {
                            mSuccListener.onSuccess(getHost(), mUrl, null, false);
                        }
                    }

                    @Override
                    public void onFail() {
                        WxLog.i(TAG, "HighDefinitionImageLoadFeature load high/big pic fail");
                        ((IMBaseImageView) getHost()).setRemoteUrlMode(true);
                        if (mState != S_LOADING) {
                            return;
                        }
                        mState = S_DONE_FAIL;
                        if (mFailListener != null) {
                            mFailListener.onFail(getHost(), mUrl, -1);
                        }
                    }
                });
            } else {
                // Non-default mode hands the large image to the configured loader with
                // imageQuality 2, and marks the shared config as a static image.
                IImageLoader.LoadParmas loadParmas = new IImageLoader.LoadParmas();
                mConfig.imageType = 1;
                loadParmas.object = mConfig;
                loadParmas.imageQuality = 2;
                loadParmas.url = imageUrl;
                loadParmas.defaultId = mPlaceHoldResourceId;
                loadParmas.defaultDrawable = mPlaceHoldDrawable;
                loadParmas.errorId = mErrorImageId;


                loadParmas.succListener = new BaseImageLoadFeature.LoadSuccListener() {
                    @Override
                    public void onSuccess(ImageView imageView, String requestUrl, Drawable drawable, boolean isHitCache, Object... objects) {
                        ((IMBaseImageView) getHost()).setRemoteUrlMode(true);
                        if (mState != S_LOADING) {
                            return;
                        }
                        mState = S_DONE_SUC;
                        if (mSuccListener == null) {
                            return;
                        }
                        if (type == 5) {
                            mSuccListener.onSuccess(getHost(), mUrl, null, false);
                        } else {
                            mSuccListener.onSuccess(getHost(), mUrl, null, false);
                        }
                    }
                };
                loadParmas.failListener = new BaseImageLoadFeature.LoadFailListener() {
                    @Override
                    public void onFail(ImageView imageView, String requestUrl, int errorCode) {
                        WxLog.i(TAG, "HighDefinitionImageLoadFeature load high/big pic fail");
                        ((IMBaseImageView) getHost()).setRemoteUrlMode(true);
                        if (mState != S_LOADING) {
                            return;
                        }
                        mState = S_DONE_FAIL;
                        if (mFailListener != null) {
                            mFailListener.onFail(getHost(), mUrl, -1);
                        }
                    }
                };
                // Asks the loader to honour EXIF data when drawing, as the other two paths also
                // do.
                loadParmas.considerExif = true;
                ImageLoaderHelper.getImageLoader().load(getHost(), imageUrl, loadParmas);
            }

        } else if (mConfig.imageType != 2 && isGif != 1/*小图*/) {
            // Small path: runs when the config is not marked as GIF and isGif is not 1, which
            // covers big-image candidates loaded from disc or with another type.
            WxLog.i(TAG, "HighDefinitionImageLoadFeature load small pic " + mUrl);
            IImageLoader.LoadParmas loadParmas = new IImageLoader.LoadParmas();
            mConfig.imageType = 1;
            loadParmas.object = mConfig;
            loadParmas.url = imageUrl;
            loadParmas.defaultId = mPlaceHoldResourceId;
            loadParmas.defaultDrawable = mPlaceHoldDrawable;
            loadParmas.errorId = mErrorImageId;

            loadParmas.succListener = new BaseImageLoadFeature.LoadSuccListener() {
                @Override
                public void onSuccess(ImageView imageView, String requestUrl, Drawable drawable, boolean isHitCache, Object... objects) {

                    ((IMBaseImageView) getHost()).setRemoteUrlMode(true);
                    // Same guard as above: only the request currently loading may complete.
                    if (mState != S_LOADING) {
                        return;
                    }
                    mState = S_DONE_SUC;
                    if (mSuccListener != null) {
                        if (isGif == 1 && mConfig.imageType != 2) {
                            mSuccListener.onSuccess(getHost(), mUrl, null, true, false, type);
                        } else {
                            mSuccListener.onSuccess(getHost(), mUrl, null, true, true, type);
                        }

                    }
                }
            };
            loadParmas.failListener = new BaseImageLoadFeature.LoadFailListener() {
                @Override
                public void onFail(ImageView imageView, String requestUrl, int errorCode) {
                    WxLog.i(TAG, "HighDefinitionImageLoadFeature load gif fail:" +
                            requestUrl + "e=" + errorCode);
                    ((IMBaseImageView) getHost()).setRemoteUrlMode(true);
                    if (mState != S_LOADING) {
                        return;
                    }
                    mState = S_DONE_FAIL;
                    if (mFailListener != null) {
                        mFailListener.onFail(getHost(), mUrl, -1);
                    }
                }
            };
            loadParmas.considerExif = true;
            ImageLoaderHelper.getImageLoader().load(getHost(), imageUrl, loadParmas);
        } else {
            // GIF path: imageType 2 marks the config as GIF, so a later reload of the same config,
            // as in restore, skips both other branches and lands here again.
            WxLog.i(TAG, "HighDefinitionImageLoadFeature load gif " + mUrl);
            IImageLoader.LoadParmas loadParmas = new IImageLoader.LoadParmas();
            mConfig.imageType = 2;
            loadParmas.object = mConfig;
            loadParmas.url = imageUrl;
            loadParmas.defaultId = mPlaceHoldResourceId;
            loadParmas.defaultDrawable = mPlaceHoldDrawable;
            loadParmas.errorId = mErrorImageId;

            loadParmas.succListener = new BaseImageLoadFeature.LoadSuccListener() {
                @Override
                public void onSuccess(ImageView imageView, String requestUrl, Drawable drawable, boolean isHitCache, Object... objects) {
                    ((IMBaseImageView) getHost()).setRemoteUrlMode(true);
                    if (mState != S_LOADING) {
                        return;
                    }
                    mState = S_DONE_SUC;
                    if (mSuccListener != null) {
                        if (isGif == 1 && mConfig.imageType != 2) {
                            mSuccListener.onSuccess(getHost(), mUrl, null, true, false, type);
                        } else {
                            mSuccListener.onSuccess(getHost(), mUrl, null, true, true, type);
                        }
                    }
                }
            };
            loadParmas.failListener = new BaseImageLoadFeature.LoadFailListener() {
                @Override
                public void onFail(ImageView imageView, String requestUrl, int errorCode) {
                    WxLog.i(TAG, "HighDefinitionImageLoadFeature load gif fail:" +
                            requestUrl + "e=" + errorCode);
                    ((IMBaseImageView) getHost()).setRemoteUrlMode(true);
                    if (mState != S_LOADING) {
                        return;
                    }
                    mState = S_DONE_FAIL;
                    if (mFailListener != null) {
                        mFailListener.onFail(getHost(), mUrl, -1);
                    }
                }
            };
            loadParmas.considerExif = true;
            ImageLoaderHelper.getImageLoader().load(getHost(), imageUrl, loadParmas);
        }
    }

    @Override
    public void onLoadGif(List<GifFrame> frames, byte[] gfs, String imgUrl, int frameCnt) {
        if (mState != S_LOADING) {
            return;
        }
        mState = S_DONE_SUC;
    }

    @Override
    public void notfiyProgress(int progress, String url) {
        // Forwarded whatever mState is, with mUrl rather than the loader's URL.
        if (mProgressListener != null) {
            this.mProgressListener.onProgress(getHost(), mUrl, progress);
        }
    }

    @Override
    public void notifyError(String url, int errorCode) {
        if (mState != S_LOADING) {
            return;
        }
        mState = S_DONE_FAIL;
        if (mFailListener != null) {
            this.mFailListener.onFail(getHost(), mUrl, errorCode);
        }
    }

    @Override
    public void setImageUrl(String url) {
        setImageUrlInner(url);
    }

    @Override
    public void setImageUrl(IMImageViewConfig config) {
        // Equality of the source URL alone decides a duplicate; other config fields are not
        // compared.
        if ((mState == S_DONE_SUC || mState == S_DUPLICATE)//已经加载成功过
                && !TextUtils.isEmpty(mUrl) && mUrl.equals(config.mSourceUrl)) {//没更新过图片，不变
            mState = S_DUPLICATE;
        } else {
            // Any other URL, or the same URL after a failure or release, resets the state so that
            // a fresh request is started. A request still loading for another URL is cancelled
            // first, so its late result cannot complete the new one.
            if (mState == S_LOADING && imageRequest != null && !TextUtils.equals(mUrl, config.mSourceUrl)) {
                highDefinitionImageLoader.cancelTask(imageRequest.id);
            }
            mState = S_SHOWING;//更新图片
        }
        setImageUrlInner(config);
    }

    private void setImageUrlInner(String url) {
        // An existing config is reused with only its source URL changed, so its extra and
        // imageType persist; after a GIF load imageType stays 2.
        if (mConfig == null) {
            mConfig = new IMImageViewConfig(url);
        }
        mConfig.mSourceUrl = url;
        setImageUrl(mConfig);
    }

    private void setImageUrlInner(IMImageViewConfig config) {
        // A null config clears mConfig but leaves mUrl and starts no load.
        mConfig = config;
        if (mConfig == null) {
            return;
        }
        mUrl = mConfig.mSourceUrl;
        loadImageIfNecessary(false);
    }

    @Override
    public String getImageUrl() {
        return mUrl;
    }

    @Override
    public void setSuccessListener(BaseImageLoadFeature.LoadSuccListener listener) {
        mSuccListener = listener;
    }

    @Override
    public void setFailListener(BaseImageLoadFeature.LoadFailListener listener) {
        mFailListener = listener;
    }

    @Override
    public void setProgressListener(BaseImageLoadFeature.LoadProgressListener listener) {
        this.mProgressListener = listener;
    }

    @Override
    public void setPlaceHoldImageResId(int placeHoldImageResourceId) {
        mPlaceHoldResourceId = placeHoldImageResourceId;
    }

    @Override
    public void setPlaceHoldDrawable(Drawable drawable) {
        // Zeroing the resource id lets this drawable be used on failure too, where
        // fillImageDrawable tries the resource before the drawable.
        mPlaceHoldDrawable = drawable;
        mPlaceHoldResourceId = 0;
    }

    @Override
    public void setErrorImageResId(int errorImageResourceId) {
        mErrorImageId = errorImageResourceId;
    }

    @Override
    public void restore() {
        // Calls setImageUrlInner directly, skipping the state reset in setImageUrl: after release
        // mState is S_RELEASE so a new request is bound, while after a success the success
        // listener fires again. A null config rebuilds one from mUrl, whose missing extra stops
        // the load.
        super.restore();
        mScrollState = S_SHOWING;
        if (mConfig != null) {
            setImageUrlInner(mConfig);
        } else {
            setImageUrlInner(mUrl);
        }
    }

    @Override
    public void release() {
        // Only flips state; the bound request is not cancelled, but its later callbacks fail the
        // S_LOADING guard and are dropped.
        mScrollState = S_HIDING;
        WxLog.i("cky", hashCode() + " release in feature");
        if (mState == S_RELEASE) {
            return;
        }
        mState = S_RELEASE;
    }

    /**
     * True after pause or release until resume or restore.
     */
    public boolean isScroll() {
        return mScrollState != S_SHOWING;
    }

    @Override
    public void pause(long temp) {
    }

    @Override
    public void pause() {
        WxLog.i("cky", hashCode() + " pause in feature");
        mScrollState = S_HIDING;
    }

    @Override
    public void resume() {
        if (mScrollState == S_SHOWING) {
            return;
        }
        mScrollState = S_SHOWING;
        if (mState == S_DONE_SUC) {
            return;
        }
        if (mState == S_RELEASE) {
            WxLog.i("cky", hashCode() + " resume in feature");
            loadImageIfNecessary(false);
            return;
        }

    }

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            final int[] attrsArray = {
                    android.R.attr.background,
                    android.R.attr.src};
            TypedArray ta = context.obtainStyledAttributes(attrs, attrsArray);
            // binarySearch needs a sorted array. The ids are listed in ascending order, so it finds
            // src's index, and that index must also match obtainStyledAttributes, which expects
            // sorted ids.
            int src_index = Arrays.binarySearch(attrsArray, android.R.attr.src);
            mPlaceHoldDrawable = ta.getDrawable(src_index);
            ta.recycle();
        }
    }

    @Override
    public void beforeOnLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    @Override
    public void afterOnLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    /**
     * With a drawable, it is shown directly. On failure the image is cleared first, then error
     * resource, placeholder resource, then placeholder drawable are tried in order; otherwise the
     * placeholder drawable is preferred over the resource. If nothing applies, the host keeps its
     * current image in the non-fail case.
     */
    public void fillImageDrawable(Drawable drawable, boolean isFail) {
        if (drawable != null) {
            setImageDrawableInner(drawable);
        } else {
            if (isFail) {
                setImageDrawableInner(null);
                if (mErrorImageId > 0) {
                    setImageResourceInner(mErrorImageId);
                } else if (mPlaceHoldResourceId > 0) {
                    setImageResourceInner(mPlaceHoldResourceId);
                } else if (mPlaceHoldDrawable != null) {
                    setImageDrawableInner(mPlaceHoldDrawable);
                }
            } else {
                if (mPlaceHoldDrawable != null) {
                    setImageDrawableInner(mPlaceHoldDrawable);
                } else if (mPlaceHoldResourceId > 0) {
                    setImageResourceInner(mPlaceHoldResourceId);
                }
            }
        }
        // Remote URL mode is set even when only a placeholder or nothing was shown.
        if (getHost() != null) {
            ((IMBaseImageView) getHost()).setRemoteUrlMode(true);
        }
    }

    @SuppressLint("NewApi")
    private void setBackgroundInner(Drawable background) {
        if (getHost() == null) {
            return;
        }
        // setBackground exists only from API 16; older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            getHost().setBackground(background);
        } else {
            getHost().setBackgroundDrawable(background);
        }
    }

    private void setBackgroundResourceInner(int resid) {
        if (getHost() == null) {
            return;
        }
        getHost().setBackgroundResource(resid);
    }

    private void setImageDrawableInner(Drawable background) {
        // Every helper ignores calls made before a host is attached.
        if (getHost() == null) {
            return;
        }
        getHost().setImageDrawable(background);
    }

    private void setImageResourceInner(int resid) {
        if (getHost() == null) {
            return;
        }
        getHost().setImageResource(resid);
    }
}
