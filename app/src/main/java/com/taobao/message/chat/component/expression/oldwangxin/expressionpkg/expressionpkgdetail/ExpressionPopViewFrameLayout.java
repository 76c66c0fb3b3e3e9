/*
 * Draws a white rounded bubble with a downward-pointing triangle behind its children and clips the
 * children to that outline. dispatchDraw first calls updateShader, which rebuilds a cached bitmap
 * of the bubble whenever the view's size changes or the triangle offset set through
 * setRelativeLeft has moved. getPath builds the outline. The triangle tip sits at half the width
 * plus relativeLeft.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgdetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alibaba.wireless.R;
import com.taobao.message.kit.util.Env;

/**
 * 气泡View
 *
 */

public class ExpressionPopViewFrameLayout extends FrameLayout {

    /**
     * Corner radius in pixels, read from application resources when the view is created.
     */
    private int radius = Env.getApplication().getResources().getDimensionPixelSize(R.dimen.expression_download_btn_radius);

    /**
     * Cached bitmap of the bubble, reused across draws until the size or the offset changes.
     */
    private Bitmap shader;
    private Path path;

    private Paint paint;
    private int defaultLeft;
    /**
     * Offset in pixels of the triangle from the centre; it starts at -1.
     */
    private int relativeLeft = -1;
    /**
     * Previous relativeLeft; updateShader compares it to decide whether the bitmap is stale.
     */
    private int oldRelativeLeft;

    public ExpressionPopViewFrameLayout(Context context) {
        super(context);
    }

    public ExpressionPopViewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ExpressionPopViewFrameLayout(Context context, AttributeSet attrs,
                                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void updateShader() {
        int w = getWidth();
        int h = getHeight();
        if (shader == null
                || oldRelativeLeft != relativeLeft
                || shader.getWidth() != w
                || shader.getHeight() != h) {
            // The old bitmap is recycled before it is replaced, freeing its pixel memory.
            if (shader != null && !shader.isRecycled()) {
                shader.recycle();
            }
            shader = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            int pl = getPaddingLeft();
            int pr = getPaddingLeft() * 2;
            // Base position of the triangle is half the width, e.g. w=300 gives 150, before
            // relativeLeft is added.
            defaultLeft = (int) (w / 2f);
            // Triangle height is the bottom padding minus the left padding, e.g. 20 and 8 give 12.
            int pb = getPaddingBottom() - pl;
            path = getPath(path, pl, pl, w - pr, h - pr, pb, radius, defaultLeft + relativeLeft);
            if (paint == null) {
                paint = new Paint();
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setAntiAlias(true);
                paint.setColor(Color.parseColor("#ffffff"));
            }
            // The path is painted once into the bitmap, so later draws only blit it.
            new Canvas(shader).drawPath(path, paint);
        }
    }

    @Override
    protected void dispatchDraw(android.graphics.Canvas canvas) {
        updateShader();
        if (shader != null) {
            canvas.drawBitmap(shader, 0, 0, null);
            // The clip is applied after drawing the bubble, so child content stays inside the
            // bubble outline.
            canvas.clipPath(path);
        }
        canvas.save();
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    public void setRelativeLeft(int relativeLeft) {
        oldRelativeLeft = this.relativeLeft;
        this.relativeLeft = relativeLeft;
    }

    private Path getPath(Path path, int left, int top, int bodyW, int bodyH, int triangleH,
                         final int radius, int triangleCenter) {
        if (path == null) {
            path = new Path();
        } else {
            path.rewind();
        }
        // Half of the triangle base is three fifths of its height, using integer division, e.g.
        // height 12 gives 36/5 = 7.
        final int triangleHalfW = triangleH * 3 / 5;
        // Shifts the centre by left so it is measured from the padded body edge.
        triangleCenter += left;
        float bottom = top + bodyH;
        // The triangle takes the bottom triangleH of the body height, and the rounded rectangle
        // ends where the triangle begins.
        float triangleTop = bottom - triangleH;
        path.moveTo(triangleCenter - triangleHalfW, triangleTop);
        path.lineTo(triangleCenter, bottom);
        path.lineTo(triangleCenter + triangleHalfW, triangleTop);
        RectF rect = new RectF(left, top, left + bodyW, bottom - triangleH);
        // Adds the rounded body as a second contour; filling both paints the rectangle with the
        // triangle hanging below it.
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        path.close();
        return path;
    }
}
