/*
 * LottieAnimationView whose constructors all call init, which wires it to FailureLogger,
 * Base64ImageDelegate and AssetFontDelegate. As a result, load failures are logged, data-URI
 * images are decoded and fonts are read from assets. The static resize fits a decoded or
 * downloaded bitmap to a Lottie image asset's declared size, and both the image delegate and
 * BitmapLoadTask use it. draw and onDraw catch any Exception from the parent and print its stack
 * trace, so a failing frame is dropped instead of propagating.
 */
package com.alibaba.wireless.weex2.widget.lottie;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * Safe {@link LottieAnimationView}
 */
public class SafeLottieAnimationView extends LottieAnimationView {
    private static transient ISurgeon $surgeonFlag;

    public SafeLottieAnimationView(Context context) {
        super(context);
        init();
    }

    public SafeLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SafeLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * initialize
     */
    private void init() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        setFailureListener(new FailureLogger());
        setImageAssetDelegate(new Base64ImageDelegate());
        setFontAssetDelegate(new AssetFontDelegate());
    }

    /**
     * resize source bitmap
     * @param src source
     * @param asset lottie image asset
     * @return scaled bitmap, or src if no scaling is needed
     */
    public static Bitmap resize(Bitmap src, LottieImageAsset asset) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (Bitmap) $surgeonFlag.surgeon$dispatch("2", new Object[]{src, asset});
        }
        if (src == null) {
            return null;
        }
        // Scaling needs positive asset dimensions, and both the width and the height must differ
        // from the source. The width ratio is applied to both axes: an asset of 200x100 with a
        // 400x200 source gives a scale of 0.5 and a 200x100 result. A 200-wide source is returned
        // as is.
        if (asset.getWidth() > 0 && asset.getHeight() > 0
                && src.getWidth() != asset.getWidth() && src.getHeight() != asset.getHeight()) {
            Matrix matrix = new Matrix();
            float scale = (float) asset.getWidth() / (float) src.getWidth();
            matrix.setScale(scale, scale);
            Bitmap scaled = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
            // The source is recycled once copied, so after a scale callers must use only the
            // returned bitmap.
            src.recycle();
            return scaled;
        } else {
            return src;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, canvas});
            return;
        }
        try {
            super.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, canvas});
            return;
        }
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
