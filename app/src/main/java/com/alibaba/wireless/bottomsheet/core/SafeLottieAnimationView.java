/*
 * Extends LottieAnimationView so that every constructor installs the failure logger, the inline
 * image loader and the font loader. Exceptions thrown while drawing are logged instead of
 * propagating out of draw or onDraw. The static resize scales bitmaps decoded by ImageAssetLoader
 * to the asset's declared size.
 */
package com.alibaba.wireless.bottomsheet.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Log;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.alibaba.surgeon.bridge.ISurgeon;

public class SafeLottieAnimationView extends LottieAnimationView
{
    private transient static ISurgeon $surgeonFlag;

    public SafeLottieAnimationView(Context context)
    {
        super(context);
        init();
    }

    /**
     * Each of the three constructors calls this after super, so every construction path gets the
     * same listener and delegates.
     */
    private void init()
    {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
            return;
        }
        setFailureListener(new FailureLogger());
        setImageAssetDelegate(new ImageAssetLoader());
        setFontAssetDelegate(new FontLoader());
    }

    /**
     * Scales only when the asset declares a positive width and height and the bitmap differs on
     * both axes. The single scale factor comes from the width ratio: a 200x100 bitmap for a 100x50
     * asset gets 0.5 and becomes 100x50. A bitmap matching on either axis is returned unchanged.
     */
    public static Bitmap resize(Bitmap src, LottieImageAsset image)
    {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "2")) {
            return ((android.graphics.Bitmap) $surgeonFlag.surgeon$dispatch("2",new Object[]{src, image}));
        }
        if (image.getWidth() > 0 && image.getHeight() > 0) {
            if (src.getWidth() != image.getWidth() && src.getHeight() != image.getHeight()) {
                Matrix matrix = new Matrix();
                float scale = (float) image.getWidth() / (float) src.getWidth();
                matrix.setScale(scale, scale);
                Bitmap t = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
                // The source is recycled once the scaled copy exists, so callers must use only the
                // returned bitmap.
                src.recycle();
                src = t;
            }
        } 
        return src;
    }

    @Override
    public void draw(@NonNull Canvas canvas)
    {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3",new Object[]{this,canvas});
            return;
        }
        // Only Exception is caught; Errors thrown while drawing still propagate.
        try {
            super.draw(canvas);
        }
        catch (Exception ex) {
            Log.e("SafeLottieAnimationView", "draw error:" + ex.getMessage());
        }
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4",new Object[]{this,canvas});
            return;
        }
        try {
            super.onDraw(canvas);
        }
        catch (Exception ex) {
            Log.e("SafeLottieAnimationView", "onDraw error:" + ex.getMessage());
        }
    }

    public SafeLottieAnimationView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public SafeLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }
}
