/*
 * Returns the same asset font for every font Lottie asks for. The name is ignored, and a new
 * Typeface is created on each call.
 */
package com.alibaba.wireless.workbench.widget.lottie;

import android.graphics.Typeface;

import com.airbnb.lottie.FontAssetDelegate;
import com.alibaba.wireless.util.AppUtil;

public final class IconFontDelegate extends FontAssetDelegate {
    @Override
    public final Typeface fetchFont(String s) {
        return Typeface.createFromAsset(AppUtil.getApplication().getAssets(), "fonts/iconfont.ttf");
    }
}
