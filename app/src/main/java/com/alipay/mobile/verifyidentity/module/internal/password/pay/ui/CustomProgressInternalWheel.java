/*
 * Draws a circular progress indicator as a rim circle plus a bar arc, in two modes. In spinning
 * mode an arc rotates while its length grows and shrinks. In determinate mode currentAngle
 * animates toward targetAngle. Each onDraw advances the animation by the time since lastFrameTime
 * and invalidates again while anything is still moving, so the motion is driven by repeated draws.
 * Nothing is drawn until start() sets running. pause() clears running and restores the animation
 * defaults. A ProgressCallback receives the determinate fraction rounded to hundredths, or -1 each
 * time the spinner completes a turn.
 */
package com.alipay.mobile.verifyidentity.module.internal.password.pay.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.alibaba.wireless.R;
import com.alipay.android.hackbyte.ClassVerifier;

/**
 * Circular progress wheel
 */
public class CustomProgressInternalWheel extends View{
    /**
     * Guards running and the animation fields that pause() resets, since start and pause can run
     * apart from onDraw.
     */
    private static final Object lock = new Object();

    //Sizes (with defaults)
    private int circleRadius = 30;

    /**
     * Values are in dp only after parseAttributes converts them. That happens in the attrs
     * constructor; the one-argument constructor keeps them as raw pixels.
     */
    private int barWidth = 3;
    private int rimWidth = 3;

    //Colors (with defaults)
    private int barColor = Color.parseColor("#108ee9");

    /**
     * Zero alpha, so the rim is invisible until setRimColor gives it a visible colour.
     */
    private int rimColor = 0x00FFFFFF;

    //Paints
    private Paint barPaint = new Paint();
    private Paint rimPaint = new Paint();

    //Rectangles
    private RectF circleBounds = new RectF();

    //Animation
    private float currentAngle = 0;
    /**
     * Target in degrees, 0 to 360, that determinate mode moves currentAngle toward.
     */
    private float targetAngle = 0;
    /**
     * spinning picks the indeterminate branch of onDraw; running gates all drawing, including the
     * rim.
     */
    private boolean spinning = false;
    private boolean running = false;

    //Flag if circle should be filled
    private boolean fillRadius = false;

    // 条形动画相关参数
    private double spinPhase = 500;
    /**
     * spinPhase is the time in ms within the current grow or shrink period of spinPeriod ms. It
     * starts above the period, so the first spinning frame wraps it, flips growing and begins a
     * hold.
     */
    private double spinPeriod = 460;
    /**
     * Extra sweep in degrees, 0 to 254, drawn on top of a fixed 16-degree minimum.
     */
    private float arcLength = 0;
    private boolean growing = true;
    /**
     * Ms spent holding the arc length after each flip. Once it reaches 200 or more, the length
     * animates again.
     */
    private long phaseTime = 210;

    /**
     * 外部传入的进度更新接口
     */
    private ProgressCallback callback;

    /**
     * When false, determinate mode eases the drawn offset and sweep with power curves instead of
     * sweeping currentAngle directly.
     */
    private boolean linearProgress;

    public CustomProgressInternalWheel(Context context) {
        super(context);
    }

    /**
     * The styled attributes are read only for the display metrics and then recycled. Spinning
     * begins at once, but nothing appears until start().
     */
    public CustomProgressInternalWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel));

        spin();
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }


    /**
     * Uptime in ms of the last animated frame; every per-frame delta in onDraw is measured from
     * it.
     */
    private long lastFrameTime = 0;

    /**
     * Degrees per second. setSpinSpeed takes turns per second and multiplies by 360.
     */
    private float spinSpeed = 230.0f;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Desired size is the diameter plus padding; for example, radius 30 with 10 px padding on
        // each side gives 80.
        int viewWidth = circleRadius * 2 + this.getPaddingLeft() + this.getPaddingRight();
        int viewHeight = circleRadius * 2 + this.getPaddingTop() + this.getPaddingBottom();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        switch (widthMode) {
            case MeasureSpec.EXACTLY:
            	//Must be this size
                width = widthSize;
                break;
            case MeasureSpec.AT_MOST:
            	//Can't be bigger than...
                width = Math.min(viewWidth, widthSize);
                break;
            default:
            	//Be whatever you want
                width = viewWidth;
                break;
        }

        switch (heightMode) {
            case MeasureSpec.EXACTLY:
            	//Must be this size 
                height = heightSize;
                break;
            case MeasureSpec.AT_MOST:
                //Can't be bigger than...
            	if (widthMode != MeasureSpec.EXACTLY) {
                height = Math.min(viewHeight, heightSize);
            	} else {
            		height = heightSize;
            	}
                break;
            default:
            	//Be whatever you want
            	if (widthMode != MeasureSpec.EXACTLY) {
            		height = viewHeight;
            	} else {
            		height = heightSize;
            	}
                break;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        //Space on sides
        int paddingTop = this.getPaddingTop();
        int paddingBottom = this.getPaddingBottom();
        int paddingLeft = this.getPaddingLeft();
        int paddingRight = this.getPaddingRight();

        if (!fillRadius) {
            int width = w - paddingLeft - paddingRight;
            int height = h - paddingTop - paddingBottom;

            // Example: content of 100x80, radius 30 and bar 3 give min(80, 54) = 54. The circle is
            // placed at paddingLeft + 23, and the bounds, inset by 3 on each side, are 48 px
            // across.
            int circleDiameter = Math.min(Math.min(width, height), circleRadius*2 - barWidth*2);

            int xInitialPosition = paddingLeft + (width - circleDiameter)/2;
            int yInitialPosition = paddingTop + (height - circleDiameter)/2;
            circleBounds = new RectF(xInitialPosition + barWidth, yInitialPosition + barWidth,
                    xInitialPosition + circleDiameter - barWidth,
                    yInitialPosition + circleDiameter - barWidth);

        } else {
            // The bounds span the whole padded area, so the ring becomes an ellipse when the view
            // is not square.
            circleBounds = new RectF(paddingLeft + barWidth, paddingTop + barWidth,
                    w - paddingRight -barWidth, h - paddingBottom - barWidth);
        }

        // Paints are refreshed here so that a barWidth changed before layout reaches the stroke.
        updatePaint();
        invalidate();
    }

    private void updatePaint() {
        barPaint.setColor(barColor);
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);

        rimPaint.setColor(rimColor);
        rimPaint.setAntiAlias(true);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(rimWidth);
    }

    /**
     * In determinate mode the new callback receives the current progress at once.
     */
    public void setCallback(ProgressCallback progressCallback) {
        callback = progressCallback;
        if (!spinning) {
            notifyProgress();
        }
    }

    private void parseAttributes(TypedArray a) {
        DisplayMetrics metrics = this.getContext().getResources().getDisplayMetrics();
        // Converts the dp defaults to pixels with the screen density.
        barWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, barWidth, metrics);
        rimWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rimWidth, metrics);

        circleRadius = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, circleRadius, metrics);

        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            // Returns before even the rim is drawn until start() has been called.
            if (!running) return;
        }

        // A 360-degree sweep draws the full rim circle.
        canvas.drawArc(circleBounds, 360, 360, false, rimPaint);

        boolean mustInvalidate = false;

        if (spinning) {
            //Draw the spinning bar
            mustInvalidate = true;
            // After pause(), lastFrameTime is 0 until start(), spin() or a visibility change sets
            // it, so the first frame's delta stays short.
            long deltaTime = SystemClock.uptimeMillis() - lastFrameTime;
            // Degrees advanced this frame; for example, 16 ms at 230 degrees per second gives
            // 3.68.
            float deltaNormalized = deltaTime * spinSpeed / 1000.0f;

            if (phaseTime >= 200){
                spinPhase += deltaTime;
                if (spinPhase > spinPeriod){
                    spinPhase -= spinPeriod;
                    phaseTime = 0;
                    growing = !growing;
                }
                // t runs from pi to 2pi over one period, so cos(t)/2 + 0.5 rises from 0 to 1.
                // While growing, arcLength follows it up to 254. While shrinking, the length falls
                // from 254, and the lost length is added to currentAngle, so the arc's start moves
                // forward while its end holds still.
                double t = (spinPhase / spinPeriod + 1.0) * Math.PI;
                float relLength = (float) Math.cos(t) / 2.0f + 0.5f;
                if (growing){
                    arcLength = 254f * relLength;
                } else {
                    float newArcLength = 254f * (1.0f - relLength);
                    currentAngle += arcLength - newArcLength;
                    arcLength = newArcLength;
                }

            } else {
                phaseTime += deltaTime;
            }

            currentAngle += deltaNormalized;
            // Each full turn wraps the angle back into range and reports -1 to the callback.
            if (currentAngle > 360.0f) {
                currentAngle -= 360.0f;
                if (callback != null) callback.onProgressUpdate(-1.0f);
            }
            lastFrameTime = SystemClock.uptimeMillis();

            // Subtracting 90 puts angle 0 at the top, since Canvas angles start at three o'clock.
            float from = currentAngle - 90;
            float to = 16 + arcLength;


            // The layout editor preview shows a fixed 135-degree arc.
            if (isInEditMode()) {
                from = 0;
                to = 135;
            }

            canvas.drawArc(circleBounds, from, to, false, barPaint);
        } else {
            float oldAngle = currentAngle;
            if (oldAngle != targetAngle) {
                mustInvalidate = true;
                // The step is clamped with min. A target above currentAngle is approached at
                // spinSpeed; a target below it is reached in a single frame.
                float deltaTime = (SystemClock.uptimeMillis() - lastFrameTime) / 1000.0f;
                float deltaNormalized = deltaTime * spinSpeed;

                currentAngle = Math.min(currentAngle + deltaNormalized, targetAngle);
                lastFrameTime = SystemClock.uptimeMillis();
            }

            if (oldAngle != currentAngle) {
                notifyProgress();
            }

            float offsetAngle = 0;
            float sweepAngle = currentAngle;

            // With p = currentAngle/360, the offset is (1-(1-p)^4)*360 and the sweep is
            // (1-(1-p)^2)*360. For example, p = 0.5 gives an offset of 337.5 and a sweep of 270.
            if (!linearProgress) {
                float factor = 2.0f;
                offsetAngle = (float) (1.0-Math.pow(1-currentAngle/360.0f, 2*factor)) * 360.0f;
                sweepAngle = (float) (1.0 - Math.pow(1 - currentAngle / 360.0f, factor)) * 360.0f;
            }

            float from = offsetAngle - 90;
            float to = sweepAngle;
            if (isInEditMode()) {
                to = 360;
            }

            canvas.drawArc(circleBounds, from, to, false, barPaint);

        }

        // Redrawing continues while spinning or until currentAngle reaches targetAngle, then
        // stops.
        if (mustInvalidate) {
            invalidate();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Restarting the frame clock on becoming visible keeps the first delta from including the
        // time spent hidden.
        if (visibility == VISIBLE) {
            lastFrameTime = SystemClock.uptimeMillis();
        }
    }

    public boolean isSpinning() {
        return spinning;
    }

    /**
     * Returns determinate progress to zero without leaving spin mode.
     */
    public void resetCount() {
        currentAngle = 0;
        targetAngle = 0;

        this.invalidate();
    }

    public void start() {
        synchronized (lock) {
            running = true;
            // Set together with running, so the first frame after start has a near-zero delta.
            lastFrameTime = SystemClock.uptimeMillis();
        }
        invalidate();
    }

    /**
     * Restores the spin fields to their initial values. There is no invalidate here; the next
     * draw, whenever it comes, returns before drawing anything.
     */
    public void pause() {
        synchronized (lock) {
            running = false;
            spinPhase = 500;
            arcLength = 0;
            growing = true;
            phaseTime = 210;
            lastFrameTime = 0;
            currentAngle = 0;
            targetAngle = 0;
        }
    }

    /**
     * Switches to determinate mode at zero progress.
     */
    public void stopSpinning() {
        spinning = false;
        currentAngle = 0;
        targetAngle = 0;

        this.invalidate();
    }

    /**
     * Puts the view on spin mode
     */
	public void spin() {
        // Restarting the frame clock keeps the first spin frame from covering idle time.
        lastFrameTime = SystemClock.uptimeMillis();
        spinning = true;

        invalidate();
    }

    private void notifyProgress() {
        if (callback != null) {
            // Rounded to hundredths; for example, currentAngle 123 gives round(34.17) = 34, so
            // 0.34.
            float progress = (float) Math.round((currentAngle * 100.0f / 360.0f)) / 100.0f;
            callback.onProgressUpdate(progress);
        }
    }

    /**
     * Set the progress to a specific value
     */
    public void setProgress(float r) {
        // Leaving spin mode starts the determinate angle from 0 and reports that value.
        if (spinning) {
            currentAngle = 0;
            spinning = false;

            notifyProgress();
        }

        // Values above 1 have 1 subtracted, so 1.25 becomes 0.25. 2.5 becomes 1.5, which the later
        // min caps at 360 degrees. Negative values become 0.
        if (r > 1.0f) {
            r -= 1.0f;
        } else if (r < 0) {
            r = 0;
        }

        if (r == targetAngle) {
            return;
        }

        // If no animation is in progress, the frame clock is restarted so the first step is not
        // inflated by idle time.
        if (currentAngle == targetAngle) {
            lastFrameTime = SystemClock.uptimeMillis();
        }

        targetAngle = Math.min(360.0f * r, 360.0f);

        invalidate();
    }

    /**
     * Set the progress immediately
     */
    public void setInstantProgress(float r) {
        if (spinning) {
            currentAngle = 0;
            spinning = false;
        }

        if (r > 1.0f) {
            r -= 1.0f;
        } else if (r < 0) {
            r = 0;
        }

        if (r == targetAngle) {
            return;
        }
        targetAngle = Math.min(360.0f * r, 360.0f);
        // currentAngle jumps straight to the target, so onDraw finds nothing to animate and does
        // not call the callback for this change.
        currentAngle = targetAngle;

        lastFrameTime = SystemClock.uptimeMillis();

        invalidate();
    }

    /**
     * Gets the current progress
     */
    public float getProgress() {
        // Returns -1 in spin mode, otherwise the fraction of a full turn.
        return spinning ? -1 : currentAngle / 360.0f;
    }

    /**
     * Sets the determinate mode
     */
    public void setLinearProgress(boolean linearProgress) {
        this.linearProgress = linearProgress;
        if (!spinning) {
            invalidate();
        }
    }

    /**
     * Circle radius
     */
    public int getCircleRadius() {
        return circleRadius;
    }

    /**
     * circleBounds is computed only in onSizeChanged, so a new radius changes the drawn ring only
     * after the next size change.
     */
    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
        if (!spinning) {
            invalidate();
        }
    }

    /**
     * Ring width
     */
    public int getBarWidth() {
        return barWidth;
    }

    /**
     * The stroke width reaches barPaint only at the next updatePaint, which runs on a size change
     * or a colour setter.
     */
    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
        if (!spinning) {
            invalidate();
        }
    }


    public int getBarColor() {
        return barColor;
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
        updatePaint();
        if (!spinning) {
            invalidate();
        }
    }

    public int getRimColor() {
        return rimColor;
    }

    public void setRimColor(int rimColor) {
        this.rimColor = rimColor;
        updatePaint();
        if (!spinning) {
            invalidate();
        }
    }

    /**
     * Converts degrees per second to turns per second; the default of 230 gives about 0.64.
     */
    public float getSpinSpeed() {
        return spinSpeed / 360.0f;
    }

    public void setSpinSpeed(float spinSpeed) {
        this.spinSpeed = spinSpeed * 360.0f;
    }

    public int getRimWidth() {
        return rimWidth;
    }

    public void setRimWidth(int rimWidth) {
        this.rimWidth = rimWidth;
        if (!spinning) {
            invalidate();
        }
    }

    static class WheelSavedState extends BaseSavedState {
        //required field that makes Parcelables from a Parcel
        public static final Parcelable.Creator<WheelSavedState> CREATOR =
                new Parcelable.Creator<WheelSavedState>() {
                    public WheelSavedState createFromParcel(Parcel in) {
                        return new WheelSavedState(in);
                    }

                    public WheelSavedState[] newArray(int size) {
                        return new WheelSavedState[size];
                    }
                };
        float mProgress;
        float mTargetProgress;
        boolean isSpinning;
        float spinSpeed;
        int barWidth;
        int barColor;
        int rimWidth;
        int rimColor;
        int circleRadius;
        boolean linearProgress;
        boolean fillRadius;

        WheelSavedState(Parcelable superState) {
            super(superState);
            if (Boolean.FALSE) {
                ClassVerifier.class.toString();
            }
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them; each boolean is one
         * byte, and any nonzero value means true.
         */
        private WheelSavedState(Parcel in) {
            super(in);
            this.mProgress = in.readFloat();
            this.mTargetProgress = in.readFloat();
            this.isSpinning = in.readByte() != 0;
            this.spinSpeed = in.readFloat();
            this.barWidth = in.readInt();
            this.barColor = in.readInt();
            this.rimWidth = in.readInt();
            this.rimColor = in.readInt();
            this.circleRadius = in.readInt();
            this.linearProgress = in.readByte() != 0;
            this.fillRadius = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeFloat(this.mProgress);
            out.writeFloat(this.mTargetProgress);
            out.writeByte((byte) (isSpinning ? 1 : 0));
            out.writeFloat(this.spinSpeed);
            out.writeInt(this.barWidth);
            out.writeInt(this.barColor);
            out.writeInt(this.rimWidth);
            out.writeInt(this.rimColor);
            out.writeInt(this.circleRadius);
            out.writeByte((byte) (linearProgress ? 1 : 0));
            out.writeByte((byte) (fillRadius ? 1 : 0));
        }
    }

    public interface ProgressCallback {
        Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

        /**
         * Method to call when the progress changes
         *
         * @param progress a {@code float} between 0 and 1, or -1 while spinning.
         */
        public void onProgressUpdate(float progress);
    }
}
