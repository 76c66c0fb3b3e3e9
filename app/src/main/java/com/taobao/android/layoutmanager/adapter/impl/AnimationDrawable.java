/*
 * Wraps an animated image in the engine's animated-drawable interface. start and stop are
 * forwarded to the wrapped drawable. getBitmapDrawable hands back that same drawable, so callers
 * draw the animated frames rather than this wrapper's own bitmap state.
 */
package com.taobao.android.layoutmanager.adapter.impl;

import android.graphics.drawable.BitmapDrawable;

import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.tao.flexbox.layoutmanager.adapter.compat.AnimatedImageDrawableCompat;

public class AnimationDrawable extends BitmapDrawable implements AnimatedImageDrawableCompat {
    private AnimatedImageDrawable mAnimatedImageDrawable;

    public AnimationDrawable(AnimatedImageDrawable drawable) {
        mAnimatedImageDrawable = drawable;
    }

    @Override
    public void start() {
        mAnimatedImageDrawable.start();
    }

    @Override
    public void stop() {
        mAnimatedImageDrawable.stop();
    }

    @Override
    public BitmapDrawable getBitmapDrawable() {
        return mAnimatedImageDrawable;
    }
}
