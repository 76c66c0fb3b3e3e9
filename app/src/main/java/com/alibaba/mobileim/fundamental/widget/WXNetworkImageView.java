/*
 * An image view built on IMBaseImageView that chooses its image-loading strategy when its
 * attributes are read, and loads images by url through the base class. initAttr installs a load
 * feature, chosen by ImageLoaderHelper.isUseDefault, before the base class reads the attributes.
 * setLoadFeatureType swaps in another feature only when the type changes. The url setters pass on
 * only the url or config and ignore their extra arguments.
 */
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.alibaba.mobileim.fundamental.widget.feature.load.bigimage.HighDefinitionImageLoadFeature;
import com.alibaba.mobileim.fundamental.widget.feature.load.bigimage.IntensifyImage;
import com.alibaba.mobileim.fundamental.widget.feature.load.glide.GlideImageLoadFeature;
import com.alibaba.mobileim.fundamental.widget.feature.load.other.OtherImageLoadFeature;
import com.alibaba.mobileim.fundamental.widget.image.IMBaseImageView;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.alibaba.mobileim.fundamental.widget.image.load.ImageLoaderHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.InputStream;

public class WXNetworkImageView extends IMBaseImageView {

    private final static String TAG = "WXNetworkImageView";

    private int DefaultWidth = 160;
    private String mUrl;
    private boolean needResolvePic = false;
    private boolean needCropCenter = false;
    /**
     * This is set to true by setImageUrl(String, ...) but not by setImageViewUrl, and it is left
     * for callers to read through isEnable.
     */
    protected boolean enable;
    private WXNetworkImageViewLoadListener mWXNetworkImageViewLoadListener;

    private IntensifyImage.TapAndLondPressListener touchListener;
    /**
     * Records which of the three known types is installed, so that setLoadFeatureType can skip
     * building a feature that is already in place; -1 means none.
     */
    private int currentLoadFeature = -1;

    static {
        ReportUtil.addClassCallTime(-1744283188);
    }

    public WXNetworkImageView(Context context,AttributeSet attr,int defStyle){
        super(context, attr, defStyle);
    }
    
    public WXNetworkImageView(Context context) {
        this(context, null);
    }

    public WXNetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public boolean setImageUrl(IMImageViewConfig imageViewConfig,boolean noSupportPhoto, boolean forDetail, float screenWidth) {
        // Only the config reaches the base class; the photo, detail and width arguments are not
        // used.
        return super.setImageUrl(imageViewConfig);
    }

    /**
     * 即时设置是否可点击
     *
     * @param url
     */
    public boolean setImageUrl(String url,boolean noSupportPhoto, boolean forDetail, float screenWidth) {
        setEnable(true);
        return super.setIMImageUrl(url);
    }

    public boolean setImageViewUrl(String url) {
        return super.setIMImageUrl(url);
    }

    public boolean setImageViewUrl(String url, boolean noSupportPhoto,
                                   boolean forDetail, float screenWidth) {
        return super.setIMImageUrl(url);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Redraws on each drawable state change, such as being pressed, so that state-dependent
        // drawing is refreshed.
        invalidate();
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setNeedResolvePic(boolean needResolvePic) {
        this.needResolvePic = needResolvePic;
    }

    public void setDefaultWidth(int width) {
        DefaultWidth = width;
    }

    public void setWXNetworkImageViewLoadListener(
            WXNetworkImageViewLoadListener listener) {
        mWXNetworkImageViewLoadListener = listener;
    }

    public void setNeedCropCenter(boolean needCropCenter) {
        this.needCropCenter = needCropCenter;
    }

    public void releaseImageDataInputStream() {
    	
    }
    
    public InputStream retrieveImageDataInputStream() {
    	// This always returns null here, so callers must handle a missing stream.
    	return null;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    /**
     * 网络加载  图片加载回调 成功/失败
     */
    public interface WXNetworkImageViewLoadListener {
        public void loadImageSuc(String url, Bitmap bitmap);

        public void loadImageFail(String errorMsg);
    }

    @Override
    protected void initAttr(Context context, AttributeSet attrs, int defStyle) {
        // Clearing the marker first means the call below never returns early and always installs a
        // feature, whatever value the field held before.
        currentLoadFeature = -1;
        if (ImageLoaderHelper.isUseDefault()){
            setLoadFeatureType(0);
        } else {
            setLoadFeatureType(4);
        }
        super.initAttr(context, attrs, defStyle);
    }

    @Override
    public void setLoadFeatureType(int type) {
        // Types other than 0, 2 and 4 are ignored and keep the current feature.
        if (type == 0){
            if (currentLoadFeature == 0){
                return;
            }
            setImageLoadFeature(new GlideImageLoadFeature());
            currentLoadFeature = 0;
        } else if (type == 4){
            if (currentLoadFeature == 4){
                return;
            }
            setImageLoadFeature(new OtherImageLoadFeature());
            currentLoadFeature = 4;
        } else if (type == 2){
            if (currentLoadFeature == 2){
                return;
            }
            HighDefinitionImageLoadFeature imImageLoadFeature = new HighDefinitionImageLoadFeature();
            // The touch listener is read only when this feature is built, so setTouchCallBack must
            // be called before switching to type 2. A later call does not reach a feature that is
            // already installed.
            if (touchListener != null){
                imImageLoadFeature.setOnLongPressListener(touchListener);
                imImageLoadFeature.setOnSingleTapListener(touchListener);
            }
            setImageLoadFeature(imImageLoadFeature);
            currentLoadFeature = 2;
        }
    }

    public void setTouchCallBack(TouchImageView.OnImageTouchListener listener){
        // Each call replaces the stored wrapper, and only features built afterwards pick it up.
        touchListener = new IntensifyImage.TapAndLondPressListener(listener);
    }
}
