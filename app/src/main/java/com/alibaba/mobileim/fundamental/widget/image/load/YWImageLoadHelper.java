/*
 * Loads images into one CeHeadImageView. setImageUrl builds or accepts LoadParmas and passes them,
 * with the view, to the loader from ImageLoaderHelper, while setImageDrawable and setImageResource
 * set the view directly. The resource given to setDefaultImageResource becomes both the
 * placeholder and the error image for the boolean and single-argument setImageUrl calls, so it has
 * to be set before those calls.
 */
package com.alibaba.mobileim.fundamental.widget.image.load;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.alibaba.mobileim.fundamental.widget.image.feature.load.BaseImageLoadFeature;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.cell.CeHeadImageView;

public class YWImageLoadHelper {

    private static final String TAG = YWImageLoadHelper.class.getSimpleName();
    /**
     * This static loader is shared by all instances. The two-argument constructor passes it on, so
     * instances built that way take whatever it holds when they are constructed.
     */
    public static IYWImageLoader mCustomImageLoader;
    private CeHeadImageView mHeadImageView;
    private IYWImageLoader mImageLoader;
    private Handler mUIHandler;
    private Context mContext;

    private int mDefaultImageResource;

    static {
        ReportUtil.addClassCallTime(608298165);
    }

    public YWImageLoadHelper(Context context, CeHeadImageView headImageView) {
        this(context, headImageView, mCustomImageLoader);
    }

    public YWImageLoadHelper(Context context, CeHeadImageView headImageView, IYWImageLoader imageLoader) {
        checkNull(context);
        checkNull(headImageView);
        checkNull(imageLoader);
        mContext = context;
        mHeadImageView = headImageView;
        mImageLoader = imageLoader;
        mUIHandler = new Handler(Looper.getMainLooper());
    }

    public void setImageUrl(final String url, final boolean isHeadImg) {
        checkNull(url);
        IImageLoader.LoadParmas parmas = new IImageLoader.LoadParmas();
        // The placeholder and error image both take the resource current at this call, which is
        // zero if setDefaultImageResource was never called.
        parmas.errorId = parmas.defaultId = mDefaultImageResource;
        parmas.failListener = new BaseImageLoadFeature.LoadFailListener() {
            @Override
            public void onFail(ImageView view, String url, int code) {
            }
        };
        parmas.succListener = new BaseImageLoadFeature.LoadSuccListener() {
            @Override
            public void onSuccess(ImageView view, String url, Drawable bitmap, boolean isLoadedFromDisk, Object... extras) {
            }
        };
        // isHeadImg decides the grey flag, and setImageUrl(String) passes false.
        parmas.grey = isHeadImg;
        ImageLoaderHelper.getImageLoader().load(mHeadImageView, url, parmas);
    }

    /**
     * Caller-supplied params go to the loader unchanged, so the default resource set on this
     * helper does not apply here.
     */
    public void setImageUrl(String url, IImageLoader.LoadParmas parmas) {
        checkNull(url);
        ImageLoaderHelper.getImageLoader().load(mHeadImageView, url, parmas);
    }

    public void setImageUrl(String url) {
        setImageUrl(url, false);
    }

    public void setImageDrawable(Drawable drawable) {
        checkNull(drawable);
        mHeadImageView.setImageDrawable(drawable);
    }

    public void setImageResource(int resId) {
        mHeadImageView.setImageResource(resId);
    }

    public void setDefaultImageResource(int resId) {
        mDefaultImageResource = resId;
    }

    private void checkNull(Object object) {
        if (object == null) {
            new WXRuntimeException("参数不能为空!");
        }
    }

}
