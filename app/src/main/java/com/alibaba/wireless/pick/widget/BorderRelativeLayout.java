/*
 * A LinearLayout that can draw an open-topped border over its children. It draws left and right
 * lines starting verticalBorderMarginTop pixels down, plus a full-width bottom line. The
 * constructor reads colour, width and top margin from XML attributes, then init() builds the Paint
 * from them, so init must follow the attribute reads. The border stays hidden until
 * setShowBorder(true). Both setters invalidate only when the value actually changes.
 */
package com.alibaba.wireless.pick.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;

public class BorderRelativeLayout extends LinearLayout {
    /**
     * Defaults to false, so no border is drawn until a caller turns it on.
     */
    private boolean isShowBorder;
    private int borderColor;
    private int borderWidth;
    private int verticalBorderMarginTop;

    /**
     * Fallbacks used when the XML omits the attributes. The top margin is 35dp less one pixel: if
     * dipToPixel(35) returns 105, the side lines start at y = 104.
     */
    private static final int DEFAULT_BORDER_WIDTH = DisplayUtil.dipToPixel(6);
    private static final int DEFAULT_VERTICAL_BORDER_MARGIN_TOP = DisplayUtil.dipToPixel(35) - 1;

    private Paint mPaint;

    public BorderRelativeLayout(Context context) {
        this(context, null);
    }

    public BorderRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BorderRelativeLayout);
        borderColor = a.getColor(R.styleable.BorderRelativeLayout_borderColor, Color.WHITE);
        // Used as the stroke width. Lines are centred on x = 0, x = getWidth() and y =
        // getHeight(), so about half of each stroke lies outside the view's bounds.
        borderWidth = a.getDimensionPixelSize(R.styleable.BorderRelativeLayout_borderWidth, DEFAULT_BORDER_WIDTH);
        verticalBorderMarginTop = a.getDimensionPixelSize(R.styleable.BorderRelativeLayout_verticalBorderMarginTop, DEFAULT_VERTICAL_BORDER_MARGIN_TOP);
        // The TypedArray must be recycled once all values are read.
        a.recycle();

        init();
    }

    private void init() {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
            return;
        }
        mPaint = new Paint();
        mPaint.setColor(borderColor);
        mPaint.setAntiAlias(true);
        // The Paint is the only state dispatchDraw uses for colour and width, so later changes
        // must go through it.
        mPaint.setStrokeWidth(borderWidth);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this,canvas});
            return;
        }
        super.dispatchDraw(canvas);
        // Drawing after super.dispatchDraw puts the lines on top of the children.
        if (isShowBorder) {
            canvas.drawLine(0, verticalBorderMarginTop, 0, getHeight(), mPaint);
            canvas.drawLine(getWidth(), verticalBorderMarginTop, getWidth(), getHeight(), mPaint);
            canvas.drawLine(0, getHeight(), getWidth(), getHeight(), mPaint);
        }
    }

    public void setShowBorder(boolean showBorder) {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3",new Object[]{this,showBorder});
            return;
        }
        // Skips the redraw when the flag is unchanged.
        if (showBorder != isShowBorder) {
            isShowBorder = showBorder;
            invalidate();
        }
    }

    public void setBorderColor(int color) {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4",new Object[]{this,color});
            return;
        }
        if (color != borderColor) {
            borderColor = color;
            // borderColor alone would not change the drawing; the Paint must be updated too, since
            // dispatchDraw reads only mPaint.
            mPaint.setColor(color);
            invalidate();
        }
    }
    private static transient ISurgeon $surgeonFlag;
}
