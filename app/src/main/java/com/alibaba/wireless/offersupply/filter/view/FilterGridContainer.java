/*
 * Relative layout that limits a grid of filter items to two rows and lets a title click toggle
 * between that collapsed height and the full height. setCount works out the row count and decides
 * whether the arrow and the click toggle are needed. A click flips mExpanded and animates the grid
 * child's height, and GridAnimationListener updates the arrow when the animation ends. The layout
 * must contain children with the arrow, lay_title and lay_grid_container ids, because each path
 * looks them up and uses the result directly.
 */
package com.alibaba.wireless.offersupply.filter.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DensityUtil2;

public class FilterGridContainer extends RelativeLayout {
    private static final int MAX_LINES = 2;

    private int mColumns = 3;
    private int mLines = 0;
    /**
     * Package-visible so ArrowRefreshTask can read it after the animation; it flips before the
     * animation starts.
     */
    boolean mExpanded = false;
    private int itemHeight = DensityUtil2.dipToPixel(40.0F);

    public FilterGridContainer(Context context) {
        this(context, null, 0);
    }

    public FilterGridContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterGridContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void setGridLayoutExpaned() {
        mExpanded = !mExpanded;

        // The flag is flipped first, so expanding runs from two rows to all rows and collapsing
        // runs back; with itemHeight 120 and mLines 3 that is 240 to 360, or 360 to 240.
        ValueAnimator va = ValueAnimator.ofInt(mExpanded ? itemHeight *2 : mLines * itemHeight,mExpanded ?  mLines * itemHeight: itemHeight*2);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    String val = animation.getAnimatedValue() + "";
                    int v = Integer.parseInt(val);
                    View p = findViewById(R.id.lay_grid_container);
                    // Each frame replaces the grid child's params with new ones at the animated
                    // height; any exception is printed and that frame is skipped.
                    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, v);

                    p.setLayoutParams(params);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        va.addListener(new GridAnimationListener(this));
        va.setDuration(300);
        va.start();
    }

    public void setCount(int count, int type) {
        if (type == 1) {
            itemHeight = DensityUtil2.dipToPixel(40.0F);
        } else if (type == 2) {
            itemHeight = DensityUtil2.dipToPixel(60.0F);
        }
        // Ceiling division: 7 items over 3 columns gives 2 + 1 = 3 rows, which exceeds MAX_LINES,
        // while 6 items give exactly 2 and keep wrap-content height.
        mLines = count / mColumns + (count % mColumns > 0 ? 1 : 0);
        if (mLines > MAX_LINES) {
            findViewById(R.id.arrow).setVisibility(View.VISIBLE);
            // Installed again on each call with more than two rows, replacing the previous
            // listener.
            findViewById(R.id.lay_title).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setGridLayoutExpaned();
                }
            });
            if (mExpanded) {
                ((ImageView)findViewById(R.id.arrow)).setImageResource(R.drawable.forward_filter_contract);
            }
            else {
                ((ImageView)findViewById(R.id.arrow)).setImageResource(R.drawable.forward_filter_expand);
            }
            // When already expanded, the current height is left as it is rather than reset to two
            // rows.
            if (!mExpanded) {
                View p = findViewById(R.id.lay_grid_container);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight * 2);
                p.setLayoutParams(params);
            }
        }
        else {
            findViewById(R.id.arrow).setVisibility(View.GONE);
            View p = findViewById(R.id.lay_grid_container);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            p.setLayoutParams(params);
        }
    }
}
