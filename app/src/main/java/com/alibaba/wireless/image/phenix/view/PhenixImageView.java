/*
 * Deprecated TUrlImageView subclass with two loading paths. setImageUrl stores the url and
 * requested size, decides fade-in from a per-activity set of urls already shown, and starts the
 * load directly on the main thread or posts it through Handler_ from other threads.
 * setOriginImageUrl instead binds through an ImageService at the view's size, keeping the url in
 * originUrl until onLayout when the view has no size yet. onLayout also notifies the listener
 * after each layout.
 */
package com.alibaba.wireless.image.phenix.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageLoadedListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.NullImageService;
import com.alibaba.wireless.image.phenix.support.ImageServiceSupportByPhenix;
import com.alibaba.wireless.util.Handler_;
import com.taobao.application.common.ApmManager;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashSet;
import java.util.Set;

import io.ViewSizeHelper;
import service.ServiceLocator;

@Deprecated
public class PhenixImageView extends TUrlImageView {
    private static final String TAG = "phenixImage";
    /**
     * Read by the posted runnable when it runs, so the latest setImageUrl call decides which url
     * loads.
     */
    protected String url;
    /**
     * Url waiting for layout; empty or null means nothing is pending.
     */
    protected String originUrl;
    protected String baseUrl;
    protected int width = 0;
    protected int height = 0;
    /**
     * Receives updateParentBackground(null) from onFinalImageSet after layouts.
     */
    protected ImageLoadedListener listener;
    protected boolean hasFailed = false;
    protected ImageService imageService;

    public PhenixImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PhenixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhenixImageView(Context context) {
        super(context);
        init();
    }

    private void init() {
        //保持最后一屏的图片
        keepImageIfShownInLastScreen(true);
        //启用布局优化
        setEnableLayoutOptimize(true);
    }

    /**
     * 内部判断是否进行渐变动画，由Activity的根View记录已显示过的图片
     */
    private boolean needAnim(Context context, String url) {
        // Fade-in is off everywhere while the Phenix support flag is cleared. Otherwise the
        // decision is tied to the activity's decor view: an Application context uses the top
        // activity, and any other context, or no activity found, gives false.
        if (!ImageServiceSupportByPhenix.sImageAnimEnable) {
            return false;
        }
        if (context != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                View rootView = activity.getWindow().getDecorView();
                return needAnimRootView(rootView, url);
            } else if (context instanceof Application) {
                Activity activity = ApmManager.getTopActivity();
                if (activity != null) {
                    View rootView = activity.getWindow().getDecorView();
                    return needAnimRootView(rootView, url);
                }
                return false;
            } else {
                return false;
            }
        }
        return false;
    }

    private boolean needAnimRootView(View rootView, String url) {
        // The url set is a tag on the decor view, so all image views in one activity share it. The
        // first sight of a url adds it and returns true, a repeat returns false: the same url
        // shown twice in one activity fades only the first time.
        Object obj = rootView.getTag(R.id.IMAGE_FADE_IN);
        Set<String> fadeSet;
        if (obj instanceof Set) {
            fadeSet = (Set<String>) obj;
            if (fadeSet.contains(url)) {
                return false;
            }
            fadeSet.add(url);
            return true;
        } else {
            fadeSet = new HashSet<String>();
            rootView.setTag(R.id.IMAGE_FADE_IN, fadeSet);
            fadeSet.add(url);
            return true;
        }
    }

    public void setImageUrl(final String url, int width, int height) {
        this.url = url;
        // Gif urls switch off auto sizing; this method only sets the flag and never clears it.
        if (!TextUtils.isEmpty(url) && url.endsWith(".gif")) {
            setSkipAutoSize(true);
        }
        this.width = width;
        this.height = height;


        // Subclass hook that runs with the requested size before the fade decision and the load.
        setAfterLayout(width, height);

        // needAnim records the url as seen, so each load request should call it only once.
        setFadeIn(needAnim(getContext(), url));

        // Both the direct and the posted path skip the load when the context or its application
        // context is null.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            if (getContext() != null && getContext().getApplicationContext() != null) {
                PhenixImageView.super.setImageUrl(this.url);
            }
        } else {
            Handler_.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (getContext() != null && getContext().getApplicationContext() != null) {
                        PhenixImageView.super.setImageUrl(PhenixImageView.this.url);
                    }
                }
            });
        }
    }

    /**
     * 子类可按尺寸做处理，默认不处理
     */
    public void setAfterLayout(int width, int height) {
    }

    /**
     * 设置布局后的原始图
     */
    public void setOriginImageUrl(String imgUrl) {
        // An empty url is ignored and leaves any pending originUrl in place.
        if (!TextUtils.isEmpty(imgUrl)) {
            int cw = ViewSizeHelper.getWidth(this);
            int ch = ViewSizeHelper.getHeight(this);
            //判断imageService是否正常实现
            validImageService();
            //尚无尺寸时，等布局后再绑定
            if (cw == 0 && ch == 0) {
                this.originUrl = imgUrl;
                this.requestLayout();
            } else {
                // Clearing the pending url keeps onLayout from binding it again.
                this.originUrl = "";
                if (imageService != null) {
                    imageService.bindImage(this, imgUrl, cw, ch);
                }
            }
        }

    }

    @Override
    public void onLayout(boolean changed, int left, int
            top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (!TextUtils.isEmpty(originUrl)) {//布局后再设图片
            int cw = ViewSizeHelper.getWidth(this);
            int ch = ViewSizeHelper.getHeight(this);

            //判断imageService是否正常实现
            validImageService();
            // Without a service the method returns before onFinalImageSet, so the listener is not
            // called for this layout.
            if (imageService == null) {
                return;
            }

            //尚无尺寸时按屏幕尺寸绑定
            if (cw == 0 && ch == 0) {
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                int height = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(metrics);
                int width = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(metrics);
                imageService.bindImage(this, this.originUrl, width, height);
            } else {
                imageService.bindImage(this, this.originUrl, cw, ch);
                this.originUrl = "";
            }
        }
        onFinalImageSet();
    }

    public void onFinalImageSet() {
        if (listener != null) {
            listener.updateParentBackground(null);
        }
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setPlaceholderDrawable(Drawable drawable) {
        setPlaceHoldForeground(drawable);
    }

    public void setPlaceholderImageResId(int resId) {
        setPlaceHoldImageResId(resId);
    }


    //判断imageService是否正常实现
    public void validImageService() {
        // A null service or a NullImageService instance is replaced by a ServiceLocator lookup,
        // and the lookup repeats on every call until it returns some other service.
        if (imageService == null || imageService instanceof NullImageService) {
            imageService = ServiceLocator
                    .get(ImageService.class);
        }
    }

}
