/*
 * Keeps a target view inside a ConstraintLayout at a set aspect ratio and picks which edges it
 * anchors to. It anchors to the parent's edges on one axis and to a pair of guidelines on the
 * other, depending on whether the container is relatively wider or taller than that ratio. The
 * constructor listens for the container's layout changes. setAspectRatio writes the ratio into the
 * target's constraint params, and both it and any size-changing layout re-run the anchoring
 * choice. Nothing is re-anchored until both ratio terms are positive.
 */
package com.taobao.taopai.business.drawing.binding;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.android.view.ViewSupport;

public class CenterCropAspectRatioBinding implements View.OnLayoutChangeListener {

    private final View container;

    private final View target;

    /**
     * Last values passed to setAspectRatio. They start at zero, and anchoring only runs while both
     * width and height are positive.
     */
    private int width;

    private int height;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    public CenterCropAspectRatioBinding(
        final View container,
        @IdRes
        final int targetId
    ) {
        // The target is looked up inside the container, so the id must belong to one of its
        // descendants.
        this(container, container.findViewById(targetId));
    }

    public CenterCropAspectRatioBinding(
        final View container,
        final View target
    ) {
        this.container = container;
        this.target = target;
        this.container.addOnLayoutChangeListener(this);
    }

    public void setAspectRatio(int width, int height) {
        // Repeating the current ratio returns without touching the layout params.
        if (width == this.width && height == this.height) {
            return;
        }

        this.width = width;
        this.height = height;

        // Non-positive values are still stored, but they leave the params as they are and also
        // stop later layout changes from re-anchoring.
        if (0 < this.width && 0 < this.height) {
            final ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) target.getLayoutParams();
            ViewSupport.setConstraintDimensionRatio(lp, this.width, this.height);
            doLayoutChanged();
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change in size matters. A container that merely moves keeps the same anchoring.
        if ((right - left) == (oldRight - oldLeft) && (bottom - top) == (oldBottom - oldTop)) {
            return;
        }

        if (0 < width && 0 < height) {
            doLayoutChanged();
        }
    }

    private void doLayoutChanged() {
        int containerWidth = container.getWidth();
        int containerHeight = container.getHeight();

        final ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) target.getLayoutParams();

        // Cross-multiplying compares containerWidth/containerHeight with width/height without
        // dividing. For example, a 1080x1920 container with a 1:1 ratio gives 1080 < 1920, so the
        // container is the narrower one: top and bottom go to the parent and left and right go to
        // the guides.
        if (containerWidth * height < containerHeight * width) {
            lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            lp.leftToLeft = R.id.guide_left;
            lp.rightToRight = R.id.guide_right;
        } else {
            lp.topToTop = R.id.guide_top;
            lp.bottomToBottom = R.id.guide_bottom;
            lp.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            lp.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        }

        // Setting the mutated params back makes the layout pick up the new constraints.
        target.setLayoutParams(lp);
    }
}
