/*
 * Loads images into ImageViews for the ImageService interface. The plain bindImage path uses
 * TUrlImageView's own URL loading when the view is one, and builds a Phenix request otherwise. The
 * effects path always builds a Phenix request and attaches a rounded-corner, circle-crop or blur
 * bitmap processor, chosen by an int code and tuned by string parameters. Both bindImage overloads
 * ignore null or empty URLs, and a resource id of zero or less means no placeholder or error
 * image.
 */
package com.taobao.message.zhouyi.mvvm.service;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.zhouyi.mvvm.shell.ZyLazyInitService;
import com.taobao.message.zhouyi.mvvm.support.image.ImageService;
import com.taobao.phenix.compat.effects.BlurBitmapProcessor;
import com.taobao.phenix.compat.effects.CropCircleBitmapProcessor;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;

public class ZyImageServiceSupport extends ZyLazyInitService implements ImageService {
    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    public static final String TAG = ZyImageServiceSupport.class.getSimpleName();

    /**
     * Codes for the effectsType argument of the six-argument setImageUrl. Any other value, such as
     * 0, loads the image with no processor.
     */
    public static final int EFFECTS_TYPE_ROUNDED_CORNERS = 1;
    public static final int EFFECTS_TYPE_CROP_CIRCLE = 2;
    public static final int EFFECTS_TYPE_BLUR = 3;

    @Override
    public void bindImage(ImageView imageView, String url, int placeHolderResId, int errorResId) {
        // A null or empty URL leaves the view untouched: no placeholder is shown and whatever
        // image it held stays.
        if (!TextUtils.isEmpty(url)) {
            // Because async is passed as false, this path always uses TUrlImageView.setImageUrl
            // rather than asyncSetImageUrl.
            setImageUrl(imageView, url, false, placeHolderResId, errorResId);
        }
    }

    @Override
    public void bindImage(ImageView imageView, String url, int placeHolderResId, int errorResId, int effectsType, HashMap<String, String> params) {
        if (!TextUtils.isEmpty(url)) {
            setImageUrl(imageView, url, placeHolderResId, errorResId, effectsType, params);
        }
    }

    /**
     * A resource id counts as set only when it is positive, so 0 means none. The async flag
     * matters only for TUrlImageView, and the Phenix branch ignores it.
     */
    public void setImageUrl(ImageView imageView, String url, boolean async, int placeholderRes, int failedRes) {
        if (imageView instanceof TUrlImageView) {

            if (placeholderRes > 0) {
                ((TUrlImageView) imageView).setPlaceHoldImageResId(placeholderRes);
            }

            if (failedRes > 0) {
                ((TUrlImageView) imageView).setErrorImageResId(failedRes);
            }

            if (async) {
                ((TUrlImageView)imageView).asyncSetImageUrl(url);
            } else {
                ((TUrlImageView)imageView).setImageUrl(url);
            }
        } else {
            // Phenix placeholder and error calls are chained only for positive ids, which gives
            // four request shapes for the four combinations.
            if (placeholderRes > 0 && failedRes > 0){
                Phenix.instance().load(url).placeholder(placeholderRes).error(failedRes).into(imageView);
            } else if (placeholderRes > 0) {
                Phenix.instance().load(url).placeholder(placeholderRes).into(imageView);
            } else if (failedRes > 0) {
                Phenix.instance().load(url).error(failedRes).into(imageView);
            } else {
                Phenix.instance().load(url).into(imageView);
            }
        }
    }

    public void setImageUrl(ImageView imageView, String url, int placeholderRes, int failedRes, int effectsType, HashMap<String, String> params) {
        PhenixCreator phenixCreator;
        if (placeholderRes > 0 && failedRes > 0){
            phenixCreator = Phenix.instance().load(url).placeholder(placeholderRes).error(failedRes);
        } else if (placeholderRes > 0) {
            phenixCreator = Phenix.instance().load(url).placeholder(placeholderRes);
        } else if (failedRes > 0) {
            phenixCreator = Phenix.instance().load(url).error(failedRes);
        } else {
            phenixCreator = Phenix.instance().load(url);
        }

        switch (effectsType) {
            case EFFECTS_TYPE_ROUNDED_CORNERS:
                // Both values default to 0. With no params the processor gets radius 0 and margin
                // 0; for example, {phenixRadius: "12"} yields radius 12 and margin 0.
                int radius = 0;
                int margin = 0;
                if (params != null) {
                    if (params.containsKey("phenixRadius")) {
                        // Values are parsed as decimal ints. A non-numeric or null value throws
                        // NumberFormatException here, before the request is started.
                        radius = Integer.parseInt(params.get("phenixRadius"));
                    }

                    if (params.containsKey("phenixMargin")) {
                        margin = Integer.parseInt(params.get("phenixMargin"));
                    }
                }

                phenixCreator.bitmapProcessors(new RoundedCornersBitmapProcessor(0, 0, radius, margin));

                break;

            case EFFECTS_TYPE_CROP_CIRCLE:
                // Stroke ratio and colour are used only when both keys are present; if either is
                // missing, the default circle crop is applied. The colour string is parsed as a
                // decimal int.
                if (params != null && params.containsKey("phenixStrockRatio") && params.containsKey("phenixStrockColor")) {
                    float ratio = Float.parseFloat(params.get("phenixStrockRatio"));
                    int color = Integer.parseInt(params.get("phenixStrockColor"));
                    phenixCreator.bitmapProcessors(new CropCircleBitmapProcessor(ratio, color));

                } else {
                    phenixCreator.bitmapProcessors(new CropCircleBitmapProcessor());
                }

                break;

            case EFFECTS_TYPE_BLUR:
                // Used when params is null or has no phenixBlurRadius key.
                int blurRadius = 25;
                if (params != null && params.containsKey("phenixBlurRadius")) {
                    blurRadius = Integer.parseInt(params.get("phenixBlurRadius"));
                }

                phenixCreator.bitmapProcessors(new BlurBitmapProcessor(imageView.getContext(), blurRadius));
                break;
        }

        // The request starts only here, after any processor has been attached.
        phenixCreator.into(imageView);
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void doLazyInit() {

    }

    @Override
    public void destory() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }
}
