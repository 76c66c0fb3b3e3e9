// Stand-in for the IM SDK class DigitalProgressWheel (com.alibaba.mobileim.kit.chat.widget.DigitalProgressWheel): a progress ring with the percentage in its middle, a View that keeps the progress the app sets (0-100) and draws it.
package com.alibaba.mobileim.kit.chat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DigitalProgressWheel extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private java.lang.ref.WeakReference<View> bubbleImageView;

    public DigitalProgressWheel(Context context) {
        this(context, null);
    }

    public DigitalProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
        View bubble = bubbleImageView != null ? bubbleImageView.get() : null;
        if (bubble != null) {
            bubble.invalidate();
        }
    }

    /** Links the wheel to the bubble image it covers (held weakly); the bubble is redrawn as the progress moves. */
    public void setBubbleImageViewWeakReference(View imageView) {
        this.bubbleImageView = new java.lang.ref.WeakReference<View>(imageView);
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12f;
        ringPaint.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, size - stroke, size - stroke);
        canvas.drawArc(bounds, -90, progress * 3.6f, false, ringPaint);
        textPaint.setTextSize(size / 4f);
        canvas.drawText(progress + "%", size / 2f, size / 2f - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
    }
}
