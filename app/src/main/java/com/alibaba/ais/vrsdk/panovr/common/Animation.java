/*
 * Animates a ratio on a Geometry over time: its blend ratio in blend mode, or its alpha ratio in
 * alpha mode. start records the wall-clock start time and applies fromRatio. Each later update
 * call dispatches on the mode and interpolates linearly toward toRatio across mAnimateTime
 * seconds. Once progress reaches 1, the animation stops and sets the final ratio exactly.
 * setTarget must be called before start, and blend mode also needs setTargetTexture before update.
 */
package com.alibaba.ais.vrsdk.panovr.common;

import android.opengl.GLES20;

import com.alibaba.ais.vrsdk.panovr.common.geometry.Geometry;
import com.alibaba.ais.vrsdk.vrbase.opengl.GLTexture;

import java.util.Calendar;

public class Animation {

    public static final int BLEND_MODE = 0;
    public static final int ALPHA_MODE = 1;



    private Geometry mTarget;
    private GLTexture mTargetTexture;

    private int animateMode = BLEND_MODE;

    public float fromRatio = 0.0f, toRatio = 1.0f;

    /**
     * Duration in seconds; it is multiplied by 1000 so it can be compared with millisecond
     * timestamps.
     */
    private float mAnimateTime = 1.0f;

    /**
     * Start time in epoch milliseconds; while it is 0 (start never called), update skips
     * interpolation.
     */
    private double prevTime = 0.0;
    private boolean isAnimating = false;


    public Animation(int mode, float fRatio, float tRatio, float interval) {
        fromRatio = fRatio;
        toRatio = tRatio;
        mAnimateTime = interval;
        animateMode = mode;
    }

    public void setTarget(Geometry geometry) {
        mTarget = geometry;
    }

    public void setTargetTexture(GLTexture texture) {
        mTargetTexture = texture;
    }

    public void update() {
        // Any mode other than the two constants does nothing.
        switch (animateMode) {
            case BLEND_MODE:
                updateBlend();
                break;
            case ALPHA_MODE:
                updateAlpha();
                break;
        }
    }

    public void updateBlend() {

        if (isAnimating) {
            mTargetTexture.bindTexture(0);

            Calendar cal = Calendar.getInstance();
            double now = cal.getTimeInMillis();

            if (prevTime != 0.0) {
                // Fraction of the duration that has elapsed. For example, 500 ms into a 1-second
                // animation gives 0.5, and a range from 0 to 1 then yields a ratio of 0.5.
                double progress = (now - prevTime) / (mAnimateTime * 1000.0f);

                // A texture on sampler unit 0 gets the ratio directly; a texture on any other unit
                // gets its complement, 1 minus the ratio.
                if (mTargetTexture.getTextureSampler() == GLES20.GL_TEXTURE0) {
                    mTarget.setBlendRatio(fromRatio + (float) progress * (toRatio - fromRatio));
                } else {
                    mTarget.setBlendRatio(1.0f - (fromRatio + (float) progress * (toRatio - fromRatio)));
                }

                // Progress can overshoot 1 between calls, so the exact end ratio is reapplied here
                // and the texture is destroyed afterward.
                if (progress >= 1.0) {
                    stop();
                    if (mTargetTexture.getTextureSampler() == GLES20.GL_TEXTURE0) {
                        mTarget.setBlendRatio(toRatio);
                    } else {
                        mTarget.setBlendRatio(1.0f - toRatio);
                    }
                    mTargetTexture.destroyTexture();
                }
            }
        }

    }

    public void updateAlpha() {

        if (isAnimating) {

            Calendar cal = Calendar.getInstance();
            double now = cal.getTimeInMillis();

            if (prevTime != 0.0) {
                double progress = (now - prevTime) / (mAnimateTime * 1000.0f);
                mTarget.setAlphaRatio(fromRatio + (float) progress * (toRatio - fromRatio));

                if (progress >= 1.0) {
                    stop();
                    mTarget.setAlphaRatio(toRatio);
                }
            }
        }

    }


    public void start() {

        isAnimating = true;

        Calendar cal = Calendar.getInstance();
        prevTime = cal.getTimeInMillis();

        switch (animateMode) {
            case BLEND_MODE:
                mTarget.setBlendRatio(fromRatio);
                break;
            case ALPHA_MODE:
                mTarget.setAlphaRatio(fromRatio);
                break;
        }
    }

    /**
     * Works like start(), but first replaces the range and the duration.
     */
    public void start(float fRatio, float tRatio, float time) {

        isAnimating = true;

        Calendar cal = Calendar.getInstance();
        prevTime = cal.getTimeInMillis();

        fromRatio = fRatio;
        toRatio = tRatio;
        mAnimateTime = time;

        switch (animateMode) {
            case BLEND_MODE:
                mTarget.setBlendRatio(fromRatio);
                break;
            case ALPHA_MODE:
                mTarget.setAlphaRatio(fromRatio);
                break;
        }

    }

    public boolean isAnimating() {
        return isAnimating;
    }

    public void stop() {
        isAnimating = false;
    }
}
