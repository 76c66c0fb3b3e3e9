/*
 * A horizontal row of tab views that draws the selected-tab indicator, an optional 1dp top or
 * bottom border line and vertical dividers between tabs. In onMeasure it also decides whether the
 * tabs share the available width or switch the owning DPLTabLayoutV2 to its other tab mode. The
 * indicator bounds live in mIndicatorLeft and mIndicatorRight. They are set either from a paging
 * offset (setIndicatorPositionFromTabPosition into updateIndicatorPosition) or frame by frame by
 * animateIndicatorToPosition, and both paths go through setIndicatorPosition, which schedules the
 * redraw that onDraw uses. The parent layout is read for flags, paint and margins, and is written
 * for tab mode, gravity and mIndicatorAnimator.
 */
package com.alibaba.wireless.dpl.component.tab.biz;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import animation.interpolator.BottomMenuInterpolator;

import com.alibaba.wireless.R;
import com.alibaba.wireless.dpl.component.tab.listener.IDPLTabLayout;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.widget.SafeHandler;

/**
 * Every child is cast to TabViewV2, and the indicator is sized from that child's content view
 * bounds, so only TabViewV2 instances may be added here.
 */
@TargetApi(11)
public class TabViewContainerV2 extends LinearLayout implements IDPLTabLayout {

    /**
     * Indicator thickness in pixels; onDraw draws no indicator while this is 0 or less.
     */
    private int mSelectedIndicatorHeight;
    /**
     * One paint is shared by every indicator style; onDraw swaps its shader and shadow layer on
     * each pass to match the active style.
     */
    private final Paint mSelectedIndicatorPaint;
    /**
     * Kept in step with the paint only by setSelectedIndicatorColor; it stays 0 until that setter
     * changes the colour.
     */
    private int mSelectedIndicatorColor;
    private boolean mSelectedIndicatorRoundGradient = false;//高亮状态tab底部固定背景块高亮色渐变
    private int mSelectedIndicatorRoundCorner = 0;//高亮状态tab底部固定背景块圆角
    private boolean mSelectedIndicatorGradient = false;//是否底部固定背景块高亮色渐变
    /**
     * Lifts the indicator off the bottom edge: the bar spans from height - indicatorHeight - delta
     * down to height - delta.
     */
    private int mSelectedIndicatorVerticalDelta = 0;

    //手动配置tab指示器配置
    private int mSelectedIndicatorHorizontalDelta = Integer.MIN_VALUE; //tab指示器 x轴偏移量
    /**
     * mSelectedIndicatorHorizontalDelta starts at Integer.MIN_VALUE, so any negative value means
     * unset; only values >= 0 replace the gap_s1 padding. A positive mSelectedIndicatorWidth makes
     * onDraw centre a bar of exactly that width.
     */
    private int mSelectedIndicatorWidth;//tab指示器宽度

    private final Paint mDividerPaint;//tab之间的分割竖线paint

    /**
     * -1 means nothing is selected; getChildAt(-1) returns null, so updateIndicatorPosition hides
     * the indicator in that case.
     */
    private int mSelectedPosition = -1;//当前tab位置

    /**
     * -1 on both fields hides the indicator, since onDraw requires left >= 0 and right > left.
     */
    private int mIndicatorLeft = -1;//tab indicator固定left位置
    private int mIndicatorRight = -1;//tab indicator固定right位置

    /**
     * Fraction from 0 to 1 of the way from the selected tab toward the next one while paging.
     */
    private float mSelectionOffset;

    /**
     * The owning tab layout, fixed at construction; dispatchDraw and onMeasure read its flags and
     * onMeasure changes its tab mode and gravity.
     */
    private DPLTabLayoutV2 mParent;//tabLayout的parent
    /**
     * The most recently started indicator animation; onLayout restarts it when it is still
     * running.
     */
    private ValueAnimator mCurrentAnimator;//indicator动画

    /**
     * While false, the next onMeasure measures every visible child again with unspecified width.
     * Each pass sets it to true, and the delayed handler message clears it.
     */
    private boolean mRedoMeasureChildDone;//是否已重新测量子view

    /**
     * Inset applied to each end of the indicator; onDraw overwrites it whenever the parent reports
     * a positive setup width.
     */
    private float lineMargin = 0;//指示器两端的内缩距离

    /**
     * Delayed message 0 allows the children to be force-measured again on the next pass.
     * onMeasure and onDetachedFromWindow remove it.
     */
    private SafeHandler handler = new SafeHandler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            mRedoMeasureChildDone = false;
        }
    };

    //tab 底部指示器渐变风格
    int[] gradientColors = {
            Color.parseColor("#FF2608"),
            Color.parseColor("#FF7E00"),
            Color.parseColor("#FFECDA")
    };
    /**
     * Stop offsets for gradientColors; both arrays have three entries, one stop per colour.
     */
    float[] gradientPositions = {0, 0.3f, 1};
    //tab 底部指示器圆角渐变风格
    int[] gradientColors2 = {
            Color.parseColor("#FB8E4B"),
            Color.parseColor("#F9723A"),
            Color.parseColor("#F65629")
    };
    /**
     * Stop offsets for gradientColors2, matching its three colours.
     */
    float[] gradientPositions2 = {0, 0.5f, 1};

    public TabViewContainerV2(Context context, DPLTabLayoutV2 parent) {
        super(context);
        this.setOrientation(LinearLayout.HORIZONTAL);

        // Without this call a LinearLayout skips onDraw, and the indicator would never be painted.
        setWillNotDraw(false);// 允许自定义绘制
        mParent = parent;
        mSelectedIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//线内添颜色

        mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//分隔线颜色 默认N1_5
        mDividerPaint.setColor(getResources().getColor(R.color.NeutralColor_N1_5));
    }



    /**
     * Invalidates only when a bound actually changes, so frames that produce the same bounds cause
     * no redraw; postInvalidateOnAnimation defers the redraw to the next frame.
     */
    private void setIndicatorPosition(int left, int right) {
        if (left != mIndicatorLeft || right != mIndicatorRight) {
            // If the indicator's left/right has changed, invalidate
            mIndicatorLeft = left;
            mIndicatorRight = right;
            ViewCompat.postInvalidateOnAnimation(TabViewContainerV2.this);
        }
    }

    /**
     * The bounds are the selected tab's content view span in container coordinates, widened by
     * size on each side. Example: tab left 100, content 10..90, size 8 gives 102..198; with offset
     * 0.5 toward a next tab at 200 with the same content, left = 0.5*202 + 0.5*102 = 152 and right
     * = 0.5*298 + 0.5*198 = 248.
     */
    private void updateIndicatorPosition() {
        final View selectedTitle = getChildAt(mSelectedPosition);
        int left, right;

        int size = getResources().getDimensionPixelSize(R.dimen.gap_s1);//每个textview再向两侧扩展

        int horizontalDelta = mSelectedIndicatorHorizontalDelta;

        if (horizontalDelta >= 0) {
            size = horizontalDelta;
        }
        // Before the first layout a tab's width is 0, so the indicator stays hidden until the tabs
        // have real bounds.
        if (selectedTitle != null && selectedTitle.getWidth() > 0) {
            left = selectedTitle.getLeft() - size + ((TabViewV2) selectedTitle).getContentView().getLeft();
            right = selectedTitle.getLeft() + ((TabViewV2) selectedTitle).getContentView().getRight() + size;

            // On the last tab there is no next tab, so any offset is ignored there.
            if (mSelectionOffset > 0f && mSelectedPosition < getChildCount() - 1) {
                // Draw the selection partway between the tabs
                View nextTitle = getChildAt(mSelectedPosition + 1);
                left = (int) (mSelectionOffset * (nextTitle.getLeft() - size + ((TabViewV2) nextTitle).getContentView().getLeft())
                        + (1.0f - mSelectionOffset) * left);
                right = (int) (mSelectionOffset * (nextTitle.getLeft() + ((TabViewV2) nextTitle).getContentView().getRight() + size)
                        + (1.0f - mSelectionOffset) * right);
            }
        } else {
            //如果没有title则不画指示器
            left = right = -1;
        }
        setIndicatorPosition(left, right);
    }

    /**
     * @param position      tab的position
     * @param duration      动画时长
     */
    public void animateIndicatorToPosition(final int position, int duration) {

        // Layout direction matters only when the indicator grows from a point beside a
        // non-adjacent target.
        final boolean isRtl = ViewCompat.getLayoutDirection(TabViewContainerV2.this) == ViewCompat.LAYOUT_DIRECTION_RTL;

        final int targetLeft;
        final int targetRight;

        final View targetView = getChildAt(position);

        // A position with no child, or a child without a content view, returns at once; no
        // animation starts and mSelectedPosition stays as it was.
        if (targetView == null || ((TabViewV2) targetView).getContentView() == null)
            return;

        int size = getResources().getDimensionPixelSize(R.dimen.gap_s1);//每个textview再向两侧扩展
        if (mSelectedIndicatorHorizontalDelta >= 0) {
            size = mSelectedIndicatorHorizontalDelta;
        }
        // Uses the same padded content-view bounds as updateIndicatorPosition, so the animation
        // ends exactly where a later layout would put the indicator.
        targetLeft = targetView.getLeft() - size + ((TabViewV2) targetView).getContentView().getLeft();
        targetRight = targetView.getLeft() + ((TabViewV2) targetView).getContentView().getRight() + size;

        final int startLeft;
        final int startRight;

        // For the same or a neighbouring tab the bar slides from its current bounds; for farther
        // tabs it starts as a zero-width point just outside the target.
        if (Math.abs(position - mSelectedPosition) <= 1) {
            // If the views are adjacent, we'll animate from edge-to-edge
            startLeft = mIndicatorLeft;
            startRight = mIndicatorRight;
        } else {
            // Else, we'll just grow from the nearest edge
            int offset = DensityUtil2.dp2px(24);
            if (position < mSelectedPosition) {
                // We're going end-to-start
                startLeft = startRight = isRtl ? targetLeft - offset : targetRight + offset;
            } else {
                // We're going start-to-end
                startLeft = startRight = isRtl ? targetRight + offset : targetLeft - offset;
            }
        }

        // When the indicator already sits on the target, nothing is animated and this method
        // leaves mSelectedPosition unchanged.
        if (startLeft != targetLeft || startRight != targetRight) {
            ValueAnimator animator = mCurrentAnimator = new ValueAnimator();
            // The animator is also stored in the parent's mIndicatorAnimator field.
            mParent.mIndicatorAnimator = animator;
            animator.setInterpolator(new BottomMenuInterpolator());
            animator.setDuration(duration);
            // The animator runs a fraction from 0 to 1 through BottomMenuInterpolator, and each
            // frame maps it to integer bounds.
            animator.setFloatValues(0, 1);
            final IntEvaluator intEvaluator = new IntEvaluator();

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @TargetApi(14)
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    final float alpha = (float) animator.getAnimatedValue();
                    // IntEvaluator returns start + fraction * (end - start), truncated to int; for
                    // example 0.5 between 276 and 300 gives 288.
                    int l = intEvaluator.evaluate(alpha, startLeft, targetLeft);
                    int r = intEvaluator.evaluate(alpha, startRight, targetRight);

                    setIndicatorPosition(l, r);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);

                    // The selection is committed only when the animation ends or is cancelled, so
                    // getIndicatorPosition reports the old tab while the animation runs.
                    mSelectedPosition = position;
                    mSelectionOffset = 0f;
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    super.onAnimationCancel(animator);
                    // Cancelling also commits the target, and onLayout relies on this: after
                    // cancel() it restarts toward mSelectedPosition, which by then is the target.
                    mSelectedPosition = position;
                    mSelectionOffset = 0f;
                }
            });

            animator.start();
        }

    }

    /**
     * Returns true as soon as any child has no width yet, which includes children that were never
     * laid out; an empty row returns false.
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
        // The children are drawn first, so the border and dividers paint on top of them.
        super.dispatchDraw(canvas);
        //上下边框

        if (mParent.mDrawTopBottomLineEnable) {
            // With the tabs at the bottom, the line runs along the top edge; otherwise it runs
            // along the bottom edge.
            if (mParent.mTabBottom) {
                canvas.drawRect(0, 0, getRight(), DensityUtil2.dp2px(1), mParent.mTopBottomLinePaint);
            } else {
                canvas.drawRect(0, getHeight() - DensityUtil2.dp2px(1), getRight(), getHeight(), mParent.mTopBottomLinePaint);
            }
        }


        // Dividers need at least two tabs; the border line above is already drawn before this
        // return.
        if (getChildCount() < 2) {
            return;
        }

        if (mParent.mTabHasDivider) {
            //竖向列分隔线
            int margin = getResources().getDimensionPixelSize(R.dimen.gap_s4);

            // One divider at the right edge of every tab except the last, 2px wide and straddling
            // the boundary. Its height is gap_s4, centred vertically; for example a tab height of
            // 100 and a margin of 40 gives topMargin 30, so the divider spans 40px in the middle.
            for (int i = 0; i < getChildCount() - 1; i++) {
                View view = getChildAt(i);
                //分隔线宽度
                int halfWidth = 1;
                int topMargin = (view.getHeight() - margin) / 2;
                canvas.drawRect(view.getRight() - halfWidth, view.getTop() + topMargin, view.getRight() + halfWidth, view.getBottom() - topMargin, mDividerPaint);
            }
        }
    }

    /**
     * Sums each tab's measured width plus one tab margin per child. Example: widths 80 and 120
     * with margin 10 give 220; a non-visible child adds only the margin.
     */
    public int getChildTabTotalWidth(boolean forceMeasure) {
        // 计算子view总宽度
        int childCount = getChildCount();
        int childTabTotalWidth = 0;
        int[] childTabWidthArray = getChildTabWidthArray(forceMeasure);
        for (int i = 0; i < childCount; i++) {
            childTabTotalWidth += childTabWidthArray[i] + mParent.getTabMarginSize();
        }
        return childTabTotalWidth;
    }

    /**
     * Uses the widths from the last measure pass without forcing a new measurement.
     */
    public int[] getChildTabWidthArray() {
        // 计算各个子控件的宽度
        return getChildTabWidthArray(false);
    }

    /**
     * Whole tab index plus the paging fraction; for example tab 2 scrolled a quarter of the way
     * gives 2.25.
     */
    public float getIndicatorPosition() {
        return mSelectedPosition + mSelectionOffset;
    }

    /**
     * Gives 0 while the indicator is hidden (-1 - -1).
     */
    public int getIndicatorWidth() {
        //TabLayout indicator的width
        return mIndicatorRight - mIndicatorLeft;
    }

    /**
     * Returns the default gap_s1 padding, whatever horizontal delta has been set.
     */
    public int getIndicatordWidthDelt() {
        return getResources().getDimensionPixelSize(R.dimen.gap_s1);
    }

    /**
     * Largest last-measured tab width; 0 when there are no children or none is visible.
     */
    public int getLargestTabWidth() {
        //返回最大tab的宽度
        int largestWidth = 0;
        int childCount = getChildCount();
        int[] childTabWidthArray = getChildTabWidthArray();
        for (int i = 0; i < childCount; i++) {
            largestWidth = Math.max(largestWidth, childTabWidthArray[i]);
        }
        return largestWidth;
    }

    public int getSelectedIndicatorColor() {
        return mSelectedIndicatorColor;
    }

    public int getSelectedIndicatorHeight() {
        return mSelectedIndicatorHeight;
    }

    /**
     * Returns Integer.MIN_VALUE while no delta has been set.
     */
    public int getSelectedIndicatorHorizontalDelta() {
        return mSelectedIndicatorHorizontalDelta;
    }

    public int getSelectedIndicatorRoundCorner() {
        return mSelectedIndicatorRoundCorner;
    }

    public int getSelectedIndicatorVerticalDelta() {
        return mSelectedIndicatorVerticalDelta;
    }

    public int getSelectedIndicatorWidth() {
        return mSelectedIndicatorWidth;
    }

    public boolean isSelectedIndicatorGradient() {
        return mSelectedIndicatorGradient;
    }

    public boolean isSelectedIndicatorRoundGradient() {
        return mSelectedIndicatorRoundGradient;
    }

    @Override
    public void onDetachedFromWindow() {
        // Remove any pending messages
        super.onDetachedFromWindow();
        // Drops any pending reset message so the handler does not run after detach;
        // mRedoMeasureChildDone keeps its current value.
        handler.removeMessages(0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //tab 底部指示器
        if (mSelectedIndicatorHeight > 0 && mIndicatorLeft >= 0 && mIndicatorRight > mIndicatorLeft) {
            if (mParent.getSetupTabIndicatorWidth() > 0) {
                // Centres a bar of the parent's setup width. Example: bounds 100..200 with setup
                // width 40 give lineMargin 30, so the bar is drawn at 130..170; a setup width
                // wider than the bounds gives a negative margin and a wider bar.
                lineMargin = (mIndicatorRight - mIndicatorLeft - mParent.getSetupTabIndicatorWidth()) / 2f;
            }
            // Thick colored underline below the current selection
            int drawLeft = (int) (mIndicatorLeft + lineMargin), right = (int) (mIndicatorRight - lineMargin);
            // A positive mSelectedIndicatorWidth overrides lineMargin, and the bar is centred on
            // the same midpoint.
            if (mSelectedIndicatorWidth > 0) {
                drawLeft = (mIndicatorRight - mIndicatorLeft - mSelectedIndicatorWidth) / 2 + mIndicatorLeft;
                right = drawLeft + mSelectedIndicatorWidth;
            }

            int height = getHeight();
            int top = height - mSelectedIndicatorHeight - mSelectedIndicatorVerticalDelta;
            int bottom = height - mSelectedIndicatorVerticalDelta;

            //渐变指示器
            if (mSelectedIndicatorGradient) {
                // A new shader is built on every draw because its coordinates follow the moving
                // indicator bounds.
                LinearGradient gradient = new LinearGradient(drawLeft, top, right, mSelectedIndicatorHeight, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
                mSelectedIndicatorPaint.setShader(gradient);

            } else if (mSelectedIndicatorRoundGradient) {//圆角渐变指示风格 + 阴影
                // The round gradient runs horizontally across the bar and adds a soft shadow below
                // it.
                LinearGradient gradient = new LinearGradient(drawLeft, 0, right, 0, gradientColors2, gradientPositions2, Shader.TileMode.CLAMP);
                mSelectedIndicatorPaint.setShader(gradient);
                mSelectedIndicatorPaint.setShadowLayer(DensityUtil2.dp2px(2), 0, DensityUtil2.dp2px(1), Color.parseColor("#88F8733B"));
            } else {
                // The plain style clears both shader and shadow, so the solid colour set through
                // setSelectedIndicatorColor shows.
                mSelectedIndicatorPaint.setShader(null);
                mSelectedIndicatorPaint.clearShadowLayer();
            }

            // The corner radius is used for both axes; a radius of 0 draws a plain rectangle.
            canvas.drawRoundRect(drawLeft, top, right, bottom, mSelectedIndicatorRoundCorner, mSelectedIndicatorRoundCorner, mSelectedIndicatorPaint);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // A layout can move the tabs while an animation targets their old bounds, so a running
        // animation is replaced with one aimed at the new bounds.
        if (mCurrentAnimator != null && mCurrentAnimator.isRunning()) {
            // 如果当前在做动画，取消之前的动画
            mCurrentAnimator.cancel();
            final long duration = mCurrentAnimator.getDuration();
            // The remaining time comes from the last animated value. Example: duration 300 with
            // value 0.4 restarts with round(0.6 * 300) = 180 ms.
            animateIndicatorToPosition(mSelectedPosition, Math.round(
                    (1f - ((Float) mCurrentAnimator.getAnimatedValue()).floatValue()) * duration));
        } else {
            // With no animation running, the bounds are recomputed from the current selection and
            // offset.
            updateIndicatorPosition();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 移除之前的handler 重新做测量
        handler.removeMessages(0);

        // The first measure pass gives the widths that every check below compares against.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width redistribution needs a known exact width, so wrap_content and unspecified widths
        // keep the default LinearLayout result.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            // 如果TabLayout宽度非精确（如：wrap_content），则不做处理。
            return;
        }
        if (getChildCount() == 0) {
            // 如果当前tabBar下没有子tab，则不做处理
            return;
        }

        //1.判断是否需要全部均分
        int viewPagerWidth = 0;
        ViewParent parent = getParent();
        // Walks up the ancestors to the nearest DPLTabLayoutV2; the available width is its
        // measured width minus its content insets, and stays 0 when no such ancestor exists.
        while (parent != null && !(parent instanceof DPLTabLayoutV2)) {
            //向上寻找的是TabLayout
            parent = parent.getParent();
        }

        DPLTabLayoutV2 parentTabLayout = null;
        if (parent != null) {
            parentTabLayout = (DPLTabLayoutV2) parent;
            viewPagerWidth = parentTabLayout.getMeasuredWidth() - parentTabLayout.mContentInsetStart - parentTabLayout.mContentInsetEnd;
        }

        // Children are force-measured only on the first pass after a reset, so they get content
        // widths and not widths from layout params this method set earlier.
        int childTabTotalWidth = getChildTabTotalWidth(!mRedoMeasureChildDone);

        mRedoMeasureChildDone = true;

        // 子view可全部展示，可以均分
        if (viewPagerWidth > 0 && mParent.mTabFillViewPort) {
            if (childTabTotalWidth <= viewPagerWidth) {
                mParent.setTabMode(1);
                mParent.setTabGravity(1);
            } else {
                mParent.setTabMode(0);
                mParent.setTabGravity(0);
                measure(0, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
        }

        // Equal or proportional sharing of the width runs only while both tab mode and gravity are
        // 1.
        if (mParent.getTabMode() == 1 && mParent.getTabGravity() == 1) {
            int largestTabWidth = getLargestTabWidth();

            // When no tab has a positive measured width there is nothing to share, so this pass
            // leaves the layout params alone.
            if (largestTabWidth <= 0) {
                // 所有tab的宽度都必须是合法值：1.可见，2.大于0.
                return;
            }

            int childCount = getChildCount();  //tab个数
            int extraWidth = 0;
            boolean remeasure = false;//是否需要重新布局

            if (viewPagerWidth > 0 && mParent.mTabFillViewPort) {
                //当tabLayout宽度大于tab总宽度时，重新均分tab宽度
                largestTabWidth = Math.max(viewPagerWidth / childCount, largestTabWidth);
            }

            // When every tab fits at the largest width, all tabs get that same fixed width, with
            // weight cleared so LinearLayout does not stretch them further.
            if (largestTabWidth * childCount <= viewPagerWidth) {
                // 如果存在tab宽度总和比tabLayout宽度小的情况，重新测量tab宽度 均分
                remeasure = false;
                for (int i = 0; i < childCount; i++) {
                    final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getChildAt(i).getLayoutParams();
                    // Only changed layout params mark the pass for re-measuring, which avoids
                    // measuring a second time when nothing moved.
                    if (lp.width != largestTabWidth || lp.weight != 0) {
                        lp.width = largestTabWidth;
                        lp.weight = 0;
                        remeasure = true;//均分tab宽度布局变化，所以需要重新布局
                    }
                }
            } else {
                // 如果存在tab总宽度大于tabLayout宽度
                int layoutWidth = viewPagerWidth;
                // Spare width is shared out, and the remainder goes to the first tab whose width
                // equals the largest. Example: widths 100, 150, 120, margin 0, width 401: the
                // total is 370 and the extra 31, so each tab gets 10 and the 150 tab one more,
                // giving 110, 161, 130.
                if (layoutWidth >= childTabTotalWidth) {
                    //tab可以全部展示完
                    remeasure = false;
                    int[] childTabWidthArray = getChildTabWidthArray();

                    extraWidth = layoutWidth - childTabTotalWidth;

                    int leftWidth = extraWidth % childCount;//剩余宽度
                    int additionPerTab = extraWidth / childCount;//各个tab均分宽度

                    //重新分配tab宽度
                    int flag = 0;//是否遍历均分了剩余宽度（最大tab分得最多）
                    for (int i = 0; i < childTabWidthArray.length; i++) {
                        if (leftWidth != 0 && childTabWidthArray[i] == largestTabWidth && flag == 0) {
                            childTabWidthArray[i] = childTabWidthArray[i] + leftWidth;
                            flag = 1;
                        }
                        childTabWidthArray[i] = childTabWidthArray[i] + additionPerTab;
                    }

                    for (int i = 0; i < childCount; i++) {
                        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getChildAt(i).getLayoutParams();
                        if (lp.width != childTabWidthArray[i] || lp.weight != 0) {
                            lp.width = childTabWidthArray[i];
                            lp.weight = 0;
                            remeasure = true;//均分tab宽度布局变化，所以需要重新布局
                        }
                    }

                } else {
                    //tab无法全部展示，切换tab模式
                    mParent.setTabMode(0);
                    mParent.setTabGravity(0);
                    remeasure = true;
                    mParent.updateTabViews(false);
                }
            }
            // Changed params need a second super.onMeasure; otherwise the reset is scheduled for
            // 1000 ms later, so a later measure forces the children to be measured again.
            if (remeasure) {
                //需要重新布局
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                //不需要重新布局
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    }


    /**
     * Called while paging; it moves the indicator at once without animating, and it does not
     * cancel a running indicator animation.
     */
    public void setIndicatorPositionFromTabPosition(int position, float positionOffset) {
        mSelectedPosition = position;
        mSelectionOffset = positionOffset;
        updateIndicatorPosition();
    }

    /**
     * This value is overwritten in onDraw whenever the parent reports a positive setup width.
     */
    public void setLineMargin(int lineMargin) {
        this.lineMargin = lineMargin;
    }

    public void setSelectedIndicatorColor(int color) {
        // Compares against the paint's current colour, so setting the colour already on the paint
        // is a no-op and leaves mSelectedIndicatorColor as it was.
        if (mSelectedIndicatorPaint.getColor() != color) {
            mSelectedIndicatorColor = color;
            mSelectedIndicatorPaint.setColor(color);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void setSelectedIndicatorGradient(boolean gradient) {
        if (this.mSelectedIndicatorGradient != gradient) {
            this.mSelectedIndicatorGradient = gradient;
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void setSelectedIndicatorHeight(int height) {
        if (mSelectedIndicatorHeight != height) {
            mSelectedIndicatorHeight = height;
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Only a redraw is scheduled; the new padding affects the bounds at the next
     * updateIndicatorPosition or animation.
     */
    public void setSelectedIndicatorHorizontalDelta(int selectedIndicatorHorizontalDelta) {
        if (mSelectedIndicatorHorizontalDelta != selectedIndicatorHorizontalDelta) {
            mSelectedIndicatorHorizontalDelta = selectedIndicatorHorizontalDelta;
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void setSelectedIndicatorRoundCorner(int selectedIndicatorRoundCorner) {
        if (mSelectedIndicatorRoundCorner != selectedIndicatorRoundCorner) {
            mSelectedIndicatorRoundCorner = selectedIndicatorRoundCorner;
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void setSelectedIndicatorRoundGradient(boolean gradient) {
        if (this.mSelectedIndicatorRoundGradient != gradient) {
            this.mSelectedIndicatorRoundGradient = gradient;
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void setSelectedIndicatorVerticalDelta(int selectedIndicatorVerticalDelta) {
        if (mSelectedIndicatorVerticalDelta != selectedIndicatorVerticalDelta) {
            mSelectedIndicatorVerticalDelta = selectedIndicatorVerticalDelta;
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void setSelectedIndicatorWidth(int width) {
        if (mSelectedIndicatorWidth != width) {
            mSelectedIndicatorWidth = width;
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * The array has one slot per child; non-visible children keep 0. When forced, each visible
     * child is measured with an unspecified width and its previous measured height as an exact
     * height, so the width reflects its content and not its layout params.
     */
    public int[] getChildTabWidthArray(boolean forceMeasureChild) {
        int count = getChildCount();

        int[] childTabWidthArray = new int[count];
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() == View.VISIBLE) {
                if (forceMeasureChild) {
                    view.measure(0, MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), MeasureSpec.EXACTLY));
                }
                childTabWidthArray[i] = view.getMeasuredWidth();
            }
        }

        return childTabWidthArray;
    }
}
