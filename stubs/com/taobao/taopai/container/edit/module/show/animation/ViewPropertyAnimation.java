// Stand-in for the Taopai SDK class com.taobao.taopai.container.edit.module.show.animation.ViewPropertyAnimation:
// an Animation of a view's properties; subclasses set the vertical offset from the view's measured height each frame,
// and applyTransformation(Transformation) writes it into the frame's matrix.
package com.taobao.taopai.container.edit.module.show.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ViewPropertyAnimation extends Animation {

    /** Height of the animated view, known once the animation is initialized. */
    protected int mHeight;

    /** Vertical offset in pixels for the current frame. */
    protected float mTranslationY;

    public ViewPropertyAnimation(long duration) {
        setDuration(duration);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mHeight = height;
    }

    protected void applyTransformation(Transformation t) {
        t.getMatrix().setTranslate(0, mTranslationY);
    }
}
