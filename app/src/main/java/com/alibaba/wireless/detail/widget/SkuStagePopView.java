/*
 * Draws a light-gray tooltip body: a filled rectangle with a downward triangle below it, whose tip
 * points at a chosen x. setTriangleCenterX takes a screen x and turns it into a local x by
 * subtracting the view's left margin. The view must therefore already have FrameLayout layout
 * params when it is called; onDraw then paints both shapes.
 */
package com.alibaba.wireless.detail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SkuStagePopView extends FrameLayout {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Path path = new Path();

    private float mTriangleCenterX;

    public SkuStagePopView(Context context) {
        super(context);
        // FrameLayout skips onDraw by default; this turns drawing on.
        setWillNotDraw(false);
    }

    public SkuStagePopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(0xFFF2F2F2);
        paint.setStyle(Paint.Style.FILL);

        path.reset();
        // The triangle is 56 px wide and 20 px tall, with its tip on the bottom edge; a centre of
        // 330 puts the base corners at 302 and 358.
        path.moveTo(mTriangleCenterX, getBottom());
        path.lineTo(mTriangleCenterX - 28, getBottom() - 20);
        path.lineTo(mTriangleCenterX + 28, getBottom() - 20);
        path.close();

        canvas.drawPath(path, paint);

        paint.reset();// 重置
        paint.setColor(0xFFF2F2F2);// 设置画笔颜色
        paint.setStyle(Paint.Style.FILL);// 设置样式为填充
        // The rectangle stops 20 px above the bottom, where the triangle's base begins.
        canvas.drawRect(0, getTop(), getRight(), getBottom() - 20, paint);
    }

    public void setTriangleCenterX(float centerX) {
        // Example: a screen x of 350 with a left margin of 20 gives a local x of 330.
        mTriangleCenterX = (centerX - ((LayoutParams) getLayoutParams()).leftMargin);
    }
}
