/*
 * Grade progress bar. Its width is current/total of the screen width minus a 50 dp margin on each
 * side. When current reaches 90% of total, the current label is hidden, the total label shows
 * "current/total", and the bar gets a flat colour. Below that, the bar's original background comes
 * back and the two labels show their numbers separately. The final width is clamped: above 90% of
 * the space snaps to full, and below 10% is raised to 10%.
 */
package com.alibaba.wireless.winport.uikit.widget.index;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.windvane.winport.common.ConvertHelper;
import com.alibaba.wireless.winport.R;

public class WNIndexGradeProgressBar extends LinearLayout {
    // left_margin 50 dp
    private final int MARGIN_LEFT = 50;
    // total progress
    private TextView mTotal;
    // current progress
    private TextView mCurrent;
    // progress view
    private View mProgress;
    // background of the progress view as inflated from the layout
    private Drawable mProgressBackground;

    public WNIndexGradeProgressBar(Context context) {
        super(context);
        init(context);
    }

    public WNIndexGradeProgressBar(Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNIndexGradeProgressBar(Context context,  @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_wn_index_progress_bar_layout, this, true);
        mProgress = findViewById(R.id.widget_wn_home_progress_bar_progress);
        mProgressBackground = mProgress.getBackground();
        mTotal = (TextView) findViewById(R.id.widget_wn_home_progress_bar_total);
        mCurrent = (TextView) findViewById(R.id.widget_wn_home_progress_bar_current);
    }

    /**
     * Worked example, if 50 dp converts to 150 px on a 1080 px wide screen: the available width is
     * 1080 - 300 = 780. For 30/100 the bar is 0.3 * 780 = 234 px and both labels show. For 95/100
     * it is 741 px, which is above 702, so it becomes 780 and the label reads "95/100".
     */
    public void setProgress(int current, int total) {
        // divisor only; the displayed total keeps the passed value
        int totalProgress = total;
        // Only guards the division. With 0/0, the 90% check uses the original zero, so 0 >= 0
        // takes the near-complete branch, and the 0 px width is raised to 78.
        if (totalProgress == 0) {
            totalProgress = 1;
        }
        int width = getResources().getDisplayMetrics().widthPixels;
        int allAvailableTotalWidth = width - ConvertHelper.dpToPx(getContext(), MARGIN_LEFT) * 2;
        int progressWidth = (int)((current * 1.0f / totalProgress) * allAvailableTotalWidth);
        // Compares with the unguarded total, so any total of zero or less, with a non-negative
        // current, counts as near complete.
        if (current >= 0.9f * total) {
            mCurrent.setVisibility(GONE);
            mProgress.setBackground(new ColorDrawable(Color.parseColor("#fee7a9")));
            mTotal.setText(String.valueOf(current + "/" + total));
        } else {
            mCurrent.setVisibility(VISIBLE);
            mProgress.setBackground(mProgressBackground);
            mCurrent.setText(String.valueOf(current));
            mTotal.setText(String.valueOf(total));
        }

        // The two clamps run in this order. A width above 90% becomes full width; one under 10%
        // becomes exactly 10%.
        if (progressWidth > allAvailableTotalWidth * 0.9f) {
            progressWidth = allAvailableTotalWidth;
        }

        if (progressWidth < allAvailableTotalWidth * 0.1f) {
            progressWidth = (int)(allAvailableTotalWidth * 0.1);
        }
        // Width is the clamped pixel value; -2 is WRAP_CONTENT for the height. New params replace
        // whatever the layout gave the view.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(progressWidth, -2);
        mProgress.setLayoutParams(layoutParams);
    }
}
