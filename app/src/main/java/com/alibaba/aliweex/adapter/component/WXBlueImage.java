/*
 * Weex image component whose host view is a WXBlueImageView, which extends the picture with colour
 * bands above and below it. Weex calls initComponentHostView to build and link the view, and
 * routes each style or attribute through setProperty. The three extra keys are converted from Weex
 * width units to real pixels and passed to the view; every other key falls back to WXImage.
 */
package com.alibaba.aliweex.adapter.component;

import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXImage;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;
import com.taobao.weex.utils.WXViewUtils;

public class WXBlueImage extends WXImage {
    public WXBlueImage(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }


    @Override
    protected ImageView initComponentHostView(Context context) {
        // FIT_XY stretches the bitmap to the view bounds; cropToPadding exists only from API 16,
        // hence the version check.
        WXBlueImageView view = new WXBlueImageView(context);

        view.setScaleType(ImageView.ScaleType.FIT_XY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setCropToPadding(true);
        }

        // The back-link lets the view fire events on this component.
        view.holdComponent(this);

        return view;
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            case "topHeight":
                int topHeight = (int) WXViewUtils.getRealPxByWidth(WXUtils.getFloat(param));
                ((WXBlueImageView) getHostView()).setTopHeight(topHeight);
                // Returning true marks the key as handled, so WXImage never sees it.
                return true;
            case "bottomHeight":
                int bottomHeight = (int) WXViewUtils.getRealPxByWidth(WXUtils.getFloat(param));
                ((WXBlueImageView) getHostView()).setBottomHeight(bottomHeight);
                return true;
            case "radius":
                Float radius = WXViewUtils.getRealPxByWidth(WXUtils.getFloat(param));
                ((WXBlueImageView) getHostView()).setBlurRadius(radius);
                return true;
            default:
                return super.setProperty(key, param);
        }
    }
}
