/*
 * Builds and configures AlibabaImageView instances for Dinamic templates. initializeView creates
 * an AlibabaOOMImageView set to fitCenter, and each @DinamicAttr method maps one group of template
 * attributes onto that view: id, aspect ratio, scale type, rounded corners and border, and image
 * address. Address loading goes through bindSrc, which the GIF subclass reuses and which fetches
 * the ImageService lazily.
 */
package com.alibaba.wireless.roc.pelrito;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.image.fresco.view.AlibabaOOMImageView;
import com.taobao.android.dinamic.dinamic.DinamicAttr;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.taobao.uikit.feature.features.AbsFeature;
import com.taobao.uikit.feature.features.ImageShapeFeature;

import ui.dimen.SystemUtil;

import service.ServiceLocator;

import com.alibaba.wireless.search.dynamic.util.ColorUtil;

public class DImageViewConstructor extends DinamicViewAdvancedConstructor{
    private static transient ISurgeon $surgeonFlag;

    /**
     * Fetched from ServiceLocator on the first bindSrc call and reused for every later call on
     * this instance.
     */
    private ImageService imageService;

    /**
     * 绑定图片地址到ImageView上
     * @param view imageView对象
     * @param url 图片地址
     */
    public void bindSrc(AlibabaImageView view, String url) {
        if(InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, view, url});
            return;
        }
        if (imageService == null) {
            imageService = ServiceLocator.get(ImageService.class);
        }
        // A null or empty address clears the view's image instead of calling the service.
        if (TextUtils.isEmpty(url)) {
            view.setImageUrl(null);
        } else {
            imageService.bindImage(view, url);
        }
    }

    @Override
    public View initializeView(String viewType, Context context, AttributeSet attrs) {
        if(InstrumentAPI.support($surgeonFlag, "1")) {
            return (View) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, viewType, context, attrs});
        }
        // fitCenter matches the default that setImageScaleType applies for an empty hScaleType.
        AlibabaImageView imageView = new AlibabaOOMImageView(context, attrs);
        imageView.setActualImageScaleType("fitCenter");
        return imageView;
    }

    @DinamicAttr(attrSet = "hId")
    public void setId(AlibabaImageView ImageView, String hId){
        if(InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, ImageView, hId});
            return;
        }
        // A non-numeric hId such as "abc" prints the stack trace and leaves the id unchanged.
        try {
            ImageView.setId(Integer.parseInt(hId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @DinamicAttr(attrSet = "hAspectRatio")
    public void setImageRatio(AlibabaImageView imageView, String ratio) {
        if(InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, imageView, ratio});
            return;
        }
        double aspectRatio = -1;
        try {
            if (!TextUtils.isEmpty(ratio)) {
                aspectRatio = Double.valueOf(ratio);
            }
        } catch (Throwable e) {
            //ignore
        }
        // Only positive ratios apply: "1.5" sets 1.5, while "0", "-2", empty or unparseable text
        // leave the view's ratio as it was.
        if (aspectRatio > 0) {
            imageView.setAspectRatio((float) aspectRatio);
        }
    }

    @DinamicAttr(attrSet = "hScaleType")
    public void setImageScaleType(AlibabaImageView imageView, String type) {
        if(InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, imageView, type});
            return;
        }
        // Each branch sets the scale type twice, once by name through setActualImageScaleType and
        // once as the ImageView enum, and the two calls are kept paired.
        if (TextUtils.isEmpty(type)) {
            imageView.setActualImageScaleType("fitCenter");
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            // Values other than 0, 1 or 2 change nothing. Non-integer text makes Integer.valueOf
            // throw a NumberFormatException, which is not caught here.
            int typeInt = Integer.valueOf(type);
            switch (typeInt) {
                case 0:
                    imageView.setActualImageScaleType("fitXY");
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    break;
                case 1:
                    imageView.setActualImageScaleType("fitCenter");
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    break;
                case 2:
                    imageView.setActualImageScaleType("centerCrop");
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    break;
            }
        }
    }

    @DinamicAttr(attrSet = {"hCornerRadius", "hBorderColor", "hBorderWidth"})
    public void setImageShapeFeature(AlibabaImageView imageView, String cornerRadius, String borderColor, String borderWidth) {
        if(InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, imageView, cornerRadius, borderColor, borderWidth});
            return;
        }
        ImageShapeFeature shapeFeature;
        // An existing ImageShapeFeature is reused, so repeated binds do not stack features;
        // otherwise a new one is created, hosted on the view and added.
        AbsFeature feature = imageView.findFeature(ImageShapeFeature.class);
        if (feature != null) {
            shapeFeature = (ImageShapeFeature) feature;
        } else {
            shapeFeature = new ImageShapeFeature();
            shapeFeature.setHost(imageView);
            imageView.addFeature(shapeFeature);
        }

        int radius, strokeWidth, strokeColor;
        // Missing or unparseable sizes fall back to 0 and a bad color falls back to transparent,
        // so the shape is still applied. The single radius is used for all four corners.
        radius = SystemUtil.parseSize(imageView.getContext(), cornerRadius, 0);
        strokeWidth = SystemUtil.parseSize(imageView.getContext(), borderWidth, 0);
        strokeColor = ColorUtil.parseColor(borderColor, Color.TRANSPARENT);

        shapeFeature.setShape(1);
        shapeFeature.setStrokeWidth(strokeWidth);
        shapeFeature.setStrokeColor(strokeColor);
        shapeFeature.setCornerRadius(radius, radius, radius, radius);
    }


    @DinamicAttr(attrSet = {"hImageUrl", "hPlaceHolder"})
    public void setImageUrl(AlibabaImageView imageView, String url, String hPlaceHolder) {
        if(InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, imageView, url, hPlaceHolder});
            return;
        }
        // Shares bindSrc with DGifViewConstructor, so an empty address clears the image here too.
        bindSrc(imageView, url);
    }
}
