/*
 * Draws an SMS code input as a row of rounded bars, one for each of mTextCount slots, with each
 * typed character drawn at its slot's position. onDraw marks the slot at the current text length
 * as the next one when the view has focus: it gives that slot a different colour and the
 * FILL_AND_STROKE style. drawUnderLine reads that style as the signal to add a shadow and an
 * orange outline. setTextSize is overridden to do nothing.
 */
package com.ali.user.mobile.register.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

public class AliUserCustomSmsCodeView extends AliUserSmsCodeView {
    static {
        Dog.watch(463, "com.ali.user.sdk:aliusersdkui");
    }

    public AliUserCustomSmsCodeView(Context context) {
        super(context);
    }

    public AliUserCustomSmsCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AliUserCustomSmsCodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void setTextSize() {
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initPaint();
        // The count of typed characters is also the index of the next empty slot; e.g. with 6
        // slots and "12" typed, slots 0 and 1 show text and slot 2 is highlighted.
        int currentIndex = this.mTextBuilder.length();
        for (int i = 0; i < this.mTextCount; i++) {
            int underLineColor = this.mUnderLineColor;
            // The style is reset for every slot because drawUnderLine leaves the paint on STROKE
            // after drawing a highlighted slot.
            this.mUnderLinePaint.setStyle(Paint.Style.FILL);
            if (hasFocus() && i == currentIndex) {
                this.mUnderLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                underLineColor = this.mNextUnderLineColor;
            }
            this.mUnderLinePaint.setColor(underLineColor);
            drawUnderLine(canvas, this.mUnderLinePaint, this.mOuterRects[i], this.mTextRects[i]);
            if (i < currentIndex) {
                // Draws only character i of the typed text, at that slot's precomputed position.
                canvas.drawText(this.mTextBuilder.toString(), i, i + 1, this.mTextPositions[i].x, this.mTextPositions[i].y, this.mTextPaint);
            }
        }
        // -1 is the ARGB value 0xFFFFFFFF, which is opaque white.
        setBackgroundColor(-1);
    }

    /**
     * The bar is mBorderWidth wide and centred on the middle of the text rect. It is mBorderheight
     * tall and centred on mHeight / 2 + padding. E.g. a text rect from 0 to 100 with a width of 60
     * gives x from 20 to 80.
     */
    public void drawUnderLine(Canvas canvas, Paint paint, RectF outerRectF, RectF textRectF) {
        float y1 = this.mHeight / 2 + padding - mBorderheight / 2.0f;
        float y2 = this.mHeight / 2 + padding + mBorderheight / 2.0f;
        float x1 = ((textRectF.left + textRectF.right) / 2.0f) + (-mBorderWidth / 2.0f);
        float x2 = ((textRectF.left + textRectF.right) / 2.0f) + (mBorderWidth / 2.0f);
        // A highlighted slot is drawn in three passes, all with corner radius 24. First a filled
        // bar in the slot colour, then a stroke twice mUnderLineStrokeWidth wide in the shadow
        // colour. Last comes an orange stroke, inset by one stroke width on each side.
        if (paint.getStyle() == Paint.Style.FILL_AND_STROKE) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(new RectF(x1, y1, x2, y2), 24.0f, 24.0f, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(getResources().getColor(R.color.aliuser_color_smscode_view_shadow));
            paint.setStrokeWidth(this.mUnderLineStrokeWidth * 2.0f);
            canvas.drawRoundRect(new RectF(x1, y1, x2, y2), 24.0f, 24.0f, paint);
            RectF rectF1 = new RectF(this.mUnderLineStrokeWidth + x1, this.mUnderLineStrokeWidth + y1, x2 - this.mUnderLineStrokeWidth, y2 - this.mUnderLineStrokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(this.mUnderLineStrokeWidth);
            paint.setColor(getResources().getColor(R.color.aliuser_color_orange));
            canvas.drawRoundRect(rectF1, 24.0f, 24.0f, paint);
            return;
        }
        // Other slots get only the filled bar, in the colour onDraw set.
        canvas.drawRoundRect(new RectF(x1, y1, x2, y2), 24.0f, 24.0f, paint);
    }
}
