/*
 * LottieAnimationView whose onDraw catches and prints exceptions, and whose two
 * setAnimationFromUrl overloads ignore a null or empty URL, leaving the current animation in
 * place. Unlike SafeLottieAnimationView, it installs no failure listener or font delegate.
 */
package com.alibaba.wireless.melvitro.view.lottie;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * 功能描述：语音
 */
public class SpeechSafeLottieView extends LottieAnimationView {
    private static transient ISurgeon $surgeonFlag;

    public SpeechSafeLottieView(Context context) {
        super(context);
    }

    public SpeechSafeLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeechSafeLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // As elsewhere, a supported $surgeonFlag key sends the call to surgeon$dispatch and skips
        // the body.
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

    @Override
    public void setAnimationFromUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, url});
            return;
        }
        // TextUtils.isEmpty is true for both null and "", so either one returns before the base
        // loader sees it.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        super.setAnimationFromUrl(url);
    }

    @Override
    public void setAnimationFromUrl(String url, @Nullable String cacheKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, url, cacheKey});
            return;
        }
        // The overload with a cache key has the same guard; cacheKey itself may be null and is
        // passed through.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        super.setAnimationFromUrl(url, cacheKey);
    }
}
