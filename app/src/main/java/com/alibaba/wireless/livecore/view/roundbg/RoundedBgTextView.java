package com.alibaba.wireless.livecore.view.roundbg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Annotation;
import android.text.Layout;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that draws a rounded background behind each range of its text marked with an
 * Annotation whose value is "rounded"; a range that wraps gets one background on each line.
 */
public class RoundedBgTextView extends AppCompatTextView {
    private static final String ROUNDED = "rounded";
    private static final int ROUNDED_BG_COLOR = 0x4CFFFFFF;

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mRadius;
    private final float mPadding;

    public RoundedBgTextView(Context context) {
        this(context, null);
    }

    public RoundedBgTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public RoundedBgTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mPadding = 2 * density;
        mBgPaint.setColor(ROUNDED_BG_COLOR);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CharSequence text = getText();
        Layout layout = getLayout();
        if (text instanceof Spanned && layout != null) {
            Spanned spanned = (Spanned) text;
            Annotation[] annotations = spanned.getSpans(0, spanned.length(), Annotation.class);
            canvas.save();
            canvas.translate(getTotalPaddingLeft(), getTotalPaddingTop());
            for (Annotation annotation : annotations) {
                if (ROUNDED.equals(annotation.getValue())) {
                    drawBackground(canvas, layout, spanned.getSpanStart(annotation), spanned.getSpanEnd(annotation));
                }
            }
            canvas.restore();
        }
        super.onDraw(canvas);
    }

    private void drawBackground(Canvas canvas, Layout layout, int start, int end) {
        int startLine = layout.getLineForOffset(start);
        int endLine = layout.getLineForOffset(end);
        for (int line = startLine; line <= endLine; line++) {
            float left = line == startLine ? layout.getPrimaryHorizontal(start) : layout.getLineLeft(line);
            float right = line == endLine ? layout.getPrimaryHorizontal(end) : layout.getLineRight(line);
            mRect.set(left - mPadding, layout.getLineTop(line), right + mPadding, layout.getLineBottom(line));
            canvas.drawRoundRect(mRect, mRadius, mRadius, mBgPaint);
        }
    }
}
