/*
 * Loads an image straight from a URL by handing one shared load-parameters object to the image
 * loader that ImageLoaderHelper returns, with the host view as target. The listener, placeholder
 * and error-image setters only store values in that object, and nothing loads until a setImageUrl
 * overload fills in the URL, the config and the EXIF flag and calls load. The lifecycle hooks do
 * nothing here.
 */
package com.alibaba.mobileim.fundamental.widget.feature.load.other;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.alibaba.mobileim.fundamental.widget.image.feature.load.BaseImageLoadFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.alibaba.mobileim.fundamental.widget.image.load.IImageLoader;
import com.alibaba.mobileim.fundamental.widget.image.load.ImageLoaderHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 仅负责直接使用url
 *
 */
public class OtherImageLoadFeature extends BaseImageLoadFeature {
    /**
     * One instance serves every load. Each setImageUrl call overwrites url, object and
     * considerExif, but listeners and placeholder or error ids set earlier carry over to later
     * loads.
     */
    private IImageLoader.LoadParmas parmas = new IImageLoader.LoadParmas();

    static {
        ReportUtil.addClassCallTime(991468143);
    }

    @Override
    public void setImageUrl(String url) {
        parmas.url = url;
        // Wraps the bare URL in a new config so the loader gets a config in the object field, as
        // it does from the other overload.
        IMImageViewConfig config = new IMImageViewConfig(url);
        parmas.object = config;
        parmas.considerExif = true;
        ImageLoaderHelper.getImageLoader().load(getHost(), parmas.url, parmas);
    }

    @Override
    public String getImageUrl() {
        return parmas.url;
    }

    @Override
    public void setImageUrl(IMImageViewConfig config) {
        // The URL comes from the config's mSourceUrl, so config must not be null here.
        parmas.url = config.mSourceUrl;
        parmas.object = config;
        parmas.considerExif = true;
        ImageLoaderHelper.getImageLoader().load(getHost(), parmas.url, parmas);
    }

    @Override
    public void setSuccessListener(LoadSuccListener succListener) {
        parmas.succListener = succListener;
    }

    @Override
    public void setFailListener(LoadFailListener failListener) {
        parmas.failListener = failListener;
    }

    @Override
    public void setProgressListener(LoadProgressListener loadProgressListener) {
        parmas.loadProgressListener = loadProgressListener;
    }

    @Override
    public void setPlaceHoldImageResId(int defaultId) {
        parmas.defaultId = defaultId;
    }

    @Override
    public void setPlaceHoldDrawable(Drawable defaultDrawable) {
        parmas.defaultDrawable = defaultDrawable;
    }

    @Override
    public void setErrorImageResId(int errorId) {
        parmas.errorId = errorId;
    }

    /**
     * The lifecycle overrides below have empty bodies, so resume, pause, restore and release
     * change nothing on this feature.
     */
    @Override
    public void constructor(Context context, AttributeSet attributeSet, int defStyle) {

    }

    @Override
    public void resume() {

    }

    @Override
    public void pause(long interval) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void restore() {

    }

    @Override
    public void release() {

    }
}
