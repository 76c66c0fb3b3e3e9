/*
 * A horizontal LinearLayout holds the tab views of a DPLTabLayout, draws the selection indicator,
 * an optional 1dp border line and dividers between tabs, and during measurement decides whether
 * the tabs are spread over the available width or left scrollable. The indicator is kept as
 * left/right pixel bounds. They are set directly from a pager position plus offset, or animated
 * from a start to a target. onLayout either recomputes them or restarts a running animation with
 * its remaining time. The parent supplies flags, paints, margins and the content width, and it
 * receives the chosen tab mode, gravity and the current animator.
 */
package com.alibaba.wireless.dpl.component.tab.biz;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.dpl.component.tab.listener.IDPLTabLayout;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.widget.SafeHandler;

import animation.interpolator.BottomMenuInterpolator;

/**
 * 视图容器
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TabViewContainer extends LinearLayout implements IDPLTabLayout {
    /**
     * Owning tab layout: read for drawing flags, paints, tab margin and mode, and written with tab
     * mode, gravity and the indicator animator.
     */
    private DPLTabLayout mParent;
    /**
     * False means the next onMeasure forces each visible child to remeasure at its natural width.
     * It is set true after every measure pass. The handler resets it one second after a measure
     * pass that changed no child widths.
     */
    private boolean mRedoMeasureChildDone;
    private final Paint mSelectedIndicatorPaint;
    private final Paint mDividerPaint;

    private int mSelectedIndicatorHeight;
    private int mSelectedIndicatorColor;

    // 当前选择索引
    private int mSelectedPosition = -1;
    /**
     * Fraction from 0 to 1 of the way from mSelectedPosition toward the next tab. It is supplied
     * by setIndicatorPositionFromTabPosition.
     */
    private float mSelectionOffset;
    /**
     * Indicator bounds in this container's pixels. -1 hides the indicator, because dispatchDraw
     * only draws when left >= 0 and right > left.
     */
    private int mIndicatorLeft = -1;
    private int mIndicatorRight = -1;
    /**
     * Inset on both ends of the drawn indicator. When the parent sets a fixed indicator width,
     * dispatchDraw recomputes it: bounds 100..200 with width 40 give 30, so the line is drawn from
     * 130 to 170.
     */
    private float lineMargin = 0;

    /**
     * Last animator started here. onLayout checks it so a running animation can be restarted after
     * children move.
     */
    private ValueAnimator mCurrentAnimator;

    public TabViewContainer(Context context, DPLTabLayout dplTabIndicator) {
        super(context);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mParent = dplTabIndicator;
        mSelectedIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Used only for the dividers drawn between tabs.
        mDividerPaint.setColor(getResources().getColor(R.color.NeutralColor_N1_5));
    }

    /**
     * 设置指示线位置
     */
    private void setIndicatorPosition(int left, int right) {
        // Only invalidates when a bound actually changes, so animation frames that land on the
        // same pixels cause no redraw.
        if (left != mIndicatorLeft || right != mIndicatorRight) {
            mIndicatorLeft = left;
            mIndicatorRight = right;
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * 更新指示线位置
     */
    private void updateIndicatorPosition() {
        // getChildAt gives null for -1 or any out-of-range index, which leads to the -1 bounds
        // below.
        final View selectedTitle = getChildAt(mSelectedPosition);
        int left, right;
        // gap_s1 widens the indicator past the tab's content view by this amount on each side.
        int delt = getResources().getDimensionPixelSize(R.dimen.gap_s1);

        // A zero width means the tab is not laid out yet. The cast assumes every child is a
        // TabView.
        if (selectedTitle != null && selectedTitle.getWidth() > 0) {
            left = selectedTitle.getLeft() + ((TabView)selectedTitle).getContentView().getLeft() - delt;
            right = selectedTitle.getLeft() + ((TabView)selectedTitle).getContentView().getRight() + delt;

            /**
             * 如果中介选择并且在当前选择的图块之外，则计算指示线位置的插值
             */
            if (mSelectionOffset > 0f && mSelectedPosition < getChildCount() - 1) {
                // 获取下一个选择
                final View nextTitle = getChildAt(mSelectedPosition + 1);
                // 插值指示线
                left = (int)(mSelectionOffset * (nextTitle.getLeft() + ((TabView)nextTitle).getContentView().getLeft() - delt)
                        + (1.0f - mSelectionOffset) * left);
                // The right edge blends the same way as the left. For example, with offset 0.25,
                // current right 200 and next right 400, the result is 0.25*400 + 0.75*200 = 250.
                // The int cast truncates fractions.
                right = (int)(mSelectionOffset * (nextTitle.getLeft() + ((TabView)nextTitle).getContentView().getRight() + delt)
                        + (1.0f - mSelectionOffset) * right);
            }
        } else {
            // Hides the indicator until the selected tab has a width.
            left = right = -1;
        }

        setIndicatorPosition(left, right);
    }

    // 移动切换TAB/VP时执行
    public void animateIndicatorToPosition(final int position, int duration) {
        // Only used to pick the side a long jump starts from.
        final boolean isRtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;
        final View currentTitle = getChildAt(position);
        // An invalid position or a missing content view returns without changing the selection
        // state.
        if (null == currentTitle) {
            return;
        }

        final View contentView = ((TabView)currentTitle).getContentView();
        if (null == contentView) {
            return;
        }
        // The target uses the same edge formula as updateIndicatorPosition, so a later layout pass
        // keeps the indicator where the animation ended.
        int delt = getResources().getDimensionPixelSize(R.dimen.gap_s1);
        final int targetLeft = currentTitle.getLeft() + contentView.getLeft() - delt;
        final int targetRight = currentTitle.getLeft() + contentView.getRight() + delt;

        int startLeft;
        int startRight;

        // For the same or an adjacent tab, the animation starts from the bounds currently drawn.
        if (Math.abs(position - mSelectedPosition) <= 1) {
            startLeft = mIndicatorLeft;
            startRight = mIndicatorRight;
        } else {
            final int offset = DensityUtil2.dp2px(24f);
            // For a longer jump, the indicator starts as a zero-width point 24dp outside the
            // target, on the side the old selection was. In left-to-right layout, moving left from
            // tab 4 to tab 1 with target 100..200 and a 48px offset starts at 248..248 and grows
            // to 100..200.
            if (position < mSelectedPosition ? !isRtl : isRtl) {
                startLeft = startRight = (targetRight + offset);
            } else {
                startLeft = startRight = (targetLeft - offset);
            }
        }

        // If the indicator is already at the target, no animator starts and mSelectedPosition is
        // left unchanged.
        if (startLeft != targetLeft || startRight != targetRight) {
            // The same animator is also stored in the parent's mIndicatorAnimator field.
            ValueAnimator animator = mCurrentAnimator = mParent.mIndicatorAnimator = new ValueAnimator();
            final IntEvaluator intEvaluator = new IntEvaluator();
            animator.setInterpolator(new BottomMenuInterpolator());
            animator.setDuration(duration);
            // Animates a 0..1 fraction through the interpolator. IntEvaluator turns it into pixel
            // bounds on each frame.
            animator.setFloatValues(0, 1);
            final int finalStartLeft = startLeft;
            final int finalStartRight = startRight;
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    final float fraction = ((Float) animator.getAnimatedValue()).floatValue();
                    int left = intEvaluator.evaluate(fraction, finalStartLeft, targetLeft);
                    int right = intEvaluator.evaluate(fraction, finalStartRight, targetRight);
                    setIndicatorPosition(left, right);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animator) {
                    super.onAnimationCancel(animator);
                    // Selection is committed only when the animation is cancelled or ends. Until
                    // then, mSelectedPosition keeps the previous tab.
                    mSelectedPosition = position;
                    mSelectionOffset = 0f;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    mSelectedPosition = position;
                    mSelectionOffset = 0f;
                }
            });
            animator.start();
        }
    }

    /**
     * Returns true if any child, including a hidden one, has no width yet. An empty container
     * returns false.
     */
    public boolean childrenNeedLayout() {
        for (int i = 0, z = getChildCount(); i < z; i++) {
            final View child = getChildAt(i);
            if (child.getWidth() <= 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // The 1dp border goes at the top when tabs sit at the bottom, and at the bottom otherwise.
        if (mParent.mDrawTopBottomLineEnable) {
            if (mParent.mTabBottom) {
                canvas.drawRect(0, 0, getRight(), DensityUtil2.dp2px(1f), mParent.mTopBottomLinePaint);
            } else {
                canvas.drawRect(0, getHeight() - DensityUtil2.dp2px(1f), getRight(), getHeight(), mParent.mTopBottomLinePaint);
            }
        }

        // 确定线条高度
        if (mSelectedIndicatorHeight > 0 && mIndicatorLeft >= 0 && mIndicatorRight > mIndicatorLeft) {
            // Lifts the indicator 1dp when a hold container or border line is present, so it sits
            // above that line.
            int indicatorMargin = 0;
            if (mParent.mHoldContainer != null || mParent.mDrawTopBottomLineEnable) {
                indicatorMargin = DensityUtil2.dp2px(1f);
            }

            if (mParent.getSetupTabIndicatorWidth() > 0) {
                lineMargin = ((mIndicatorRight - mIndicatorLeft) - mParent.getSetupTabIndicatorWidth()) / 2f;
            }

            // Drawn as a bar of mSelectedIndicatorHeight along the bottom edge.
            canvas.drawRect(mIndicatorLeft + lineMargin, getHeight() - mSelectedIndicatorHeight - indicatorMargin,
                    mIndicatorRight - lineMargin, getHeight() - indicatorMargin, mSelectedIndicatorPaint);
        }

        // One divider per adjacent pair, none after the last tab. Each is 2px wide, centered on
        // the tab's right edge, and gap_s4 tall, centered vertically.
        if (getChildCount() >= 2 && mParent.mTabHasDivider) {
            int gap = getResources().getDimensionPixelSize(R.dimen.gap_s4);
            // 确定分隔高度
            for (int r = 0; r < getChildCount() - 1; r++) {
                View tabView = getChildAt(r);
                // For example, a 44px tab with gap 20 gives margin 12, so the divider spans y
                // 12..32.
                int margin = (tabView.getHeight() - gap) / 2;
                canvas.drawRect(tabView.getRight() - 1, tabView.getTop() + margin, tabView.getRight() + 1, tabView.getBottom() - margin, mDividerPaint);
            }
        }
    }

    /**
     * Sums measured widths plus one parent tab margin per child, hidden children included. Widths
     * 80, 100 and 120 with margin 10 give 330.
     */
    public int getChildTabTotalWidth(boolean force) {
        int total = 0;
        final int cCount = getChildCount();
        int[] widthArray = getChildTabWidthArray(force);
        for (int r = 0; r < cCount; r++) {
            total = total + widthArray[r] + mParent.getTabMarginSize();
        }
        return total;
    }

    public int[] getChildTabWidthArray() {
        return getChildTabWidthArray(false);
    }

    /**
     * For example, 2.4 means tab 2 is selected and the pager is 40% of the way to tab 3.
     */
    public float getIndicatorPosition() {
        return mSelectedPosition + mSelectionOffset;
    }

    public int getIndicatorWidth() {
        return mIndicatorRight - mIndicatorLeft;
    }

    public int getIndicatordWidthDelt() {
        return getResources().getDimensionPixelSize(R.dimen.gap_s1);
    }

    /**
     * Uses current measured widths without forcing a remeasure. Returns 0 if no child is visible.
     */
    public int getLargestTabWidth() {
        int taxWidth = 0;
        int cCount = getChildCount();
        int[] widthArray = getChildTabWidthArray();
        for (int r = 0; r < cCount; r++) {
            taxWidth = Math.max(taxWidth, widthArray[r]);
        }
        return taxWidth;
    }

    public int getSelectedIndicatorColor() {
        return mSelectedIndicatorColor;
    }

    public int getSelectedIndicatorHeight() {
        return mSelectedIndicatorHeight;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending flag reset once the view leaves the window.
        handler.removeMessages(0);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Cancelling fires the listener, which sets mSelectedPosition to the cancelled target. The
        // new animation then starts from the current bounds. Remaining time comes from the
        // animated value, so 0.6 of 300ms leaves 120ms.
        if (mCurrentAnimator != null && mCurrentAnimator.isRunning()) {
            // 当前有动画，用剩余时间更新它

            // 取消当前动画，它将被 "cancel()" 设置为 "end()" ，因此设置我们的指示位置
            mCurrentAnimator.cancel();

            final long duration = mCurrentAnimator.getDuration();
            animateIndicatorToPosition(mSelectedPosition,
                    Math.round((1f - ((Float) mCurrentAnimator.getAnimatedValue()).floatValue()) * duration));
        } else {
            // Children may have moved, so bounds are recomputed from the stored position and
            // offset.
            updateIndicatorPosition();
        }
    }

    /**
     * Resets the flag on the main thread so the next measure remeasures children from scratch.
     */
    private SafeHandler handler = new SafeHandler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            mRedoMeasureChildDone = false;
        }
    };

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any measure pass cancels a pending reset; only a pass with no changes schedules a new
        // one.
        handler.removeMessages(0);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only an exact width is handled. Any other mode keeps the plain LinearLayout result.
        if (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.EXACTLY) {
            return;
        }

        if (getChildCount() == 0) {
            return;
        }

        // Finds the nearest DPLTabLayout ancestor. Its measured width minus its insets is the
        // space for tabs. Without one, contentWidth stays 0 and the fill logic is skipped.
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof DPLTabLayout)) {
            parent = parent.getParent();
        }

        int contentWidth = 0;
        if (parent != null) {
            DPLTabLayout outer = (DPLTabLayout)parent;
            contentWidth = outer.getMeasuredWidth() - outer.mContentInsetStart - outer.mContentInsetEnd;
        }

        // The first pass after a reset measures each visible child at its natural width.
        int tabTotalWidth = getChildTabTotalWidth(!mRedoMeasureChildDone);
        mRedoMeasureChildDone = true;

        // In fill mode, mode and gravity become 1 when all tabs fit and 0 otherwise. In the 0 case
        // the row is remeasured with an unconstrained width at its current height.
        if (contentWidth > 0 && mParent.mTabFillViewPort) {
            if (tabTotalWidth <= contentWidth) {
                mParent.setTabMode(1);
                mParent.setTabGravity(1);
            } else {
                mParent.setTabMode(0);
                mParent.setTabGravity(0);
                // 如果TAB可滚动，则需要重新测量高度
                measure(0, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
        }

        boolean remeasure = false;

        // Width redistribution only runs for mode 1 with gravity 1.
        if (mParent.getTabMode() == 1 && mParent.getTabGravity() == 1) {
            int maxWidth = getLargestTabWidth();
            if (maxWidth <= 0) {
                return;
            }

            final int cCount = getChildCount();
            if (contentWidth > 0 && mParent.mTabFillViewPort) {
                // For example, width 360 with 3 tabs and a widest tab of 100 gives 120 each. Since
                // 120*3 <= 360, every tab is set to 120.
                int initWidth = contentWidth / cCount;
                if (initWidth < maxWidth) {
                    initWidth = maxWidth;
                }
                maxWidth = initWidth;
            }
            if (maxWidth * cCount <= contentWidth) {
                for (int i = 0; i < cCount; i++) {
                    LayoutParams lp = (LayoutParams)getChildAt(i).getLayoutParams();
                    if (lp.width != maxWidth || lp.weight != 0) {
                        lp.width = maxWidth;
                        lp.weight = 0;
                        remeasure = true;
                    }
                }
            } else if (contentWidth >= tabTotalWidth) {
                // If the tabs fit but not at equal widths, the spare width is split evenly. The
                // division remainder goes to the first tab with the largest width. Spare 22 over 3
                // tabs gives +8 to that tab and +7 to each other.
                int[] widthArray = getChildTabWidthArray();
                int deltWidth = contentWidth - tabTotalWidth;
                int remain = deltWidth % cCount;
                deltWidth = deltWidth / cCount;
                for (int i = 0; i < widthArray.length; i++) {
                    int targetWidth = widthArray[i];
                    if (targetWidth == maxWidth && remain != 0) {
                        widthArray[i] = targetWidth + remain;
                        remain = 0;
                    }
                    widthArray[i] += deltWidth;
                }
                for (int i = 0; i < cCount; i++) {
                    LayoutParams lp = (LayoutParams)getChildAt(i).getLayoutParams();
                    if (lp.width != widthArray[i] || lp.weight != 0) {
                        lp.width = widthArray[i];
                        lp.weight = 0;
                        remeasure = true;
                    }
                }
            } else {
                // Tabs do not fit at all, so mode and gravity switch to 0 and the parent rebuilds
                // its tab views.
                mParent.setTabMode(0);
                mParent.setTabGravity(0);
                // TAB滚动
                mParent.updateTabViews(false);
                remeasure = true;
            }
            // Changed layout params need another measure pass. Otherwise the flag reset is
            // scheduled one second later.
            if (remeasure) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    }

    /**
     * 设置指示线位置
     */
    public void setIndicatorPositionFromTabPosition(int position, float positionOffset) {
        // Sets the bounds immediately, with no animation, for example while a pager scrolls.
        mSelectedPosition = position;
        mSelectionOffset = positionOffset;
        updateIndicatorPosition();
    }

    /**
     * Ignored whenever the parent sets a fixed indicator width, because dispatchDraw then
     * overwrites the value.
     */
    public void setLineMargin(int margin) {
        lineMargin = margin;
    }

    /**
     * 设置指示线颜色
     */
    public void setSelectedIndicatorColor(int color) {
        // Compared against the paint so that both the stored color and the paint only update, and
        // redraw, on a real change.
        if (mSelectedIndicatorPaint.getColor() != color) {
            mSelectedIndicatorColor = color;
            mSelectedIndicatorPaint.setColor(color);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void setSelectedIndicatorHeight(int height) {
        if (mSelectedIndicatorHeight != height) {
            mSelectedIndicatorHeight = height;
            ViewCompat.postInvalidateOnAnimation(TabViewContainer.this);
        }
    }

    /**
     * Gone or invisible children report 0. With forceMeasure, each visible child is measured with
     * an unspecified width spec and its current height as an exact spec.
     */
    public int[] getChildTabWidthArray(boolean forceMeasure) {
        final int cCount = getChildCount();
        final int[] widthArray = new int[cCount];
        for (int i = 0; i < cCount; i++) {
            final View child = getChildAt(i);

            if (child.getVisibility() == View.VISIBLE) {
                if (forceMeasure) {
                    child.measure(0, MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
                }
                widthArray[i] = child.getMeasuredWidth();
            }
        }
        return widthArray;
    }
}
