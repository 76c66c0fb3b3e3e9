/*
 * Lottie view that installs a failure logger and an icon font delegate, and catches exceptions
 * thrown while drawing so they are printed rather than passed to the caller.
 */
package com.alibaba.wireless.workbench.widget.lottie;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

public class SafeLottieAnimationView extends LottieAnimationView {

    {
        init();
    }

    public SafeLottieAnimationView(Context context) {
        super(context);
    }

    private void init() {
        setFailureListener(new FailureLogListener());
        setFontAssetDelegate(new IconFontDelegate());
    }

    @Override
    public void draw(Canvas canvas) {
        // Only Exception is caught, so an Error still propagates and a failed draw may leave the
        // frame partly drawn.
        try {
            super.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SafeLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
