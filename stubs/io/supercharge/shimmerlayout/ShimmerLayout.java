// Stand-in for the outside class ShimmerLayout (io.supercharge.shimmerlayout, not served): the members that the app calls, with plain default answers.
// A plain FrameLayout (the loading views find it in their layouts by id); the shimmer only records whether it runs.
package io.supercharge.shimmerlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShimmerLayout extends FrameLayout {
    private boolean mAnimating;

    public ShimmerLayout(Context context) { super(context); }
    public ShimmerLayout(Context context, AttributeSet attrs) { super(context, attrs); }
    public ShimmerLayout(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public void startShimmerAnimation() { mAnimating = true; }

    public void stopShimmerAnimation() { mAnimating = false; }
}
