/*
 * A LinearLayout that clips its drawing to a rounded rectangle when its layout params carry a
 * border radius.
 */
package com.alipay.android.app.template.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alipay.android.app.template.util.TemplateLayoutParams;
import com.alipay.android.app.template.util.TemplateUnitSpec;

public class ClipLinearLayout extends LinearLayout {
    /**
     * Reused on every draw so onDraw allocates nothing; each one is reset or overwritten before
     * use.
     */
    private Path mClipPath = new Path();
    private Rect mRect = new Rect();
    private RectF mRectF = new RectF();

    public ClipLinearLayout(Context context) {
        super(context);
    }

    public ClipLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // Layout params of any other type, or none at all, throw here; the catch below
            // swallows that and drawing goes on unclipped.
            TemplateLayoutParams layoutParams = (TemplateLayoutParams) this.getLayoutParams();
            if (layoutParams.borderRadius != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                // Only the magnitude is used, as pixels, whatever unit the spec holds; for example
                // a spec of 8 dp gives corner radii of 12.
                int radius = TemplateUnitSpec.getValue(layoutParams.borderRadius);

                // 通过clipRect可以获取canvas有效绘制区域
                canvas.getClipBounds(mRect);

                mRectF.set(mRect);

                mClipPath.reset();

                mClipPath.addRoundRect(mRectF, radius + 4, radius + 4, Path.Direction.CW);

                // 裁剪指定区域
                canvas.clipPath(mClipPath);
            }
        } catch (Throwable t) {

        }

        super.onDraw(canvas);
    }
}
