/*
 * Adds a thin horizontal progress bar to a given container and removes it shortly after progress
 * reaches 100. setProgress expects values on the 0 to 100 scale set by setMax.
 */
package com.alibaba.wireless.zenlarex.progress;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.alibaba.wireless.util.Handler_;

public class ProgressBarContainer {

    private static final String TAG = "WEBVIEW_PROGRESS";

    private final ProgressBar progressBar;
    private final ViewGroup viewGroup;

    public ProgressBarContainer(Context context, ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The clip drawable reveals a solid color from the left edge in proportion to progress.
        progressBar.setProgressDrawable(new ClipDrawable(new ColorDrawable(Color.parseColor("#FA2435")), Gravity.LEFT, ClipDrawable.HORIZONTAL));
        // The height is 3 raw pixels, not dp, so the bar looks thinner on denser screens.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3);
        progressBar.setProgress(0);
        viewGroup.addView(progressBar, layoutParams);
    }

    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
            // Only exactly 100 triggers removal, and the 200 ms delay lets the full bar show
            // before it is detached. A later call still updates the detached bar but never adds it
            // back.
            if (progress == 100) {
                Handler_.getInstance().postDelayed(() -> viewGroup.removeView(progressBar), 200);
            }
        }
    }
}
