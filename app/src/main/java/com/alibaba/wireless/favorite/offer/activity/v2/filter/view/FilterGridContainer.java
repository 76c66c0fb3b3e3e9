/*
 * Layout that holds a three-column filter grid and collapses it to two rows when the tags need
 * more than two rows. setCount computes the row count from the item count and style. It sets up
 * the arrow and the title click for large grids. Clicking the title flips mExpanded and animates
 * the grid height, and ExpandAnimatorListener updates the arrow once the animation ends.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.filter.view;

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
     * Package-private so ArrowIconUpdater can read it after the animation.
     */
    boolean mExpanded = false;
    /**
     * Pixel height of one grid row; setCount can replace it.
     */
    private int itemHeight = DensityUtil2.dipToPixel(40.0F);

    // Animates the grid height between two rows and all rows.
    private void setGridLayoutExpaned() {
        // The flag flips before animating, so a true value here means we are now expanding. For
        // example, 3 rows of 40dp animate from 80dp to 120dp (in pixels), and back when
        // collapsing.
        boolean reverse = !mExpanded;
        mExpanded = reverse;
        ValueAnimator animator = ValueAnimator.ofInt( reverse ? itemHeight * 2 : mLines * itemHeight, reverse ? mLines * itemHeight : itemHeight * 2);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    // The animated value is converted to an int through its string form.
                    int value = Integer.parseInt(animation.getAnimatedValue() + "");
                    // A width of -1 is MATCH_PARENT; only the height follows the animation.
                    FilterGridContainer.this.findViewById(R.id.lay_grid_container).setLayoutParams(new RelativeLayout.LayoutParams(-1, value));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        animator.addListener(new ExpandAnimatorListener(this));
        animator.setDuration(300);
        animator.start();
    }

    public FilterGridContainer(Context context) {
        this(context, null);
    }

    public FilterGridContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterGridContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * viewStyle 1 gives 40dp rows and 2 gives 60dp rows. Any other value keeps the previous
     * height.
     */
    public void setCount(int count, int viewStyle) {
        if(viewStyle == 1) {
            itemHeight = DensityUtil2.dipToPixel(40.0F);
        } else if(viewStyle == 2) {
            itemHeight = DensityUtil2.dipToPixel(60.0F);
        }

        // Ceiling division: 7 items over 3 columns gives 2 + 1 = 3 rows, and 0 items gives 0 rows.
        mLines = (count / mColumns) + (count % mColumns > 0 ? 1 : 0);

        if (mLines > 2) {
            findViewById(R.id.arrow).setVisibility(VISIBLE);
            findViewById(R.id.lay_title).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setGridLayoutExpaned();
                }
            });
            if (mExpanded) {
                ((ImageView) findViewById(R.id.arrow)).setImageResource(R.drawable.fav_filter_contract);
            } else {
                ((ImageView) findViewById(R.id.arrow)).setImageResource(R.drawable.fav_filter_expand);
            }

            // When already expanded, the current full height is left alone rather than being reset
            // to two rows.
            if (!mExpanded) {
                findViewById(R.id.lay_grid_container).setLayoutParams(new RelativeLayout.LayoutParams(-1, itemHeight * 2));
            }

        } else {
            // Two rows or fewer need no toggle, so the grid just wraps its content.
            findViewById(R.id.arrow).setVisibility(GONE);
            findViewById(R.id.lay_grid_container).setLayoutParams(new RelativeLayout.LayoutParams(-1, LayoutParams.WRAP_CONTENT));
        }
    }
}
