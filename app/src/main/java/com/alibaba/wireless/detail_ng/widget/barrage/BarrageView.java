/*
 * A ViewGroup that lines up item views vertically or horizontally and shifts them by one item step
 * each time an item is added with animation, giving a scrolling feed. Callers supply views through
 * BarrageListener: initDatas stores the listener and adds each initial datum without animation,
 * and addData asks the listener for a view, appends it, and then either animates or trims at once.
 * During an animation, currentPosition runs from 0 to 1000 and onLayout turns it into a pixel
 * shift of one item plus spacing. Once there are more than maxItemCount children, the oldest child
 * fades and is removed. When the animation ends, the listener is asked for the next datum, which
 * keeps the feed moving.
 */
package com.alibaba.wireless.detail_ng.widget.barrage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.wireless.util.DensityUtil2;

import java.util.List;

public class BarrageView extends ViewGroup {
    private int orientation = LinearLayout.VERTICAL;
    /**
     * Width floor in pixels for horizontal mode. It is set by setInitWidth and only grows in
     * onMeasure.
     */
    private int maxMeasureWidth = 0;
    private BarrageListener barrageListener;
    private ValueAnimator animator;
    /**
     * Progress of the current step on a 0..1000 scale, read by onLayout to offset the children.
     */
    private int currentPosition;
    private long animationDurationMs = 1000;
    /**
     * Used directly as pixels in measure and layout; the default is 20 dp converted to pixels, and
     * the setter stores its argument unconverted.
     */
    private int itemSpacingDp = DensityUtil2.dp2px(20);
    /**
     * Set on detach and never cleared, so later animation ends stop asking for more data.
     */
    private boolean detachedWindow;
    /**
     * When the child count exceeds this, the oldest child (index 0) is removed.
     */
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

    /**
     * @param maxItemCount 外部控制最大显示的数量
     */
    public void setMaxItemCount(int maxItemCount) {
        this.maxItemCount = maxItemCount;
    }

    /**
     * @param barrageOrientation 外部控制竖向滚动还是横向
     */
    public void setOrientation(int barrageOrientation) {
        orientation = barrageOrientation;
    }

    /**
     * @param animationDurationMs 外部控制滚动的时间
     */
    public void setAnimationDurationMs(long animationDurationMs) {
        this.animationDurationMs = animationDurationMs;
    }

    /**
     * @param itemSpacingDp 外部控制Item的间距
     */
    public void setItemSpacingDp(int itemSpacingDp) {
        this.itemSpacingDp = itemSpacingDp;
    }

    /**
     * @param initWidth 外部控制整体控件宽度,做到不抖动
     */
    public void setInitWidth(int initWidth) {
        // The argument is in dp and is converted to pixels.
        maxMeasureWidth = DensityUtil2.dp2px(initWidth);
    }

    /**
     * @param initPosition 外部控制开始展示的index
     */
    public void setInitPosition(int initPosition) {
        this.currentPosition = initPosition;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = 0;
        int height = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (orientation == LinearLayout.VERTICAL) {
                width = Math.max(width, child.getMeasuredWidth());
                // Vertical height is the sum of child heights with spacing between them; two 40px
                // children with 20px spacing give 100.
                height += i == 0 ? child.getMeasuredHeight() : itemSpacingDp + child.getMeasuredHeight();
            } else {
                height = Math.max(height, child.getMeasuredHeight());
                if (i == 0) {
                    width += child.getMeasuredWidth();
                } else if (i != childCount - 1) {
                    width += itemSpacingDp + child.getMeasuredWidth();
                }
            }
        }
        if (orientation == LinearLayout.VERTICAL) {
            setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : width,
                    heightMode == MeasureSpec.EXACTLY ? heightSize : height);
        } else {
            int measureWidth = widthMode == MeasureSpec.EXACTLY ? widthSize : width;
            int measureHeight = heightMode == MeasureSpec.EXACTLY ? heightSize : height;
            // Horizontal width never shrinks below earlier measurements, so items of differing
            // width do not make the view resize back and forth.
            maxMeasureWidth = Math.max(maxMeasureWidth, measureWidth);
            setMeasuredDimension(maxMeasureWidth, measureHeight);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int height = getHeight();
        float mItemMoveHeight = 0;
        if (childCount > 0) {
            View childAt = getChildAt(childCount - 1);
            // One step is the newest child's height (or width) plus spacing, divided by 1000 to
            // give pixels per progress unit. For a 40px child with 20px spacing that is 0.06, so
            // currentPosition 500 shifts by 30px.
            int itemHeight = (orientation == LinearLayout.VERTICAL ? childAt.getMeasuredHeight() : childAt.getMeasuredWidth()) + itemSpacingDp;
            mItemMoveHeight = itemHeight / 1000f;
        }
        // vertical layout starts from the top edge; horizontal resets the offset on the last child
        int offset = 0;
        // Lays out from the newest (last) child to the oldest, placing each relative to the child
        // after it.
        for (int i = childCount - 1; i >= 0; i--) {
            View childAt = getChildAt(i);
            int width = childAt.getMeasuredWidth();
            int height1 = childAt.getMeasuredHeight();
            if (orientation == LinearLayout.VERTICAL) {
                // The newest child's bottom sits at the view height plus the step still remaining:
                // at 1000 it rests on the bottom edge, at 0 it sits one full step lower. Each
                // older child ends above the next one by that child's height plus spacing.
                offset = i == childCount - 1 ?
                        offset + height + (int) ((1000 - currentPosition) * mItemMoveHeight) :
                        offset - (getChildAt(i + 1).getMeasuredHeight() + itemSpacingDp);
                //进行布局
                childAt.layout(0, offset - height1, width, offset);
            } else {
                // The newest child starts at minus one step when progress is 0 and at 0 when it is
                // 1000; older children follow to its right.
                offset = i == childCount - 1 ?
                        (int) ((currentPosition - 1000) * mItemMoveHeight) :
                        (offset += getChildAt(i + 1).getMeasuredWidth() + itemSpacingDp);
                childAt.layout(offset, 0, width + offset, height1);
            }
        }
    }




    private void startAnimationWithItem(final View childItemView) {
        // Integer progress 0..1000, shared with onLayout through currentPosition.
        animator = ValueAnimator.ofInt(0, 1000);
        animator.setDuration(animationDurationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                currentPosition = animatedValue;
                float scale = currentPosition / 1000f;
                // Fades the oldest child only when it is surplus, so it disappears as it leaves.
                if (getChildCount() > maxItemCount) {
                    getChildAt(0).setAlpha(1f - scale);
                }
                // Each frame re-runs onLayout with the new progress.
                requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (getChildCount() > maxItemCount) {
                    removeViewAt(0);
                }
                childItemView.setAlpha(1);
                if (barrageListener != null) {
                    // Returns early once detached, which also skips setting currentPosition below.
                    if (detachedWindow) return;
                    barrageListener.onAddNextData();
                }
                // Holds progress at 1000 so the next layout keeps the newest child at its final
                // spot.
                currentPosition = 1000;
            }
        });
        animator.start();
    }

    /**
     * @param data 添加具体的一个Data数据, isAnimation 是否带Item移动的动画
     */
    public boolean addData(Object data, boolean isAnimation) {
        // Needs a listener, a positive maxItemCount and non-null data.
        boolean isInitData = barrageListener != null && maxItemCount > 0 && data != null;
        // Adds are refused while an animation runs; the false result tells the caller the datum
        // was dropped.
        boolean isAnimating = animator != null && animator.isRunning();
        if (isInitData && !isAnimating) {
            // A null view from the listener adds nothing and returns false.
            View itemView = barrageListener.onCreateItemView(getContext(), data);
            if (itemView != null) {
                addView(itemView);
                if (isAnimation) {
                    startAnimationWithItem(itemView);
                } else {
                    //删除掉最先进入的一个View,移动位置量置0
                    if (getChildCount() > maxItemCount) {
                        removeViewAt(0);
                    }
                    // Progress 0: in vertical mode the newest child is laid out one step below the
                    // bottom edge.
                    currentPosition = 0;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * @param initDatas        外部传入弹幕数据
     * @param barrageListener 监听器
     */
    public void initDatas(List<Object> initDatas, BarrageListener barrageListener) {
        this.barrageListener = barrageListener;
        if (initDatas != null && barrageListener != null) {
            // Clears old children before adding. With a null list or listener nothing is cleared,
            // but the listener is still replaced.
            removeAllViews();
            for (int i = 0; i < initDatas.size(); i++) {
                Object data = initDatas.get(i);
                // Each datum is added without animation, trimming as it goes: with maxItemCount 2
                // and five items, only the last two remain.
                addData(data, false);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detachedWindow = true;
    }

    public interface BarrageListener {
        /**
         * Returning null skips the datum.
         */
        View onCreateItemView(Context context, Object data);

        /**
         * Called when an animated add finishes while the view is still attached; this is where the
         * next item is fed in.
         */
        void onAddNextData();
    }
}
