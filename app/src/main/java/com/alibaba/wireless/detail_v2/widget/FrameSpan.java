/*
 * Draws a text run as white glyphs on a solid 16dp-tall box, rounded on API 21+ and square below.
 * getSize stores the measured width plus both paddings in mWidth, and draw reads it, so draw
 * relies on an earlier getSize call.
 */
package com.alibaba.wireless.detail_v2.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.style.ReplacementSpan;

import com.alibaba.wireless.util.DisplayUtil;

public class FrameSpan extends ReplacementSpan {

    private final Paint mPaint;

    private Shader mShader;
    private int bgColor;
    private int mWidth;

    // 绘制的文本块宽多出的宽度
    private int paddingHorizontal;

    public FrameSpan() {
        this(0);
    }

    public FrameSpan(int paddingHorizontal) {
        this(paddingHorizontal, Color.parseColor("#FF6000"));
    }

    public FrameSpan(int paddingHorizontal,@ColorInt int color) {
        this.paddingHorizontal = paddingHorizontal;
        bgColor = color;
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);
        mPaint.setAntiAlias(true);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
            @Nullable Paint.FontMetricsInt fm) {
        // For example, 30px of text with padding 4 gives 30 + (4<<1) = 38. fm is left unchanged,
        // so the line height does not change.
        mWidth = (int) paint.measureText(text, start, end) + (paddingHorizontal << 1);
        return mWidth;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int
            top, int y, int bottom, @NonNull Paint paint) {
        int sizeY = DisplayUtil.dipToPixel(16);

        canvas.save();
        // Centers the box in the line: top 0, bottom 60 and sizeY 48 give transY 6.
        int transY = (bottom - top - sizeY) / 2 + top;
        canvas.translate(0, transY);

        // Built once, from the width and x of the first draw. Both gradient ends are bgColor, so
        // the fill is solid.
        if(mShader == null) {
            mShader = new LinearGradient(0, 0, mWidth + x, sizeY, bgColor, bgColor, Shader
                    .TileMode.REPEAT);
            mPaint.setShader(mShader);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // The box starts 5px below the shifted top, so it is sizeY minus 5 tall.
            canvas.drawRoundRect(x, 5, x + mWidth, sizeY, 3, 3, mPaint);
        } else {
            canvas.drawRect(x, 5, x + mWidth, sizeY, mPaint);
        }
        paint.setColor(Color.WHITE);
        canvas.save();
        // Undoes the centering shift so the text sits on baseline y.
        canvas.translate(0, -transY);
        canvas.drawText(text, start, end, x + paddingHorizontal, y, paint);
        canvas.restore();
        canvas.restore();
    }

}
