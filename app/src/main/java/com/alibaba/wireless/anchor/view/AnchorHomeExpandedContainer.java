/*
 * Shows a task grid inside a block that can be collapsed and expanded. setCount computes the line
 * count, wires clicks on the task button and the unfinished-task block, and sets the container
 * height, arrow, label and background for the current state. Each click flips mExpanded, notifies
 * the ExpandListener and animates the grid container's height over 300 ms. Child views are found
 * by id, so the layout must already hold them when setCount runs or a click arrives.
 */
package com.alibaba.wireless.anchor.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.component.GridLayout;

public class AnchorHomeExpandedContainer extends RelativeLayout {
    /**
     * Stays 1, so mLines always equals the count passed to setCount.
     */
    private int mColumns = 1;
    private int mLines = 0;
    /**
     * With this at 0, any count of 1 or more takes the collapsible branch, and the collapsed
     * height is 0 × itemHeight = 0.
     */
    private  static final int MAX_LINES= 0;
    /**
     * Starts collapsed and changes only through setGridLayoutExpaned; setCount reads it but never
     * resets it.
     */
    private boolean mExpanded = false;
    private ExpandListener expandListener;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public AnchorHomeExpandedContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AnchorHomeExpandedContainer(Context context) {
        this(context, null);
    }

    public AnchorHomeExpandedContainer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * Pixel height per grid row: 40dp by default, or 60dp when setCount is given two columns.
     */
    private int itemHeight = DisplayUtil.dipToPixel(40);
    public void setCount(int count, int column) {
        // Any column value other than 1 or 2 keeps the previous itemHeight.
        if (column == 1) {
            itemHeight = DisplayUtil.dipToPixel(40);
        } else if (column == 2) {
            itemHeight = DisplayUtil.dipToPixel(60);
        }
        // This is a ceiling division: with mColumns 1, a count of 5 gives 5 + 0 = 5 lines, and a
        // count of 0 gives 0, which goes to the wrap-content branch.
        mLines = count / mColumns + ((count % mColumns > 0) ? 1 : 0);
        if (mLines > MAX_LINES) {
            View taskButton = findViewById(R.id.view_task);
            View unfinishedLay = findViewById(R.id.unfinished_task_lay);
            // Both the label and the unfinished-task block toggle expansion, and each setCount
            // call replaces their previous listener.
            View.OnClickListener listener = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnchorHomeExpandedContainer.this.setGridLayoutExpaned();
                }
            };
            if (taskButton != null) {
                taskButton.setOnClickListener(listener);
            }
            if (unfinishedLay != null) {
                unfinishedLay.setOnClickListener(listener);
            }
            // When already expanded, the height set by the last animation is kept, so a recount
            // does not collapse the grid.
            if (!this.mExpanded) {
                View lay = findViewById(R.id.lay_grid_container);
                if (lay != null) {
                    // A new LayoutParams replaces any rules or margins the container had in its
                    // parent.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MAX_LINES * itemHeight);
                    lay.setLayoutParams(params);
                }
            }
        } else {
            // With no items, the container wraps its content instead of being clipped.
            View lay = findViewById(R.id.lay_grid_container);
            if (lay != null) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lay.setLayoutParams(params);
            }
        }
        View unfinishedLay = findViewById(R.id.unfinished_task_lay);
        ImageView image = (ImageView) findViewById(R.id.anchor_arrow);
        TextView text = (TextView) findViewById(R.id.view_task);
        // Arrow, label and background are updated only when all three views are present.
        if (unfinishedLay != null && image != null && text != null) {
            if (this.mExpanded) {
                unfinishedLay.setBackgroundColor(Color.parseColor("#FFFFFF"));
                int dp12 = DisplayUtil.dipToPixel(12);
                // Only the bottom padding changes (12dp expanded, 22dp collapsed); the other sides
                // keep their current values.
                unfinishedLay.setPadding(unfinishedLay.getPaddingLeft(), unfinishedLay.getPaddingTop(), unfinishedLay.getPaddingRight(), dp12);
                image.setImageResource(R.drawable.view_task_triangle_up);
                text.setText("\u6536\u8d77\u4efb\u52a1");
            } else {
                unfinishedLay.setBackground(getResources().getDrawable(R.drawable.anchor_task_bg2));
                int dp22 = DisplayUtil.dipToPixel(22);
                unfinishedLay.setPadding(unfinishedLay.getPaddingLeft(), unfinishedLay.getPaddingTop(), unfinishedLay.getPaddingRight(), dp22);
                image.setImageResource(R.drawable.view_task_triangle_down);
                text.setText("\u5411\u4e0b\u5c55\u5f00\u67e5\u770b\u4efb\u52a1");
            }
        }

        // The grid is cast and configured without a null check, so the layout must contain a
        // GridLayout with this id or setCount throws.
        GridLayout layout = (GridLayout) findViewById(R.id.gridlayout);
        layout.setSpace(false);
        layout.setVerticalSpace(0);
        layout.setStandard(true);
        layout.setRowNum(1);
    }

    private void setGridLayoutExpaned() {
        // The state flips before the listener runs, so onExpand receives the new state.
        this.mExpanded = !this.mExpanded;
        if (expandListener!=null) {
            expandListener.onExpand(mExpanded);
        }
        ViewGroup grid = (ViewGroup) findViewById(R.id.gridlayout);
        int startValue = 0;
        int endValue = 0;
        if (grid != null) {
            View lay = findViewById(R.id.lay_grid_container);
            // The target height is the grid's current height plus the container's vertical
            // padding. For example, a 200px grid with 8px top and bottom padding gives 216.
            endValue = grid.getHeight();
            if (lay != null) {
                endValue = endValue + lay.getPaddingBottom()+lay.getPaddingTop();
            }
        }
        // Expanding animates 0 → 216 in that example, and collapsing animates 216 → 0.
        startValue = this.mExpanded ? 0 : endValue;
        endValue = this.mExpanded ? endValue : 0;
        View unfinishedLay = findViewById(R.id.unfinished_task_lay);
        ImageView image = (ImageView) findViewById(R.id.anchor_arrow);
        TextView text = (TextView) findViewById(R.id.view_task);
        if (unfinishedLay != null && image != null && text != null) {
            if (this.mExpanded) {
                // On expand, the white background is applied at once; on collapse, the drawable
                // background is applied only in onAnimationEnd.
                unfinishedLay.setBackgroundColor(Color.parseColor("#FFFFFF"));
                image.setImageResource(R.drawable.view_task_triangle_up);
                text.setText("\u6536\u8d77\u4efb\u52a1");
            } else {
                image.setImageResource(R.drawable.view_task_triangle_down);
                text.setText("\u5411\u4e0b\u5c55\u5f00\u67e5\u770b\u4efb\u52a1");
            }
        }
        ValueAnimator animation = ValueAnimator.ofInt(startValue, endValue);
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    // The animated Integer is read back through its string form; any parse or
                    // layout error is printed and that frame is skipped.
                    String animatedText = animation.getAnimatedValue()+"";
                    int value = Integer.parseInt(animatedText);
                    View lay = findViewById(R.id.lay_grid_container);
                    if (lay != null) {
                        // Each frame installs new params with the animated height, so after
                        // expanding, the container keeps a fixed pixel height rather than wrap
                        // content.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, value);
                        lay.setLayoutParams(params);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        animation.addListener(new AnimatorListenerAdapter() {
            // Reads mExpanded when the animation ends, so a toggle made during the animation
            // decides the final background.
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                View unfinishedLay = findViewById(R.id.unfinished_task_lay);
                if (unfinishedLay != null) {
                    if (mExpanded) {
                        unfinishedLay.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    } else {
                        unfinishedLay.setBackground(getResources().getDrawable(R.drawable.anchor_task_bg2));
                    }
                }

            }
        });
        animation.setDuration(300L);
        animation.start();
    }

    /**
     * A single listener; a new call replaces the previous one, and null stops notifications.
     */
    public void setExpandListener(ExpandListener listener) {
        this.expandListener = listener;
    }

    /**
     * Called on every click with the state after the toggle.
     */
    public interface ExpandListener{
        public void onExpand(boolean expaned);
    }
}
