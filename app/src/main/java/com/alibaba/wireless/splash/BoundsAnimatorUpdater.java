/*
 * Moves and resizes a view on each ValueAnimator frame. The animator's value must be an Integer,
 * and it is read as progress out of a fixed 1000. Each update turns that value into a ratio and
 * adds ratio times each end field to the matching start value. The results go to the view's layout
 * width and height and to its X and Y.
 */
package com.alibaba.wireless.splash;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public final class BoundsAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final int duration;

    public final int startWidth;
    public final int endWidth;
    public final int startHeight;
    public final int endHeight;
    public final int[] startLocation;
    public final int endX;
    public final int endY;
    public final View target;

    public BoundsAnimatorUpdater(int startWidth, int endWidth, int startHeight, int endHeight, int[] startLocation, int endX, int endY, View target) {
        this.duration = 1000;
        this.startWidth = startWidth;
        this.endWidth = endWidth;
        this.startHeight = startHeight;
        this.endHeight = endHeight;
        this.startLocation = startLocation;
        this.endX = endX;
        this.endY = endY;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Example: a value of 500 gives a ratio of 0.5, so startWidth 200 with endWidth 100 yields
        // width 250. The end fields are therefore offsets added to the start values, and
        // startLocation needs at least two entries.
        float ratio = ((int) animation.getAnimatedValue()) / (float) duration;
        int width = (int) (ratio * endWidth + (float) startWidth);
        int height = (int) (ratio * endHeight + (float) startHeight);
        int x = (int) (ratio * endX + (float) startLocation[0]);
        int y = (int) (ratio * endY + (float) startLocation[1]);
        ViewGroup.LayoutParams lp;
        lp = target.getLayoutParams();
        lp.width = width;
        lp.height = height;
        target.setLayoutParams(lp);
        target.setX(x);
        target.setY(y);
    }
}
