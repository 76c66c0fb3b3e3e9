/*
 * Creates a horizontal ProgressBar with a red clipped fill, full width and 3px high, and adds it
 * to the given parent.
 */
package progress.bar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public final class HorizontalProgressBar {
    public final ProgressBar mProgressBar;
    public final ViewGroup mParent;

    public HorizontalProgressBar(Context context, ViewGroup viewGroup) {
        mParent = viewGroup;
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Max 100 makes progress a percentage.
        mProgressBar.setMax(100);
        mProgressBar.setScrollBarStyle(0);
        ColorDrawable progressDrawable = new ColorDrawable(Color.parseColor("#FA2435"));
        // The clip reveals the fill from the left in proportion to progress, so progress 40 shows
        // the left 40%.
        ClipDrawable clipDrawable = new ClipDrawable(progressDrawable, Gravity.LEFT,
                ClipDrawable.HORIZONTAL);
        mProgressBar.setProgressDrawable(clipDrawable);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                3);
        mProgressBar.setProgress(0);
        // Each instance adds one bar to the parent, starting at progress 0.
        mParent.addView(mProgressBar, layoutParams);
    }
}
