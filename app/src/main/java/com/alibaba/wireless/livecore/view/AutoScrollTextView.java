package com.alibaba.wireless.livecore.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text that scrolls from right to left while it is wider than the view, starting over
 * after it has left the view; text that fits is drawn still.
 */
public class AutoScrollTextView extends AppCompatTextView {
    private String text = "";
    private float textWidth;
    private float offset;
    private double speed = 1.0;
    private boolean scrolling;

    public AutoScrollTextView(Context context) {
        super(context);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Resets the view: no scrolling, offset back at the start. */
    public void init() {
        scrolling = false;
        offset = 0;
        setSingleLine(true);
    }

    /** Pixels moved per frame. */
    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setTextAndScroll(String text) {
        this.text = text == null ? "" : text;
        setText(this.text);
        textWidth = getPaint().measureText(this.text);
        offset = 0;
        startScroll();
    }

    public void startScroll() {
        scrolling = true;
        invalidate();
    }

    public void stopScroll() {
        scrolling = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (textWidth <= width || width <= 0) {
            super.onDraw(canvas);
            return;
        }
        Paint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        Paint.FontMetrics fm = paint.getFontMetrics();
        float y = (getHeight() - fm.bottom - fm.top) / 2f;
        canvas.drawText(text, getPaddingLeft() - offset, y, paint);
        if (scrolling) {
            offset += (float) speed;
            if (offset > textWidth) {
                offset = -width;
            }
            postInvalidateOnAnimation();
        }
    }
}
