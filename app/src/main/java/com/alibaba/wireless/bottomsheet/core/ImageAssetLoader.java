/*
 * Resolves Lottie image assets only when the file name is an inline base64 data URI. The text
 * after the first comma is decoded, turned into a bitmap and resized to the asset's declared size.
 * Any other name, invalid base64 or undecodable bytes yield null.
 */
package com.alibaba.wireless.bottomsheet.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;
import com.alibaba.surgeon.bridge.ISurgeon;

public final class ImageAssetLoader implements ImageAssetDelegate
{
    private transient static ISurgeon $surgeonFlag;

    @Nullable
    @Override
    public final Bitmap fetchBitmap(LottieImageAsset asset)
    {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "1")) {
            return ((android.graphics.Bitmap) $surgeonFlag.surgeon$dispatch("1",new Object[]{this, asset}));
        }
        String url = asset.getFileName();
        // The base64 marker must appear after the start; for example,
        // "data:image/png;base64,<payload>" decodes everything after the first comma.
        if (url.startsWith("data:") && url.indexOf("base64,") > 0) {
            byte[] data;
            try {
                // Base64.decode throws IllegalArgumentException on invalid input, which is mapped
                // to a null bitmap.
                data = Base64.decode(url.substring(url.indexOf(',') + 1), Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                return null;
            }

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inScaled = true;
            opts.inDensity = 160;

            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            if (bitmap == null) {
                return null;
            }
            return SafeLottieAnimationView.resize(bitmap, asset);
        }

        return null;
    }
}
