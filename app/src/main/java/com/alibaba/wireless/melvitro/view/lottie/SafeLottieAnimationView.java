/*
 * LottieAnimationView that installs a LottieFailureListener and a font delegate in each
 * constructor and wraps draw and onDraw in try/catch. An exception thrown while drawing is printed
 * and swallowed, so that frame is skipped rather than failing the whole draw pass. Every font
 * family Lottie asks for resolves to the same bundled asset, "fonts/iconfont.ttf".
 */
package com.alibaba.wireless.melvitro.view.lottie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.airbnb.lottie.FontAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;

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

    private void init() {
        // Every constructor calls this after super returns, so both hooks are in place before any
        // animation is loaded through this instance's setters.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        setFailureListener(new LottieFailureListener());
        setFontAssetDelegate(new SafeFontAssetDelegate());
    }

    @Override
    public void draw(Canvas canvas) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, canvas});
            return;
        }
        // Catching here covers errors raised anywhere in the View draw pass, not only in onDraw.
        try{
            super.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, canvas});
            return;
        }
        try{
            super.onDraw(canvas);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static final class SafeFontAssetDelegate extends FontAssetDelegate {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public final Typeface fetchFont(String fontFamily) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (Typeface) surgeon.surgeon$dispatch("1", new Object[]{this, fontFamily});
            }
            // The fontFamily argument is ignored, and a new Typeface is created from the
            // application assets on every call.
            return Typeface.createFromAsset(AppUtil.getApplication().getAssets(), "fonts/iconfont.ttf");
        }
    }
}
