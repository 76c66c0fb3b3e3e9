/*
 * Draws the string given at construction in place of the text it covers, in a fixed color over a
 * copy of the text paint. getSize measures that same string, so the reserved width matches what is
 * drawn.
 */
package com.taobao.message.chat.component.group.feature.input.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MentionSpan extends ReplacementSpan {

    /**
     * AtEditText passes the full display string here, '@', name and separator, not a bare id.
     */
    private final String mTargetId;

    /**
     * Reused on every draw and reset from the caller's paint each time, so text size and typeface
     * follow the view.
     */
    private final Paint mPaint = new Paint();

    private final int mColor;//@xx 的颜色

    public MentionSpan(String targetId) {
        mTargetId = targetId;
        mColor = Color.parseColor("#FF5B00");
        mPaint.setAntiAlias(true);
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     @NonNull Paint paint) {
        mPaint.set(paint);
        mPaint.setColor(mColor);
        canvas.drawText(mTargetId, x, y, mPaint);
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                       @Nullable Paint.FontMetricsInt fm) {
        // Only the width is reported; it must measure the same string as draw or the cursor and
        // the following text would be placed wrongly.
        return (int) paint.measureText(mTargetId);
    }

    public String getTargetId() {
        return mTargetId;
    }
}
