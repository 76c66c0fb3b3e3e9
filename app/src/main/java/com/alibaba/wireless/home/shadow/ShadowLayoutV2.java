package com.alibaba.wireless.home.shadow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that draws a shadow behind its children: a rectangle of the view's size,
 * blurred by shadow_radius and moved by shadow_x_shift / shadow_y_shift. The three values are
 * given in css pixels (a 750 wide design) when shadow_with_css_scale is set, and in dp when
 * shadow_with_dpi_scale is set; otherwise in plain pixels. A radius of 0 draws no shadow.
 */
public class ShadowLayoutV2 extends FrameLayout {

    private float shadowRadius;
    private float shadowXShift;
    private float shadowYShift;
    private boolean shadowWithCssScale;
    private boolean shadowWithDpiScale;
    private int shadowColor = 0x33000000;

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF shadowRect = new RectF();

    public ShadowLayoutV2(Context context) {
        this(context, null);
    }

    public ShadowLayoutV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayoutV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        shadowPaint.setColor(Color.TRANSPARENT);
    }

    public float getShadow_radius() {
        return shadowRadius;
    }

    public void setShadow_radius(float radius) {
        shadowRadius = radius;
        invalidate();
    }

    public float getShadow_x_shift() {
        return shadowXShift;
    }

    public void setShadow_x_shift(float shift) {
        shadowXShift = shift;
        invalidate();
    }

    public float getShadow_y_shift() {
        return shadowYShift;
    }

    public void setShadow_y_shift(float shift) {
        shadowYShift = shift;
        invalidate();
    }

    public boolean getShadow_with_css_scale() {
        return shadowWithCssScale;
    }

    public void setShadow_with_css_scale(boolean withCssScale) {
        shadowWithCssScale = withCssScale;
        invalidate();
    }

    public boolean getShadow_with_dpi_scale() {
        return shadowWithDpiScale;
    }

    public void setShadow_with_dpi_scale(boolean withDpiScale) {
        shadowWithDpiScale = withDpiScale;
        invalidate();
    }

    private float scaled(float value) {
        if (shadowWithCssScale) {
            return value * getResources().getDisplayMetrics().widthPixels / 750f;
        }
        if (shadowWithDpiScale) {
            return value * getResources().getDisplayMetrics().density;
        }
        return value;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        float radius = scaled(shadowRadius);
        if (radius > 0) {
            shadowPaint.setShadowLayer(radius, scaled(shadowXShift), scaled(shadowYShift), shadowColor);
            shadowRect.set(0, 0, getWidth(), getHeight());
            canvas.drawRect(shadowRect, shadowPaint);
        }
        super.dispatchDraw(canvas);
    }
}
