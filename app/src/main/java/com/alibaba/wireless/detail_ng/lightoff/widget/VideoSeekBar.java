/*
 * A horizontal, draggable progress bar drawn by hand on a Canvas. onMeasure caches width and
 * height, and onDraw turns progress into a pixel position, locationX. From that it paints the
 * rounded ends, the track, the filled part and, while touched, a round indicator. onTouchEvent
 * maps touch x back to progress, thickens the bar from defaultSize to touchSize, and reports
 * onStart, onProgress and onStop to the SlideChangeListener. After a release, a Handler task waits
 * 2000 ms, then a ValueAnimator shrinks the bar back and hides the indicator. While a finger is
 * down, setProgress calls are ignored.
 */
package com.alibaba.wireless.detail_ng.lightoff.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DensityUtil2;

/**
 * 自定义拖拽进度条
 */

public class VideoSeekBar extends View {

    /**
     * Checked at the top of every method except updateInnerHeight; when InstrumentAPI supports
     * that method's key, the call goes to surgeon$dispatch and the method's own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    // 实际进度，会变化
    private int progress = 30;
    /**
     * The divisor in every progress-to-pixel and pixel-to-progress conversion and the upper bound
     * in setProgress; the constructor replaces this initial value with the max attribute, which
     * defaults to 100.
     */
    private int maxProgress = 100;

    /**
     * When true, progress 0 sits at the left end and maxProgress at the right; when false, onDraw
     * and onTouchEvent both mirror the mapping.
     */
    private boolean orientation = true;
    // 本次触摸是否拖动过
    private boolean isMove =  false;

    // 是否允许拖拽到结束抬起后再执行动作，一次动作完成才可以改变progress
    private boolean isDragFinish = true;

    // 最小高度
    private int defaultSize = 0;
    // 选中时的高度
    private int touchSize = 0;

    // 指示器延伸到进度条两边的尺寸
    private int thumbBeyoundSize = 4;
    // 进度条控件的高度
    private int seekBarHeight = 0;

    /**
     * Cached by onMeasure and read by onDraw and isClickProgress; setProgress also fills height
     * from getMeasuredHeight while it is still 0.
     */
    private int height,width;

    /**
     * Pixel x where the filled part ends; onDraw recomputes it from progress on every draw, and
     * onTouchEvent overwrites it with the raw touch x before converting back.
     */
    private int locationX;

    /**
     * Set on a press and cleared only when the shrink animation ends naturally, so the indicator
     * stays visible through the 2000 ms wait and the 500 ms animation after release.
     */
    private boolean isIndicatorShow = false;

    // 画笔
    private Paint paint;

    private SlideChangeListener listener;

    // 进度条未选中时的颜色
    private int unSelectColor;
    // 进度过的颜色
    private int selectColor;

    private int indicatorColor ;

    private Handler mHandler;
    /**
     * Holds the last posted shrink callback so that cancelDelayTask can remove it from mHandler.
     */
    private Runnable delayTask;

    /**
     * Current bar thickness in px: it starts at defaultSize, jumps to touchSize on a press and is
     * animated back. Cap size, track inset and indicator size all follow it.
     */
    private int mInnerProgressHeightPx;
    private Context context;
    /**
     * The running shrink animation, or null; a new press or a new shrink removes its listeners and
     * cancels it.
     */
    private ValueAnimator animator;

    public VideoSeekBar(Context context) {
        this(context, null);
    }

    public VideoSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The progress attribute defaults to 0, replacing the field's initial 30. Colours fall back to
     * app colour resources, and the two sizes fall back to DensityUtil2.dipToPx of 1 and 6.
     */
    public VideoSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.VerticalSeekBar, defStyleAttr, 0);
        progress = a.getInteger(R.styleable.VerticalSeekBar_progress, 0);
        maxProgress = a.getInteger(R.styleable.VerticalSeekBar_max, 100);
        unSelectColor = a.getColor(R.styleable.VerticalSeekBar_barbg,  getContext().getResources().getColor(R.color.unselect_background));
        selectColor = a.getColor(R.styleable.VerticalSeekBar_progressbg,  getContext().getResources().getColor(R.color.select_background));
        indicatorColor = a.getColor(R.styleable.VerticalSeekBar_indicatorbg,  getContext().getResources().getColor(R.color.indicator_background));
        defaultSize = a.getDimensionPixelSize(R.styleable.VerticalSeekBar_defaultSize, DensityUtil2.dipToPx(1.0F));
        touchSize = a.getDimensionPixelSize(R.styleable.VerticalSeekBar_touchSize, DensityUtil2.dipToPx(6.0F));
        // The TypedArray is recycled before init, and init must run after defaultSize is read
        // because it seeds mInnerProgressHeightPx from it.
        a.recycle();
        init(context);
    }


    /**
     * Creates the one Paint that onDraw reuses and a Handler bound to the current thread's Looper
     * by its no-argument constructor, and starts the bar at the thin defaultSize.
     */
    private void init(Context context){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, context});
            return;
        }
        this.context = context;
        paint = new Paint();
        // 初始高度是默认大小
        mInnerProgressHeightPx = defaultSize;
        mHandler = new Handler();
    }

    /**
     * Draws the left and right caps, the unselected track between them, the selected part up to
     * locationX and then the indicator, in that order; later shapes cover earlier ones.
     */
    @Override
    public void onDraw(Canvas canvas) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, canvas});
            return;
        }
        // Travel of the progress end is the width minus one full thickness, half for each rounded
        // cap.
        int diff = width - mInnerProgressHeightPx;
        float percent;
        if(!orientation){
            percent = (float)(maxProgress - progress) / maxProgress;
        }else{
            percent = (float)progress / maxProgress;
        }
        // Example: with width 200, thickness 6 and progress 30 of 100, diff is 194 and percent
        // 0.3, so locationX is 58 plus the 3 px cap, 61. At progress 100 it would be 197, which
        // the check below pins to width - 3 = 197.
        locationX = (int) (diff * percent);
        // 增加头部圆弧位置
        locationX += mInnerProgressHeightPx / 2;
        // 增加尾部圆弧位置
        if (locationX >= width - mInnerProgressHeightPx / 2) {
            locationX = width - mInnerProgressHeightPx  /2;
        }

        // A square as wide as the thickness at the left edge, centred vertically; a 180° arc from
        // 90° with the default fill style paints its left half disc, the rounded start.
        RectF rectF_1 = new RectF(0, height / 2 - mInnerProgressHeightPx /2, mInnerProgressHeightPx, height / 2+mInnerProgressHeightPx /2);
        // Whenever progress is above 0 the left cap ends up in selectColor, so any progress shows
        // a coloured start.
        if(progress <= 0){
            // 设置成未选中颜色，头部圆弧
            paint.setColor(unSelectColor);
            canvas.drawArc(rectF_1, 90, 180, false, paint);
        } else{
            // 设置成未选中颜色，头部圆弧
            paint.setColor(unSelectColor);
            canvas.drawArc(rectF_1, 90, 180, false, paint);
            // 设置成选中颜色，头部圆弧
            paint.setColor(selectColor);
            canvas.drawArc(rectF_1, 90, 180, false, paint);
        }

        // The same square at the right edge; an arc from 270° sweeping 180° fills its right half,
        // which is coloured as selected only once progress reaches maxProgress.
        RectF rectF_2 = new RectF(width - mInnerProgressHeightPx, height / 2 - mInnerProgressHeightPx /2, width, height / 2+mInnerProgressHeightPx /2);
        if(progress >= maxProgress){
            // 设置成未选中颜色，尾部圆弧
            paint.setColor(unSelectColor);
            canvas.drawArc(rectF_2, 270, 180, false, paint);
            // 设置成选中颜色，尾部圆弧
            paint.setColor(selectColor);
            canvas.drawArc(rectF_2, 270, 180, false, paint);
        }else{
            // 设置成未选中颜色，尾部圆弧
            paint.setColor(unSelectColor);
            canvas.drawArc(rectF_2, 270, 180, false, paint);
        }

        // 画未选中的进度条
        paint.setColor(unSelectColor);
        // The track between the caps is skipped when they leave no gap; for example, width 6 with
        // thickness 6 gives left 3 and right 3.
        RectF rectF_3 = new RectF(mInnerProgressHeightPx /2, height / 2 - mInnerProgressHeightPx /2, width - mInnerProgressHeightPx /2, height / 2+ mInnerProgressHeightPx /2);
        if(mInnerProgressHeightPx /2 < width - mInnerProgressHeightPx /2){
            canvas.drawRect(rectF_3, paint);
        }

        // 然后画选中进度条
        if(progress > 0) {
            paint.setColor(selectColor);
            // The filled part runs from the end of the left cap to locationX and is drawn only
            // when it has positive width.
            RectF rectF_4 = new RectF(mInnerProgressHeightPx /2, height / 2 - mInnerProgressHeightPx /2, locationX, height / 2 + mInnerProgressHeightPx /2);
            if (mInnerProgressHeightPx /2 < locationX) {
                canvas.drawRect(rectF_4, paint);
            }
        }

        if(isIndicatorShow){
            // Indicator diameter is the thickness plus thumbBeyoundSize, so it sticks out 2 px
            // above and below; a thickness of 18 gives a diameter of 22 and a radius of 11.
            float x = mInnerProgressHeightPx + thumbBeyoundSize;
            // 指示器圆心限制在控件范围内
            float centerX;
            // The centre is clamped to [x/2, width - x/2] so the circle stays inside the view;
            // with radius 11 and locationX 9, the centre moves to 11.
            if (locationX < x / 2) {
                centerX = x / 2;
            } else if (locationX > width - x / 2) {
                centerX = width - x / 2;
            } else {
                centerX = locationX;
            }
            paint.setColor(indicatorColor);
            canvas.drawCircle(centerX, height / 2, x / 2, paint);
        }
        canvas.save();
        canvas.restore();
        super.onDraw(canvas);
    }

    /**
     * Width is always the spec size, whatever the mode. Under AT_MOST, height is the seekBarHeight
     * accepted by setSeekBarHeight, or else touchSize plus thumbBeyoundSize, capped by the spec
     * size. For other modes the spec size is used as given; with touchSize 18 and AT_MOST 100, the
     * height is 22.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int desired = touchSize + thumbBeyoundSize;
        if(heightMode == MeasureSpec.AT_MOST){
            if(this.seekBarHeight > 0){
                height = Math.min(this.seekBarHeight, heightSize);
            } else{
                height = Math.min(desired, heightSize);
            }
        } else{
            height = heightSize;
        }
        // Cached because onDraw and isClickProgress read these fields rather than getWidth and
        // getHeight.
        width = widthSize;
        setMeasuredDimension(widthSize, height);
    }

    /**
     * Returning true for handled actions keeps this view as the target of the gesture. A press
     * inside the bounds starts a drag, moves set progress from x, and a release either jumps to
     * the tapped spot or just ends the drag. Releases and cancels schedule the delayed shrink.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{this, event});
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false for a press outside the bounds leaves the whole gesture to other
                // views.
                if (!isClickProgress(event)) {
                    return false;
                }
                isDragFinish = false;
                // Listeners are removed before cancel because cancel also calls onAnimationEnd,
                // which would otherwise hide the indicator and thin the bar under the finger.
                cancelDelayTask();
                if (animator != null) {
                    animator.removeAllListeners();
                    animator.cancel();
                    animator = null;
                }
                // Stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                isIndicatorShow = true;
                setInnerProgressHeight(touchSize);
                if (listener != null) {
                    listener.onStart(this, progress);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A move outside the bounds leaves progress unchanged for that event only.
                if (!isClickProgress(event)) {
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                cancelDelayTask();
                isMove = true;
                if (mInnerProgressHeightPx != touchSize) {
                    isIndicatorShow = true;
                    setInnerProgressHeight(touchSize);
                }
                locationX = (int) event.getX();
                // The divisor is the track length with the thickened bar. Touches near the right
                // edge can give a percent above 1, so it is capped at 1.
                float percent = (float)locationX / (width - mInnerProgressHeightPx);
                percent = Math.min(percent, 1f);
                // Example with width 200 and thickness 6: x 97 gives 0.5 and progress 50, and x
                // 200 gives 1.03, capped to 100. The cast truncates, so x 1 gives 0.
                if(!orientation){
                    progress = maxProgress - (int)(maxProgress * percent);
                }else{
                    progress = (int)(maxProgress * percent);
                }

                if (listener != null) {
                    listener.onProgress(this, progress);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Both the shrink and isDragFinish are handled before the bounds check, so even a
                // release outside the view ends the drag and thins the bar later.
                cancelDelayTask();
                startDelayTask();
                isDragFinish = true;
                if (!isClickProgress(event)) {
                    isMove = false;
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                // A release without a move is a tap: progress jumps to the tap position by the
                // same formula as a move, then onProgress and onStop are sent. After a drag only
                // onStop follows, because each move already sent onProgress.
                if (!isMove) {
                    locationX = (int) event.getX();
                    float p = (float)locationX / (width - mInnerProgressHeightPx);
                    p = Math.min(p, 1f);
                    if(!orientation){
                        progress = maxProgress - (int)(maxProgress * p);
                    }else{
                        progress = (int)(maxProgress * p);
                    }

                    if (listener != null) {
                        listener.onProgress(this, progress);
                        listener.onStop(this, progress);
                    }
                    isMove = false;
                    invalidate();
                    break;
                } else {
                    if (listener != null) {
                        listener.onStop(this, progress);
                    }
                    isMove = false;
                }
                break;
            // A cancelled gesture ends the drag like a release, but it keeps the last progress and
            // sends only onStop.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                isDragFinish = true;
                isMove = false;
                if(listener != null) {
                    listener.onStop(this, progress);
                }
                cancelDelayTask();
                startDelayTask();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Posts startAnimate to run 2000 ms later; callers run cancelDelayTask first, so at most one
     * shrink is pending.
     */
    private void startDelayTask() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        if (mHandler != null) {
            delayTask = () -> startAnimate();
            mHandler.postDelayed(delayTask, 2000);
        }
    }

    /**
     * Clears the reference after removal so that a second call does nothing.
     */
    private void cancelDelayTask() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        if (mHandler != null && delayTask != null) {
            mHandler.removeCallbacks(delayTask);
            delayTask = null;
        }
    }

    // 点击进度条区域内才有效
    private boolean isClickProgress(MotionEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Boolean) surgeon.surgeon$dispatch("13", new Object[]{this, event});
        }
        // Edges count as inside; before the first measure, width and height are 0, so only a touch
        // at exactly (0,0) passes.
        return (event.getY() >= 0 && event.getY() <= height && event.getX() >= 0 && event.getX() <= width);
    }

    /**
     * 设置默认大小
     *
     * @param size 未触摸时进度条的高度
     */
    public void setDefaultSize(int size) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, size});
            return;
        }
        // This becomes the target of the next shrink animation; the current thickness is left as
        // it is.
        this.defaultSize = size;
    }

    /**
     * 设置触摸时进度条的高度
     *
     * @param size 触摸时的高度
     */
    public void setTouchSize(int size) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, size});
            return;
        }
        // Used on the next press and in the next measure's desired height; the current thickness
        // is not changed.
        this.touchSize = size;
    }

    /**
     * 设置改变监听器
     *
     * @param listener 监听器
     */
    public void setOnSlideChangeListener(SlideChangeListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    /**
     * onStart comes once per press and onProgress for each in-bounds move and for a tap. onStop
     * comes on a release inside the bounds or on a cancel. progress is already updated when each
     * runs.
     */
    public interface SlideChangeListener {

        void onStart(VideoSeekBar view, int progress);

        void onProgress(VideoSeekBar view, int progress);

        void onStop(VideoSeekBar view, int progress);
    }

    /**
     * 设置进度条未选中时的颜色
     *
     * @param unSelectColor 颜色
     */
    public void setUnSelectColor(int unSelectColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, unSelectColor});
            return;
        }
        // onDraw reads this at its next redraw; the setter itself does not request one.
        this.unSelectColor = unSelectColor;
    }

    /**
     * 设置进度条选中时的颜色
     *
     * @param selectColor 颜色
     */
    public void setSelectColor(int selectColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, selectColor});
            return;
        }
        this.selectColor = selectColor;
    }

    /**
     * 设置总进度条的高度
     *
     * @param seekBarHeight 高度
     */
    public void setSeekBarHeight(int seekBarHeight) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, seekBarHeight});
            return;
        }
        // Values at or below touchSize are ignored and the previous one kept; with touchSize 18,
        // 10 is dropped and 30 is stored. onMeasure reads it only under AT_MOST.
        if (seekBarHeight > 0 && seekBarHeight > this.touchSize) {
            this.seekBarHeight = seekBarHeight;
        }
    }

    /**
     * 获取最大进度
     * @return 最大进度值
     */
    public int getMaxProgress(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (Integer) surgeon.surgeon$dispatch("19", new Object[]{this});
        }
        return maxProgress;
    }

    /**
     * 设置最大进度
     * @param maxProgress 最大进度值
     */
    public void setMaxProgress(int maxProgress) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, maxProgress});
            return;
        }
        this.maxProgress = maxProgress;
    }

    /**
     * 获取当前的进度
     * @return 进度值
     */
    public int getProgress(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (Integer) surgeon.surgeon$dispatch("16", new Object[]{this});
        }
        return progress;
    }

    /**
     * 给进度条设置一个值，取值是0到最大进度
     * @param progress 进度值
     */

    public void setProgress(int progress){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, progress});
            return;
        }
        if (!isDragFinish) {   //拖动过程中不要改变progress的值。
            return;
        }

        if(height == 0){
            height = this.getMeasuredHeight();
        }
        // Out-of-range values are dropped, not clamped; with maxProgress 100, 101 or -1 leaves
        // progress unchanged.
        if (progress < 0 || progress > maxProgress) {
            return;
        }
        this.progress = progress;
        invalidate();
    }

    @Override
    public void onDetachedFromWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
    }

    /**
     * The one place the thickness is written, used by press handling, each animation frame and the
     * animation's end.
     */
    private void setInnerProgressHeight(int heightPx) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, heightPx});
            return;
        }
        mInnerProgressHeightPx = heightPx;
    }

    /**
     * Runs for each animation frame; the value is an Integer because the animator was built with
     * ofInt.
     */
    private void updateInnerHeight(ValueAnimator valueAnimator) {
        int animatedValue = (Integer) valueAnimator.getAnimatedValue();
        setInnerProgressHeight(animatedValue);
        invalidate();
    }


    /**
     * Runs on mHandler 2000 ms after release. It replaces any earlier animation, then shrinks the
     * thickness from touchSize to defaultSize over 500 ms with acceleration, redrawing each frame.
     */
    private void startAnimate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }

        animator = ValueAnimator.ofInt(touchSize, defaultSize);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(500);
        animator.addUpdateListener(this::updateInnerHeight);
        animator.addListener(new Animator.AnimatorListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onAnimationStart(Animator animator) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, animator});
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, animator});
                    return;
                }
                // Reached only at a natural end, because every cancel removes the listeners first;
                // it hides the indicator and sets the thickness exactly to defaultSize.
                isIndicatorShow = false;
                setInnerProgressHeight(defaultSize);
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this, animator});
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "4")) {
                    surgeon.surgeon$dispatch("4", new Object[]{this, animator});
                }
            }
        });
        animator.start();

    }

}
