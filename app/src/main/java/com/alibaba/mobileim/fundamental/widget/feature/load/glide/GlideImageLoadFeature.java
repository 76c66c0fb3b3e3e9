/*
 * Drives URL-based image loading for an ImageView host: the actual fetch goes to the loader from
 * ImageLoaderHelper, while this class tracks a load state in mState and a separate visibility
 * state in mScrollState. A public setImageUrl call decides whether the request repeats the current
 * URL and then stores the config and URL. It then calls loadImageIfNecessary, which checks its
 * guards and builds LoadParmas with per-type callbacks. Those callbacks act only while mState is
 * still S_LOADING, then move to a done state and forward to the caller's listeners. release,
 * pause, resume and restore flip visibility and may restart a load, and fillImageDrawable picks
 * placeholder or error images.
 */
package com.alibaba.mobileim.fundamental.widget.feature.load.glide;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.fundamental.widget.image.IMBaseImageView;
import com.alibaba.mobileim.fundamental.widget.image.callback.LayoutCallback;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.BaseImageLoadFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.alibaba.mobileim.fundamental.widget.image.load.IImageLoader;
import com.alibaba.mobileim.fundamental.widget.image.load.ImageLoaderHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Arrays;

public class GlideImageLoadFeature extends BaseImageLoadFeature implements LayoutCallback {
    private static final String TAG = "GlideImageLoadFeature";
    /**
     * Values for mState; S_DUPLICATE marks a request for the URL already loaded or loading, and
     * S_RELEASE marks a load that resume may restart.
     */
    private static final int S_INIT = 0;
    private static final int S_DUPLICATE = 1;
    private static final int S_RELEASE = 2;
    private static final int S_LOADING = 3;
    private static final int S_DONE_SUC = 4;
    private static final int S_DONE_FAIL = 5;

    /**
     * Values for mScrollState, kept apart from mState; pause and release set hiding, while resume
     * and restore set showing.
     */
    private static final int S_SHOWING = 0;
    private static final int S_HIDING = 1;

    private int mState = S_INIT;

    private int mScrollState = S_SHOWING;

    /**
     * Copied from mConfig.mSourceUrl on every non-null setImageUrlInner(config); setImageUrl
     * compares it with a new config to detect repeats.
     */
    private String mUrl;
    private IMImageViewConfig mConfig;


    /**
     * Shown by fillImageDrawable on failure, and only when above zero.
     */
    private int mErrorImageId;
    /**
     * May be filled from android:src in constructor; fillImageDrawable prefers it over
     * mPlaceHoldResourceId when not showing failure.
     */
    private Drawable mPlaceHoldDrawable;
    private int mPlaceHoldResourceId;

    /**
     * Caller's listeners; each load creates its own anonymous listeners that forward here, so
     * replacing these affects loads already running.
     */
    LoadSuccListener mSuccListener;
    LoadFailListener mFailListener;

    static {
        ReportUtil.addClassCallTime(1947290585);
        ReportUtil.addClassCallTime(-1336994388);
    }

    @Override
    public void setHost(ImageView host) {
        super.setHost(host);
        // If a URL was set before the host existed, the load starts now; otherwise it waits for
        // setImageUrl.
        if (!TextUtils.isEmpty(mUrl)) {
            loadImageIfNecessary(false);
        }
    }

    /**
     * Every path returns false. A missing host, config or URL reports failure with code -1, and
     * the fail listener may then receive a null host; the placeholder is filled only in S_INIT
     * with a host present.
     */
    private boolean loadImageIfNecessary(boolean isFromScrollIdle) {
        if(getHost() == null || mConfig == null || (TextUtils.isEmpty(mUrl))) {
            if(mState == S_INIT && getHost() != null) {
                fillImageDrawable(null, false);
            }
            if(mFailListener != null) {
                mFailListener.onFail(getHost(), mUrl, -1);
            }
            return false;
        }

        // A second request while one runs is dropped, so only one set of callbacks can move the
        // state.
        if(mState == S_LOADING) {
            return false;
        }else if(mState == S_DONE_SUC || mState == S_DUPLICATE) {
            // Repeat or finished loads report success at once with the host's current drawable and
            // iscache true, with no new fetch.
            if(mSuccListener != null) {
                mSuccListener.onSuccess(getHost(), mUrl, getHost().getDrawable(), true);
            }

            return false;
        }

        //skip loading for a finishing or destroyed activity
        Context cxt = getHost().getContext();
        if(cxt instanceof Activity) {
            Activity act = (Activity) cxt;
            // isDestroyed exists only from API 17, so older devices check isFinishing alone; this
            // return leaves mState unchanged.
            if(act.isFinishing() || (Build.VERSION.SDK_INT>=17 && act.isDestroyed())) {
                return false;
            }
        }

        //start loading
        mState = S_LOADING;
        // mState is already S_LOADING here; an imageType other than 2, 1, 0 or 4 starts no fetch,
        // and the state stays S_LOADING until setImageUrl or release changes it.
        if(mConfig.imageType == 2) {
            WxLog.i(TAG, "GlideImageLoadFeature start to load gif url=" + mUrl);

            // All four branches build identical parameters; they differ only in log text and in
            // what the success callback forwards.
            IImageLoader.LoadParmas params = new IImageLoader.LoadParmas();
            params.object = GlideImageLoadFeature.this.mConfig;
            params.url = GlideImageLoadFeature.this.mUrl;
            params.defaultId = GlideImageLoadFeature.this.mPlaceHoldResourceId;
            params.errorId = GlideImageLoadFeature.this.mErrorImageId;
            params.defaultDrawable = GlideImageLoadFeature.this.mPlaceHoldDrawable;
            params.succListener = new LoadSuccListener() {
                @Override
                public void onSuccess(ImageView view, String url, Drawable drawable, boolean iscache, Object... extra) {
                    ((IMBaseImageView)getHost()).setRemoteUrlMode(true);
                    // Remote-url mode is set even for stale results; if release or a new
                    // setImageUrl changed mState after this load began, the result is then
                    // dropped.
                    if(mState != S_LOADING) {
                        return;
                    }

                    mState = S_DONE_SUC;
                    if(mSuccListener != null) {
                        // The gif branch forwards a null drawable instead of the loaded one.
                        mSuccListener.onSuccess(getHost(), mUrl, null, iscache);
                    }
                }
            };
            params.failListener = new LoadFailListener() {
                @Override
                public void onFail(ImageView view, String url, int errorCode) {
                    WxLog.i(TAG, "load gif fail:"+url);
                    ((IMBaseImageView)getHost()).setRemoteUrlMode(true);
                    if(mState != S_LOADING) {
                        return;
                    }

                    mState = S_DONE_FAIL;
                    if(mFailListener != null) {
                        // The loader's errorCode is discarded; callers always receive -1.
                        mFailListener.onFail(getHost(), mUrl, -1);
                    }
                }
            };

            ImageLoaderHelper.getImageLoader().load(getHost(), mUrl, params);
        } else if(mConfig.imageType == 1) {
            WxLog.i(TAG, "GlideImageLoadFeature start to load bitmap url=" + mUrl);

            IImageLoader.LoadParmas params = new IImageLoader.LoadParmas();
            params.object = GlideImageLoadFeature.this.mConfig;
            params.url = GlideImageLoadFeature.this.mUrl;
            params.defaultId = GlideImageLoadFeature.this.mPlaceHoldResourceId;
            params.errorId = GlideImageLoadFeature.this.mErrorImageId;
            params.defaultDrawable = GlideImageLoadFeature.this.mPlaceHoldDrawable;
            params.succListener = new LoadSuccListener() {
                @Override
                public void onSuccess(ImageView view, String url, Drawable drawable, boolean iscache, Object... extra) {
                    ((IMBaseImageView)getHost()).setRemoteUrlMode(true);
                    if(mState != S_LOADING) {
                        return;
                    }

                    mState = S_DONE_SUC;
                    if(mSuccListener != null) {
                        // Only the bitmap branch passes the loaded drawable on to the caller.
                        mSuccListener.onSuccess(getHost(), mUrl, drawable, iscache);
                    }
                }
            };
            params.failListener = new LoadFailListener() {
                @Override
                public void onFail(ImageView view, String url, int errorCode) {
                    WxLog.i(TAG, "load gif fail:" + url);
                    ((IMBaseImageView)getHost()).setRemoteUrlMode(true);
                    if (mState != S_LOADING) {
                        return;
                    }

                    mState = S_DONE_FAIL;
                    if (mFailListener != null) {
                        mFailListener.onFail(getHost(), mUrl, -1);
                    }
                }
            };

            ImageLoaderHelper.getImageLoader().load(getHost(), mUrl, params);
        } else if(mConfig.imageType == 0) {
            WxLog.i(TAG, "GlideImageLoadFeature start to load unkown url=" + mUrl);

            IImageLoader.LoadParmas params = new IImageLoader.LoadParmas();
            params.object = GlideImageLoadFeature.this.mConfig;
            params.url = GlideImageLoadFeature.this.mUrl;
            params.defaultId = GlideImageLoadFeature.this.mPlaceHoldResourceId;
            params.errorId = GlideImageLoadFeature.this.mErrorImageId;
            params.defaultDrawable = GlideImageLoadFeature.this.mPlaceHoldDrawable;
            params.succListener = new LoadSuccListener() {
                @Override
                public void onSuccess(ImageView view, String url, Drawable drawable, boolean iscache, Object... extra) {
                    ((IMBaseImageView)getHost()).setRemoteUrlMode(true);
                    if(mState != S_LOADING) {
                        return;
                    }

                    mState = S_DONE_SUC;
                    if(mSuccListener != null) {
                        mSuccListener.onSuccess(getHost(), mUrl, null, iscache);
                    }
                }
            };
            params.failListener = new LoadFailListener() {
                @Override
                public void onFail(ImageView view, String url, int errorCode) {
                    WxLog.i(TAG, "load gif fail:" + url);
                    ((IMBaseImageView)getHost()).setRemoteUrlMode(true);
                    if (mState != S_LOADING) {
                        return;
                    }

                    mState = S_DONE_FAIL;
                    if (mFailListener != null) {
                        mFailListener.onFail(getHost(), mUrl, -1);
                    }
                }
            };

            ImageLoaderHelper.getImageLoader().load(getHost(), mUrl, params);
        } else if(mConfig.imageType == 4) {
            WxLog.i(TAG, "GlideImageLoadFeature start to load file url=" + mUrl);

            IImageLoader.LoadParmas params = new IImageLoader.LoadParmas();
            params.object = GlideImageLoadFeature.this.mConfig;
            params.url = GlideImageLoadFeature.this.mUrl;
            params.defaultId = GlideImageLoadFeature.this.mPlaceHoldResourceId;
            params.errorId = GlideImageLoadFeature.this.mErrorImageId;
            params.defaultDrawable = GlideImageLoadFeature.this.mPlaceHoldDrawable;
            params.succListener = new LoadSuccListener() {
                @Override
                public void onSuccess(ImageView view, String url, Drawable drawable, boolean iscache, Object... extra) {
                    ((IMBaseImageView)getHost()).setRemoteUrlMode(true);
                    if(mState != S_LOADING) {
                        return;
                    }

                    mState = S_DONE_SUC;
                    if(mSuccListener != null) {
                        // The file branch forwards extra[0], so for imageType 4 the loader must
                        // pass at least one extra value or this throws.
                        mSuccListener.onSuccess(getHost(), mUrl, null, iscache,extra[0]);
                    }
                }
            };
            params.failListener = new LoadFailListener() {
                @Override
                public void onFail(ImageView view, String url, int errorCode) {
                    WxLog.i(TAG, "load gif fail:" + url);
                    ((IMBaseImageView)getHost()).setRemoteUrlMode(true);
                    if (mState != S_LOADING) {
                        return;
                    }

                    mState = S_DONE_FAIL;
                    if (mFailListener != null) {
                        mFailListener.onFail(getHost(), mUrl, -1);
                    }
                }
            };

            ImageLoaderHelper.getImageLoader().load(getHost(), mUrl, params);
        }

        return false;
    }

    @Override
    public void setImageUrl(String url) {
        setImageUrlInner(url);
    }

    private void setImageUrlInner(String url) {
        // An existing config is reused with only its source URL replaced, so its imageType carries
        // over; the first call builds one from the URL. The public setImageUrl(config) then runs
        // the repeat check.
        if(mConfig == null) {
            mConfig = new IMImageViewConfig(url);
        }
        mConfig.mSourceUrl = url;

        setImageUrl(mConfig);
    }

    private void setImageUrlInner(IMImageViewConfig config) {
        mConfig = config;
        // A null config clears mConfig but keeps mUrl and mState and starts nothing.
        if(mConfig == null) {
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
    public void setImageUrl(IMImageViewConfig config) {
        // Example: mState S_DONE_SUC, mUrl "a", new config with source "a" and imageType 1 gives
        // S_DUPLICATE, so loadImageIfNecessary reports success without fetching. imageType 4
        // always reloads, and a different URL or an INIT, FAIL or RELEASE state resets to S_INIT.
        // The same URL while S_LOADING also becomes S_DUPLICATE, so the running load's callback is
        // then ignored.
        if((mState == S_DONE_SUC || mState == S_DUPLICATE || mState == S_LOADING)
                && config != null
                && (!TextUtils.isEmpty(mUrl) && mUrl.equals(config.mSourceUrl))
                && (config.imageType != 4)) {
            mState = S_DUPLICATE;
        }else {
            mState = S_INIT;
        }
        setImageUrlInner(config);
    }

    @Override
    public void setSuccessListener(LoadSuccListener succListener) {
        mSuccListener = succListener;
    }

    @Override
    public void setFailListener(LoadFailListener failListener) {
        mFailListener = failListener;
    }

    @Override
    public void setProgressListener(LoadProgressListener listener) {
    }

    @Override
    public void setPlaceHoldImageResId(int resId) {
        mPlaceHoldResourceId = resId;
    }

    @Override
    public void setPlaceHoldDrawable(Drawable drawable) {
        mPlaceHoldDrawable = drawable;
        // Clearing the id means a failure fallback uses this drawable rather than an older
        // resource id.
        mPlaceHoldResourceId = 0;
    }

    @Override
    public void setErrorImageResId(int resId) {
        mErrorImageId = resId;
    }

    @Override
    public void restore() {
        // Reloads through the private setImageUrlInner(config), which leaves mState as it is; from
        // S_RELEASE that triggers a fresh fetch. Only without a config does the path through the
        // repeat check run.
        mScrollState = S_SHOWING;
        //reload
        if(mConfig != null) {
            setImageUrlInner(mConfig);
        }else {
            setImageUrlInner(mUrl);
        }
    }

    @Override
    public void release() {
        // Nothing is cancelled in the loader; a pending callback sees a state other than S_LOADING
        // and is ignored.
        mScrollState = S_HIDING;
        if(mState == S_RELEASE) {
            return;
        }
        mState = S_RELEASE;
    }

    /**
     * True after pause or release until resume or restore.
     */
    public boolean isScroll() {
        return mScrollState!= S_SHOWING;
    }

    @Override
    public void pause() {
        mScrollState = S_HIDING;
    }

    @Override
    public void pause(long delay) {
    }

    @Override
    public void resume() {
        // Only a view that was hidden and is in S_RELEASE reloads; a plain pause followed by
        // resume keeps the current state, whether loading, failed or done.
        if(mScrollState == S_SHOWING) {
            return;
        }

        mScrollState = S_SHOWING;
        if(mState == S_DONE_SUC) {
            return;
        }

        if(mState != S_RELEASE) {
            return;
        }

        //normal load
        loadImageIfNecessary(false);
    }

    /**
     * With a result it is shown directly. Otherwise the failure path tries error id, then
     * placeholder id, then placeholder drawable, and the normal path tries placeholder drawable,
     * then placeholder id. In the code shown it is only called with (null, false) from the guard
     * in loadImageIfNecessary.
     */
    public void fillImageDrawable(Drawable result, boolean show_fail) {
        if(result != null) {
            setImageDrawableInner(result);
        }else {
            if(show_fail) {
                // Cleared first so that if no fallback is set the view shows nothing instead of
                // the previous image.
                setImageDrawableInner(null);
                if(mErrorImageId > 0) {
                    setImageResourceInner(mErrorImageId);
                }else if(mPlaceHoldResourceId > 0) {
                    setImageResourceInner(mPlaceHoldResourceId);
                }else if(mPlaceHoldDrawable != null) {
                    setImageDrawableInner(mPlaceHoldDrawable);
                }
            }else {
                if(mPlaceHoldDrawable != null) {
                    setImageDrawableInner(mPlaceHoldDrawable);
                }else if(mPlaceHoldResourceId > 0) {
                    setImageResourceInner(mPlaceHoldResourceId);
                }
            }
        }

        ((IMBaseImageView)getHost()).setRemoteUrlMode(true);
    }

    @Override
    public void beforeOnLayout(boolean changed, int left, int top, int width, int height) {
    }

    @Override
    public void afterOnLayout(boolean changed, int left, int top, int width, int height) {
    }

    private void setBackgroundResourceInner(int res) {
        if(getHost() == null) {
            return;
        }

        getHost().setBackgroundResource(res);
    }

    private void setBackgroundInner(Drawable bkg) {
        if(getHost() == null) {
            return;
        }

        // setBackground exists from API 16; older versions need setBackgroundDrawable.
        if(Build.VERSION.SDK_INT >= 16) {
            getHost().setBackground(bkg);
        }else {
            getHost().setBackgroundDrawable(bkg);
        }
    }

    private void setImageDrawableInner(Drawable drawable) {
        if(getHost() == null) {
            return;
        }

        getHost().setImageDrawable(drawable);
    }

    private void setImageResourceInner(int res) {
        if(getHost() == null) {
            return;
        }

        getHost().setImageResource(res);
    }

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyle) {
        if(attrs != null) {
            // The ids must be ascending for obtainStyledAttributes and for binarySearch, which
            // finds the index of src; background is requested but never read.
            int[] attrIds = new int[] {
                    android.R.attr.background,
                    android.R.attr.src
            };
            TypedArray ta = context.obtainStyledAttributes(attrs, attrIds);
            // An android:src given in XML becomes the placeholder shown before or instead of the
            // remote image, rather than a fixed image.
            mPlaceHoldDrawable = ta.getDrawable(Arrays.binarySearch(attrIds, android.R.attr.src));
            ta.recycle();
        }
    }
}
