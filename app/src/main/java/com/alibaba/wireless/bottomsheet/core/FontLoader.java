/*
 * Supplies typefaces for Lottie text from the application's assets. A family name containing the
 * checked substring gets the font file at the asset root, and any other name, including null or
 * empty, gets fonts/iconfont.ttf.
 */
package com.alibaba.wireless.bottomsheet.core;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.airbnb.lottie.FontAssetDelegate;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.wireless.util.AppUtil;

public final class FontLoader extends FontAssetDelegate
{
    private transient static ISurgeon $surgeonFlag;

    @Override
    public final Typeface fetchFont(String family)
    {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "1")) {
            return ((android.graphics.Typeface) $surgeonFlag.surgeon$dispatch("1",new Object[]{this, family}));
        }
        final String font = "fonts/iconfont.ttf";
        if (!TextUtils.isEmpty(family) && family.contains("PuHuiTi")) {
            // A new Typeface is created from assets on every call; nothing is cached here.
            return Typeface.createFromAsset(AppUtil.getApplication().getAssets(), "ALIBABAFont-Regular.ttf");
        }
        return Typeface.createFromAsset(AppUtil.getApplication().getAssets(), font);
    }
}
