/*
 * Wraps a Lottie animation view so that failures are logged or printed instead of propagating.
 * Each constructor calls init, which installs a failure listener and a font delegate, and both
 * drawing passes catch and print any Exception.
 */
package com.alibaba.wireless.privatedomain.moments.widget.like;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.airbnb.lottie.FontAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieListener;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppUtil;

public class SafeLottieAnimationView extends LottieAnimationView {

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

    private void init(){
        // Load failures only reach the log, as the throwable's localized message under this
        // class's tag.
        this.setFailureListener(new LottieListener<Throwable>() {
            @Override
            public void onResult(Throwable result) {
                Log.e("SafeLottieAnimationView", result.getLocalizedMessage());
            }
        });
        this.setFontAssetDelegate(new FontAssetDelegate(){
            @Override
            public Typeface fetchFont(String fontFamily) {
                // The requested fontFamily is ignored, so every font name resolves to the same
                // bundled asset, and each call builds a new Typeface.
                return Typeface.createFromAsset(AppUtil.getApplication().getAssets(), "fonts/iconfont.ttf");
            }
        });
    }

    @Override
    public void draw(Canvas canvas) {
        // An Exception thrown while drawing is printed and swallowed, so that frame is skipped. An
        // Error still propagates.
        try {
            super.draw(canvas);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Same guard for the content pass.
        try {
            super.onDraw(canvas);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
