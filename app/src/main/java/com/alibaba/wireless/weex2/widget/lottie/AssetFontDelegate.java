/*
 * Supplies Lottie with typefaces read from the app's assets. Every font family gets
 * fonts/iconfont.ttf unless its name contains PuHuiTi, which loads a different .ttf from the
 * assets root. A new Typeface is built on each call through the application's AssetManager.
 */
package com.alibaba.wireless.weex2.widget.lottie;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.airbnb.lottie.FontAssetDelegate;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;

/**
 * Read text font from assets directory.
 */
public final class AssetFontDelegate extends FontAssetDelegate {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public Typeface fetchFont(String fontFamily) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Typeface) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, fontFamily});
        }
        String filePath = "fonts/iconfont.ttf";
        // A null or empty family name skips the check and keeps the default file.
        if (!TextUtils.isEmpty(fontFamily)) {
            if (fontFamily.contains("PuHuiTi")) {
                filePath = "ALIBABAFont-Regular.ttf";
            }
        }
        return Typeface.createFromAsset(AppUtil.getApplication().getAssets(), filePath);
    }
}
