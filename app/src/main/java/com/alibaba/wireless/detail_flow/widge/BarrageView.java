/*
 * Shows a rolling stack of item views, where each new item slides in and pushes the older ones
 * along. The views are built by a BarrageListener. addData appends a child and, when animated,
 * drives currentPosition from 0 to 1000. onLayout turns that value into a pixel offset for every
 * child, and the oldest child fades out. When the animation ends, the oldest child is dropped once
 * there are more than maxItemCount children, and onAddNextData asks the listener for the next
 * item. Only one animation runs at a time, because addData refuses new data while one is running.
 */
package com.alibaba.wireless.detail_flow.widge;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.util.DisplayUtil;

import java.util.List;

public class BarrageView extends ViewGroup {
    public interface BarrageListener {
        View onCreateItemView(Context context, Object data);

        void onAddNextData();
    }

    /**
     * Any other orientation value is treated as horizontal in measure and layout.
     */
    private static final int VERTICAL = 1;

    private ValueAnimator animator;
    private BarrageListener barrageListener;
    private boolean detachedWindow;
    private int orientation = VERTICAL;
    private int maxMeasureWidth = 0;
    private long animationDurationMs = 1000;
    /**
     * Although the name says dp, this is used as pixels in measure and layout. The default is
     * already converted, and callers pass converted values.
     */
    private int itemSpacingDp = DisplayUtil.dipToPixel(20.f);
    /**
     * Slide progress from 0 to 1000. At 1000 the newest child rests in its final place, and at 0
     * it sits one item plus one spacing beyond the edge.
     */
    private int currentPosition;
    private int maxItemCount = 2;

    public BarrageView(Context context) {
        this(context, null);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxItemCount(int maxItemCount) {
        this.maxItemCount = maxItemCount;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setItemSpacingDp(int itemSpacingDp) {
        this.itemSpacingDp = itemSpacingDp;
    }

    public void setInitPosition(int position) {
        this.currentPosition = position;
    }

    /**
     * Horizontal measuring never reports a width below this value.
     */
    public void setInitWidth(int initWidthDp) {
        this.maxMeasureWidth = DisplayUtil.dipToPixel(initWidthDp);
    }

    public void setAnimationDurationMs(long animationDurationMs) {
        this.animationDurationMs = animationDurationMs;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = 0;
        int height = 0;

        // Vertically, the height is the sum of the child heights with one spacing between
        // neighbours, and the width is that of the widest child. Horizontally, the roles are
        // reversed.
        int itemCount = getChildCount();
        for (int i = 0; i < itemCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (orientation == VERTICAL) {
                width = Math.max(width, child.getMeasuredWidth());
                if (i == 0) {
                    height += child.getMeasuredHeight();
                } else {
                    height += child.getMeasuredHeight() + itemSpacingDp;

                }
            } else {
                height = Math.max(height, child.getMeasuredHeight());
                if (i == 0) {
                    width += child.getMeasuredWidth();
                } else if (i != itemCount - 1) {
                    width += child.getMeasuredWidth() + itemSpacingDp;
                }
            }
        }

        if (orientation == VERTICAL) {
            if (widthMode == MeasureSpec.EXACTLY) {
                width = widthSize;
            }
            if (heightMode == MeasureSpec.EXACTLY) {
                height = heightSize;
            }
            setMeasuredDimension(width, height);
        } else {
            if (widthMode == MeasureSpec.EXACTLY) {
                width = widthSize;
            }
            if (heightMode == MeasureSpec.EXACTLY) {
                height = heightSize;
            }
            // 横向时宽度只增不减
            maxMeasureWidth = Math.max(maxMeasureWidth, width);
            setMeasuredDimension(maxMeasureWidth, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int itemCount = getChildCount();
        int height = getHeight();

        float pixelPerPosition = 0;
        if (itemCount > 0) {
            View itemView = getChildAt(itemCount - 1);
            if (orientation == VERTICAL) {
                // One step of currentPosition moves items by a thousandth of the newest item's
                // size plus spacing. For example, height 60 and spacing 20 give 0.08 px per step.
                pixelPerPosition = (itemView.getMeasuredHeight() + itemSpacingDp) / 1000.0f;
            } else {
                pixelPerPosition = (itemView.getMeasuredWidth() + itemSpacingDp) / 1000.0f;
            }
        }

        int cl = 0;
        int ct = 0;
        // Children are placed from the newest (last index) to the oldest, each one offset from the
        // child after it.
        for (int i = itemCount - 1; i >= 0; i--) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (orientation == VERTICAL) {
                if (i == itemCount - 1) {
                    // The newest child's bottom is placed at height + (1000 - currentPosition) *
                    // pixelPerPosition. With the numbers above, position 0 puts its bottom 80 px
                    // below the view, 500 puts it 40 px below, and 1000 puts it exactly at the
                    // view's bottom.
                    ct = ct + height + ((int) ((1000 - currentPosition) * pixelPerPosition));
                } else {
                    View nextView = getChildAt(i + 1);
                    // Each older child is placed one item height plus spacing above its newer
                    // neighbour. For example, a bottom at H gives the next child a bottom at H -
                    // 80.
                    ct -= (nextView.getMeasuredHeight() + itemSpacingDp);
                }
                child.layout(0, ct - childHeight, childWidth, ct);
            } else {
                if (i == itemCount - 1) {
                    // Horizontally, the newest child starts (currentPosition - 1000) *
                    // pixelPerPosition from the left, negative until the slide ends. Older
                    // children follow to its right.
                    cl = (int) ((currentPosition - 1000) * pixelPerPosition);
                } else {
                    View nextView = getChildAt(i + 1);
                    cl += nextView.getMeasuredWidth() + itemSpacingDp;
                }
                child.layout(cl, 0, cl + childWidth, childHeight);
            }
        }
    }

    public void initDatas(List<Object> list, BarrageListener listener) {
        barrageListener = listener;
        // The listener is stored before the null check, so a null list still registers it without
        // touching the current children.
        if (list == null || listener == null) {
            return;
        }

        // Items added here are not animated, so each add leaves at most maxItemCount children,
        // e.g. 2 with the default of 2.
        removeAllViews();
        for (Object data : list) {
            addData(data, false);
        }
    }

    public boolean addData(Object data, boolean withAnimation) {
        // Adding is refused when there is no listener, maxItemCount is not positive, data is null,
        // a slide is still running, or the listener returns no view.
        boolean hasNeededConfig = barrageListener != null && maxItemCount > 0 && data != null;
        boolean animatorRunning = animator != null && animator.isRunning();
        if (!hasNeededConfig || animatorRunning) {
            return false;
        }

        View addView = barrageListener.onCreateItemView(getContext(), data);
        if (addView == null) {
            return false;
        }

        addView(addView);
        if (withAnimation) {
            startAnimationWithItem(addView);
        } else {
            // Without animation, the oldest child is removed at once, and the position resets to 0
            // with no slide.
            if (getChildCount() > maxItemCount) {
                removeViewAt(0);
            }
            currentPosition = 0;
        }
        return true;
    }

    private void startAnimationWithItem(final View newItemView) {
        // 1000 matches the scale that onLayout uses to turn currentPosition into pixels.
        animator = ValueAnimator.ofInt(0, 1000);
        animator.setDuration(animationDurationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentPosition = (Integer) animation.getAnimatedValue();

                float alpha = currentPosition / 1000.0f;
                int count = getChildCount();
                // The oldest child fades only while it is surplus, i.e. when it will be removed
                // when the slide ends.
                if (count > maxItemCount) {
                    getChildAt(0).setAlpha(1.0f - alpha);
                }

                requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // This removal trims only one child, so the count returns to maxItemCount after
                // each animated add.
                if (getChildCount() > maxItemCount) {
                    removeViewAt(0);
                }
                newItemView.setAlpha(1.0f);
                if (barrageListener != null) {
                    // Once detached, the view stops asking for more data, which ends the feed
                    // loop. In that case currentPosition is left at its last animated value.
                    if (detachedWindow) {
                        return;
                    }
                    barrageListener.onAddNextData();
                }
                currentPosition = 1000;
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The flag is never cleared, so a view that is reattached stays silent.
        detachedWindow = true;
    }
}
