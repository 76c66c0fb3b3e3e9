/*
 * Provides a slide-in animation for showing a view and, via createCloseAnimation, a slide-out one
 * for closing it. Both use a vertical offset based on the height field of the base class.
 */
package com.taobao.taopai.container.edit.module.show.animation;

import android.view.animation.Transformation;

public final class PopupAnimation extends ViewPropertyAnimation {

    public PopupAnimation(long duration) {
        super(duration);
    }

    public static ViewPropertyAnimation createCloseAnimation(long duration) {
        return new CloseAnimation(duration);
    }


    private static class CloseAnimation extends ViewPropertyAnimation {

        public CloseAnimation(long duration) {
            super(duration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Offset is interpolatedTime times mHeight: 0 at the start and the full height at the
            // end (t=0.5, height 200 gives 100), so the view moves down out of place.
            float ratio = -interpolatedTime;
            mTranslationY = -ratio * mHeight;
            super.applyTransformation(interpolatedTime, t);
            applyTransformation(t);
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Offset is (1 - interpolatedTime) times mHeight: at t=0 with height 200 it is 200, at t=1
        // it is 0, so the view rises into its resting position.
        float ratio = interpolatedTime - 1;
        mTranslationY = -ratio * mHeight;
        super.applyTransformation(interpolatedTime, t);
        applyTransformation(t);
    }

}
