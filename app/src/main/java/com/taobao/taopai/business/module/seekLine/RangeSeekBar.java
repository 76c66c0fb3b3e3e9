package com.taobao.taopai.business.module.seekLine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * The two-thumb range bar over the thumbnail strip: it selects [min, max] of the absolute range
 * (ms), never narrower than the minimum cut time, shades what is outside the selection and tells
 * its listener of each change.
 */
public class RangeSeekBar extends View {

    public enum Thumb {
        MIN, MAX
    }

    public interface OnRangeSeekBarChangeListener {
        void onRangeSeekBarValuesChanged(RangeSeekBar bar, long minValue, long maxValue, int action, boolean isMin,
                                         Thumb pressedThumb, boolean fromInner);

        void onReachMin(long min);
    }

    private long absoluteMinValuePrim;
    private long absoluteMaxValuePrim;
    private double normalizedMinValue = 0d;
    private double normalizedMaxValue = 1d;
    private long minCutTime;
    private boolean notifyWhileDragging;
    private boolean touchEnable = true;
    private boolean showTime = true;
    private Thumb pressedThumb;
    private OnRangeSeekBarChangeListener listener;
    private float pendingLeftPx = -1;
    private float pendingRightPx = -1;

    private Drawable thumbLeft;
    private Drawable thumbRight;
    private Drawable centerFrame;
    private final Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int thumbWidth;
    private final int defaultHeight;

    public RangeSeekBar(Context context, long absoluteMinValuePrim, long absoluteMaxValuePrim, int leftRes, int rightRes,
                        int centerRes, int colorShader, int colorAttr) {
        super(context);
        this.absoluteMinValuePrim = absoluteMinValuePrim;
        this.absoluteMaxValuePrim = absoluteMaxValuePrim;
        float density = context.getResources().getDisplayMetrics().density;
        thumbWidth = (int) (12 * density);
        defaultHeight = (int) (56 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setCustomRes(leftRes, rightRes, centerRes, colorShader, colorAttr);
    }

    public void setCustomRes(int leftRes, int rightRes, int centerRes, int colorShader, int colorAttr) {
        thumbLeft = loadDrawable(leftRes);
        thumbRight = loadDrawable(rightRes);
        centerFrame = loadDrawable(centerRes);
        shadePaint.setColor(colorShader == -1 ? 0x99000000 : (colorShader & 0x00FFFFFF) | 0x99000000);
        if (colorAttr != -1 && centerFrame != null) {
            centerFrame.setTint(colorAttr);
        }
        invalidate();
    }

    private Drawable loadDrawable(int res) {
        if (res <= 0) {
            return null;
        }
        try {
            return ContextCompat.getDrawable(getContext(), res);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
        invalidate();
    }

    public void setAbsoluteMinValuePrim(long absoluteMinValuePrim) {
        this.absoluteMinValuePrim = absoluteMinValuePrim;
    }

    public void setAbsoluteMaxValuePrim(long absoluteMaxValuePrim) {
        this.absoluteMaxValuePrim = absoluteMaxValuePrim;
    }

    public void setMin_cut_time(long minCutTime) {
        this.minCutTime = minCutTime;
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public long getSelectedMinValue() {
        return normalizedToValue(normalizedMinValue);
    }

    public long getSelectedMaxValue() {
        return normalizedToValue(normalizedMaxValue);
    }

    public void setSelectedMinValue(long value) {
        normalizedMinValue = Math.max(0d, Math.min(valueToNormalized(value), normalizedMaxValue));
        invalidate();
    }

    public void setSelectedMaxValue(long value) {
        normalizedMaxValue = Math.min(1d, Math.max(valueToNormalized(value), normalizedMinValue));
        invalidate();
    }

    /** Places the thumbs at the given x positions (px) of the bar; applied once it is laid out. */
    public void setNormalizedInValue(float leftPx, float rightPx) {
        if (getWidth() <= 0) {
            pendingLeftPx = leftPx;
            pendingRightPx = rightPx;
            return;
        }
        double left = clamp(leftPx / getWidth());
        double right = clamp(rightPx / getWidth());
        normalizedMinValue = Math.min(left, right);
        normalizedMaxValue = Math.max(left, right);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && pendingLeftPx >= 0) {
            float left = pendingLeftPx;
            float right = pendingRightPx;
            pendingLeftPx = pendingRightPx = -1;
            setNormalizedInValue(left, right);
        }
    }

    private static double clamp(double v) {
        return Math.max(0d, Math.min(1d, v));
    }

    private long normalizedToValue(double normalized) {
        return (long) (absoluteMinValuePrim + normalized * (absoluteMaxValuePrim - absoluteMinValuePrim));
    }

    private double valueToNormalized(long value) {
        long range = absoluteMaxValuePrim - absoluteMinValuePrim;
        if (range == 0) {
            return 0d;
        }
        return (value - absoluteMinValuePrim) / (double) range;
    }

    private float normalizedToScreen(double normalized) {
        return (float) (normalized * getWidth());
    }

    private double screenToNormalized(float x) {
        return getWidth() <= 0 ? 0d : clamp(x / getWidth());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = defaultHeight;
        if (thumbLeft != null && thumbLeft.getIntrinsicHeight() > 0) {
            height = thumbLeft.getIntrinsicHeight();
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getHeight();
        float minX = normalizedToScreen(normalizedMinValue);
        float maxX = normalizedToScreen(normalizedMaxValue);
        canvas.drawRect(0, 0, minX, h, shadePaint);
        canvas.drawRect(maxX, 0, getWidth(), h, shadePaint);
        if (centerFrame != null) {
            centerFrame.setBounds((int) minX, 0, (int) maxX, h);
            centerFrame.draw(canvas);
        }
        if (thumbLeft != null) {
            thumbLeft.setBounds((int) minX, 0, (int) minX + thumbWidth, h);
            thumbLeft.draw(canvas);
        }
        if (thumbRight != null) {
            thumbRight.setBounds((int) maxX - thumbWidth, 0, (int) maxX, h);
            thumbRight.draw(canvas);
        }
        if (showTime) {
            long seconds = (getSelectedMaxValue() - getSelectedMinValue()) / 1000;
            canvas.drawText(seconds + "s", (minX + maxX) / 2, h / 2f + textPaint.getTextSize() / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable || !isEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        float x = event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = thumbAt(x);
                if (pressedThumb == null) {
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                notifyChange(action, false);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb == null) {
                    return false;
                }
                boolean reachedMin = move(x);
                invalidate();
                if (notifyWhileDragging) {
                    notifyChange(action, reachedMin);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb == null) {
                    return false;
                }
                notifyChange(MotionEvent.ACTION_UP, false);
                pressedThumb = null;
                invalidate();
                return true;
            default:
                return pressedThumb != null;
        }
    }

    private Thumb thumbAt(float x) {
        float minX = normalizedToScreen(normalizedMinValue);
        float maxX = normalizedToScreen(normalizedMaxValue);
        float slop = thumbWidth * 2;
        boolean nearMin = Math.abs(x - minX) <= slop;
        boolean nearMax = Math.abs(x - maxX) <= slop;
        if (nearMin && nearMax) {
            return Math.abs(x - minX) <= Math.abs(x - maxX) ? Thumb.MIN : Thumb.MAX;
        }
        return nearMin ? Thumb.MIN : nearMax ? Thumb.MAX : null;
    }

    /** Moves the pressed thumb to x, keeping the minimum cut time; true when that limit stopped it. */
    private boolean move(float x) {
        double normalized = screenToNormalized(x);
        long range = absoluteMaxValuePrim - absoluteMinValuePrim;
        double minGap = range > 0 ? Math.min(1d, minCutTime / (double) range) : 0d;
        boolean reachedMin = false;
        if (Thumb.MIN == pressedThumb) {
            double limit = normalizedMaxValue - minGap;
            if (normalized > limit) {
                normalized = limit;
                reachedMin = true;
            }
            normalizedMinValue = clamp(normalized);
        } else {
            double limit = normalizedMinValue + minGap;
            if (normalized < limit) {
                normalized = limit;
                reachedMin = true;
            }
            normalizedMaxValue = clamp(normalized);
        }
        if (reachedMin && listener != null) {
            listener.onReachMin(minCutTime);
        }
        return reachedMin;
    }

    private void notifyChange(int action, boolean isMin) {
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue(), action, isMin,
                    pressedThumb, false);
        }
    }
}
