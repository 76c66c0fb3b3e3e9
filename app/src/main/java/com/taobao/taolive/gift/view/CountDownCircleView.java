/*
 * A TextView that draws a grey ring with a darker arc growing clockwise from the top, while its
 * text counts whole seconds down. initTimer builds a TCountDownTimer whose tick period splits the
 * whole duration into 360 slices, so each tick adds one degree and redraws. After a fixed number
 * of ticks the shown second drops. When it reaches zero, the arc, text and counters reset and
 * OnTimerUpListener is told. onMeasure fixes a square drawing area from the smaller side, and
 * onDraw paints the ring, the arc, then the text.
 */
package com.taobao.taolive.gift.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.taobao.taolive.utils.TCountDownTimer;

/**
 * 自定义圆形计数器View
 */
public class CountDownCircleView extends TextView {
    /**
     * 定时器
     */
    private TCountDownTimer timer;

    /**
     * 圆形路径的颜色
     */
    private static int mCircleColor;

    /**
     * 圆形路径的宽度
     */
    private int mCircleWidth = 10;

    /**
     * 圆的半径
     */
    private int mRadius = 0;
    /**
     * 控件的宽
     */
    private int mWidth = 0;
    /**
     * 控件的高
     */
    private int mHeight = 0;
    /**
     * 圆心
     */
    private int mCenter = 0;
    /**
     * 画笔
     */
    private Paint mCirclePaint;

    /**
     * 显示的最大倒计时时间(例如60s)
     */
    private int mCircleTime = 60;
    /**
     * 圆圈结束时的回调
     */
    private OnTimerUpListener mOnTimeUpListener;

    /**
     * 长期存储倒计时时间，防止重新开启新的倒计时时需要
     */
    private int mIntervalToCount = 6;
    /**
     * Ticks left before the shown second drops; set back to mIntervalToCount each time it drops.
     */
    private int mAcIntervalToCount = 6;

    /**
     * Seconds currently shown as text, counted down from mCircleTime.
     */
    private int mAcCountDownInterval = 60;

    /**
     * Degrees of the arc drawn so far, one added per tick.
     */
    private int mSweepAngle = 0;
    /**
     * 圆弧交叉轨迹
     */
    private RectF mProgressLineRect;

    /**
     * Static, like mCircleColor, so setProgressLineColor and setCircleColor change the colour for
     * every instance. Both colours start from the static block.
     */
    private static int mProgressLineColor;

    private boolean isInited = false;

    private boolean isStart = false;

    public CountDownCircleView(Context context) {
        super(context);
        initPaint();
        initText();
    }

    public CountDownCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        initText();
    }

    public CountDownCircleView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
        initText();
    }

    static {
        mCircleColor = Color.parseColor("#eeeeee");
        mProgressLineColor = Color.parseColor("#999999");
    }

    /**
     * The new stroke applies to the next draw, but mRadius, which insets the ring by the stroke,
     * is recomputed only on the next measure.
     */
    public void setCircleWidth(int width) {
        this.mCircleWidth = width;
        mCirclePaint.setStrokeWidth(mCircleWidth);
    }

    public void setOnTimeUpListener(OnTimerUpListener listener) {
        this.mOnTimeUpListener = listener;
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(mCircleWidth);
    }

    private void initText() {
        setGravity(Gravity.CENTER);
    }

    public void setCircleColor(int mCircleColor) {
        this.mCircleColor = mCircleColor;
    }

    public void setProgressLineColor(int color) {
        mProgressLineColor = color;
    }

    /**
     * Only the first call builds and starts the timer. Later calls go to restart and keep the
     * first duration, ignoring the new argument.
     */
    public void initTimer(int countDownInterval) {
        if (isInited) {
            restart();
        } else {
            setText(countDownInterval + "");
            this.mCircleTime = countDownInterval;
            mAcCountDownInterval = countDownInterval;
            // 全冠状图的一周时间
            int wholeCircle = 1000 * this.mCircleTime;
            // 一周分为360片
            int section = 360;
            // 每一片的间隔时间
            int sectionCountTime = wholeCircle / section + 1;
            // 每秒的间隔时间
            mIntervalToCount = 1000 / sectionCountTime + 1;
            // With 60 s the whole run is 60000 ms, each tick is 60000/360+1 = 167 ms, and a shown
            // second lasts 1000/167+1 = 6 ticks. With 10 s it is 28 ms and 36 ticks. Either way
            // about 360 ticks, one full circle, pass before the count reaches zero.
            mAcIntervalToCount = mIntervalToCount;
            timer = new TCountDownTimer(wholeCircle, sectionCountTime) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // The angle climbs to 361, then is held at 360.
                    if (mSweepAngle > 360) mSweepAngle = 360;
                    else {
                        mSweepAngle += 1;
                    }
                    invalidate();
                    if (mAcIntervalToCount <= 1) {
                        mAcCountDownInterval--;
                        // At zero the timer is cancelled and onFinish is called directly, so the
                        // reset and listener run at once.
                        if (mAcCountDownInterval == 0) {
                            timer.cancel();
                            onFinish();
                        } else {
                            mAcIntervalToCount = mIntervalToCount;
                            setText(mAcCountDownInterval + "");
                        }
                    } else {
                        mAcIntervalToCount--;
                    }
                }

                @Override
                public void onFinish() {
                    // Restores the full-duration text, counters and empty arc, so restart or the
                    // next run begins from a clean state.
                    setText(mCircleTime + "");
                    mAcCountDownInterval = mCircleTime;
                    mAcIntervalToCount = mIntervalToCount;
                    mSweepAngle = 0;
                    isStart = false;
                    if (mOnTimeUpListener != null) {
                        mOnTimeUpListener.onFinish();
                    }
                }
            };
            timer.start();
            isInited = true;
            isStart = true;
        }
    }

    /**
     * 重新开启定时器
     */
    public void restart() {
        // restart cancels the timer, resets the angle and second counters, and starts it again.
        if (timer == null) {
            throw new RuntimeException("method initTimer(int countDownInterval) didn't called before restart()");
        }
        timer.cancel();
        mSweepAngle = 0;
        mAcCountDownInterval = mCircleTime;
        mAcIntervalToCount = mIntervalToCount;
        setText(mCircleTime + "");
        timer.start();
        isInited = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawCircle(canvas);
        drawProgressLine(canvas);
        super.onDraw(canvas);
    }

    /**
     * 画圆圈
     */
    private void drawCircle(Canvas canvas) {
        if (mCenter > 0) {
            mCirclePaint.setColor(mCircleColor);
            canvas.drawCircle(mCenter, mCenter, mRadius, mCirclePaint);
        }
    }

    private void drawProgressLine(Canvas canvas) {
        if (mWidth > 0) {
            // Built once from the first measured radius and reused on every later draw.
            if (mProgressLineRect == null)
                mProgressLineRect = new RectF(mCenter - mRadius,
                        mCenter - mRadius,
                        mCenter + mRadius, mCenter + mRadius);
            mCirclePaint.setColor(mProgressLineColor);
            // The arc starts at -90 degrees (12 o'clock) and sweeps clockwise by mSweepAngle.
            canvas.drawArc(mProgressLineRect, -90, mSweepAngle,
                    false, mCirclePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        int width = measureWidth(widthMeasureSpec);
        setMeasuredDimension(width, height);
        mWidth = height;
        mHeight = width;
        if (mHeight > mWidth) {
            mHeight = mWidth;
        } else {
            mWidth = mHeight;
        }
        mRadius = (mWidth - mCircleWidth) / 2;
        mCenter = mWidth / 2;
    }

    /**
     * 根据XML的设定获取宽度
     */
    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = 0;
        // Under AT_MOST, the available size is used; UNSPECIFIED gives 0.
        if (specMode == MeasureSpec.AT_MOST) {
            result = specSize;
        } else if (specMode == MeasureSpec.EXACTLY) {
            // 具体大小
            result = specSize;
        }
        return result;
    }

    /**
     * 根据XML的设定获取高度
     */
    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = 0;
        // Same rules as measureWidth. An UNSPECIFIED side measures 0, which leaves mCenter and
        // mWidth at 0, so neither ring nor arc is drawn.
        if (specMode == MeasureSpec.AT_MOST) {
            result = specSize;
        } else if (specMode == MeasureSpec.EXACTLY) {
            // 具体大小
            result = specSize;
        }
        return result;
    }

    /**
     * Cancels the timer if one was built and drops the listener, so no finish callback reaches it
     * afterwards.
     */
    public void onDestroy() {
        if (timer != null) timer.cancel();
        mOnTimeUpListener = null;
    }

    public interface OnTimerUpListener {
        public void onFinish();
    }

}
