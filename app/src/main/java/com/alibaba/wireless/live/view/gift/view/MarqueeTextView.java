package com.alibaba.wireless.live.view.gift.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * One line of text that runs once from right to left: it enters at the view's right edge and
 * scrolls at a steady speed until its end has left on the left; then the listener is told.
 */
public class MarqueeTextView extends TextView {

    public interface OnMarqueeCompleteListener {
        void onMarqueeComplete();
    }

    /** Scroll speed in dp per second. */
    private static final int SPEED_DP_PER_SECOND = 60;

    private final Scroller scroller;
    private OnMarqueeCompleteListener onMarqueeCompleteListener;
    private boolean running;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setEllipsize(null);
        scroller = new Scroller(context, new LinearInterpolator());
    }

    public void setOnMarqueeCompleteListener(OnMarqueeCompleteListener listener) {
        this.onMarqueeCompleteListener = listener;
    }

    /**
     * Puts the text back at the start (just beyond the right edge) and runs it once across.
     */
    public void startFor0() {
        scroller.abortAnimation();
        int textWidth = (int) getPaint().measureText(getText().toString());
        int distance = getWidth() + textWidth;
        float pxPerSecond = SPEED_DP_PER_SECOND * getResources().getDisplayMetrics().density;
        int duration = (int) (distance * 1000 / pxPerSecond);
        running = true;
        scroller.startScroll(-getWidth(), 0, distance, 0, duration);
        scrollTo(-getWidth(), 0);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (!running) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        } else {
            running = false;
            if (onMarqueeCompleteListener != null) {
                onMarqueeCompleteListener.onMarqueeComplete();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        scroller.abortAnimation();
        running = false;
    }
}
