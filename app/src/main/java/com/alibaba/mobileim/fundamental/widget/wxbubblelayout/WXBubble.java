package com.alibaba.mobileim.fundamental.widget.wxbubblelayout;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The bubble that WXBubbleLayout paints behind its children: a rounded rectangle filled with the
 * bubble colour, with a triangular arrow on the side of its direction. The arrow is arrowWidth
 * along that side and arrowHeight deep, and starts arrowPosition from the side's top (left and
 * right) or left (top and bottom) end. The body leaves the arrow's depth free on that side. A
 * stroke of strokeWidth in strokeColor is drawn round the outline when strokeWidth is above 0.
 */
public class WXBubble extends Drawable {

    private final RectF mRect;
    private final Path mPath = new Path();
    private final Path mStrokePath;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint;

    public WXBubble(RectF rect, float arrowWidth, float cornersRadius, float arrowHeight, float arrowPosition,
                    float strokeWidth, int strokeColor, int bubbleColor, WXBubbleArrowDirection arrowDirection) {
        this(rect, arrowWidth, cornersRadius, cornersRadius, cornersRadius, cornersRadius, arrowHeight, arrowPosition,
                strokeWidth, strokeColor, bubbleColor, arrowDirection);
    }

    public WXBubble(RectF rect, float arrowWidth, float topLeftRadius, float topRightRadius, float bottomLeftRadius,
                    float bottomRightRadius, float arrowHeight, float arrowPosition, float strokeWidth, int strokeColor,
                    int bubbleColor, WXBubbleArrowDirection arrowDirection) {
        mRect = rect;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(bubbleColor);
        if (strokeWidth > 0) {
            mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mStrokePaint.setStyle(Paint.Style.STROKE);
            mStrokePaint.setStrokeWidth(strokeWidth);
            mStrokePaint.setColor(strokeColor);
            mStrokePath = new Path();
            // The stroke runs round the outline; the fill sits inside it.
            RectF inner = new RectF(rect.left + strokeWidth / 2, rect.top + strokeWidth / 2,
                    rect.right - strokeWidth / 2, rect.bottom - strokeWidth / 2);
            buildPath(mStrokePath, rect, arrowWidth, topLeftRadius, topRightRadius, bottomLeftRadius,
                    bottomRightRadius, arrowHeight, arrowPosition, arrowDirection);
            buildPath(mPath, inner, arrowWidth, topLeftRadius, topRightRadius, bottomLeftRadius,
                    bottomRightRadius, arrowHeight, arrowPosition, arrowDirection);
        } else {
            mStrokePaint = null;
            mStrokePath = null;
            buildPath(mPath, rect, arrowWidth, topLeftRadius, topRightRadius, bottomLeftRadius,
                    bottomRightRadius, arrowHeight, arrowPosition, arrowDirection);
        }
    }

    private static void buildPath(Path path, RectF rect, float arrowWidth, float tl, float tr, float bl, float br,
                                  float arrowHeight, float arrowPosition, WXBubbleArrowDirection direction) {
        RectF body = new RectF(rect);
        switch (direction) {
            case LEFT:
            case LEFT_CENTER:
                body.left += arrowHeight;
                break;
            case RIGHT:
            case RIGHT_CENTER:
                body.right -= arrowHeight;
                break;
            case TOP:
            case TOP_CENTER:
                body.top += arrowHeight;
                break;
            default:
                body.bottom -= arrowHeight;
                break;
        }
        path.reset();
        path.addRoundRect(body, new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
        if (arrowWidth <= 0 || arrowHeight <= 0) {
            return;
        }
        Path arrow = new Path();
        switch (direction) {
            case LEFT:
            case LEFT_CENTER:
                arrow.moveTo(body.left, rect.top + arrowPosition);
                arrow.lineTo(rect.left, rect.top + arrowPosition + arrowWidth / 2);
                arrow.lineTo(body.left, rect.top + arrowPosition + arrowWidth);
                break;
            case RIGHT:
            case RIGHT_CENTER:
                arrow.moveTo(body.right, rect.top + arrowPosition);
                arrow.lineTo(rect.right, rect.top + arrowPosition + arrowWidth / 2);
                arrow.lineTo(body.right, rect.top + arrowPosition + arrowWidth);
                break;
            case TOP:
            case TOP_CENTER:
                arrow.moveTo(rect.left + arrowPosition, body.top);
                arrow.lineTo(rect.left + arrowPosition + arrowWidth / 2, rect.top);
                arrow.lineTo(rect.left + arrowPosition + arrowWidth, body.top);
                break;
            default:
                arrow.moveTo(rect.left + arrowPosition, body.bottom);
                arrow.lineTo(rect.left + arrowPosition + arrowWidth / 2, rect.bottom);
                arrow.lineTo(rect.left + arrowPosition + arrowWidth, body.bottom);
                break;
        }
        arrow.close();
        path.op(arrow, Path.Op.UNION);
    }

    @Override
    public void draw(Canvas canvas) {
        if (mStrokePaint != null) {
            canvas.drawPath(mStrokePath, mStrokePaint);
        }
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        if (mStrokePaint != null) {
            mStrokePaint.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        if (mStrokePaint != null) {
            mStrokePaint.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) mRect.width();
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) mRect.height();
    }
}
