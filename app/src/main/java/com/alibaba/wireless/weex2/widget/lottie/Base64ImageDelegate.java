/*
 * Turns Lottie image assets whose file name is a base64 data URI into bitmaps, sized to the asset
 * by SafeLottieAnimationView.resize. Any other name, or a payload that fails to decode, yields
 * null.
 */
package com.alibaba.wireless.weex2.widget.lottie;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * Base64 Image Delegate
 */
public final class Base64ImageDelegate implements ImageAssetDelegate {
    private static transient ISurgeon $surgeonFlag;

    @Nullable
    @Override
    public Bitmap fetchBitmap(LottieImageAsset asset) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Bitmap) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, asset});
        }
        String filename = asset.getFileName();
        // For a name like data:image/png;base64,<payload>, only the text after the first comma is
        // decoded.
        if (filename.startsWith("data:") && filename.indexOf("base64,") > 0) {
            byte[] data;
            try {
                data = Base64.decode(filename.substring(filename.indexOf(',') + 1), Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                return null;
            }
            // Scaling is enabled with a source density of 160. If decodeByteArray returns null,
            // resize passes the null on.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = true;
            options.inDensity = 160;
            return SafeLottieAnimationView.resize(
                    BitmapFactory.decodeByteArray(data, 0, data.length, options),
                    asset
            );
        }
        return null;
    }
}
