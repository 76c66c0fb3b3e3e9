/*
 * Renders a document tree of tracks and 2D drawings onto an Android Canvas by acting as a
 * DrawingVisitor. Callers set the canvas and viewport, and optionally scales and a typeface
 * resolver, before calling drawNode. drawNode either walks tracks, filtered by time and recursing,
 * or draws a single drawing. A drawing track first writes shared layout state (rotation, pivot,
 * view box) that its drawings then read through getScaledValue. Shape callbacks bracket their
 * drawing with push and pop, which save the canvas, move to the node's position, rotate, and clip
 * to an optional mask, while the Paint objects are reused from node to node.
 */
package com.taobao.tixel.android.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.os.Build;

import com.taobao.tixel.android.graphics.TypefaceResolver;
import com.taobao.tixel.dom.Element;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.Reference;
import com.taobao.tixel.dom.impl.DocumentSupport;
import com.taobao.tixel.dom.impl.graphics.AbstractDrawing2D;
import com.taobao.tixel.dom.impl.graphics.DefaultDrawingGroup2D;
import com.taobao.tixel.dom.impl.graphics.DrawingVisitor;
import com.taobao.tixel.dom.impl.shape.DefaultCircle2D;
import com.taobao.tixel.dom.impl.shape.DefaultLine2D;
import com.taobao.tixel.dom.impl.shape.DefaultPathShape2D;
import com.taobao.tixel.dom.impl.shape.DefaultRectangle2D;
import com.taobao.tixel.dom.impl.shape.DefaultText2D;
import com.taobao.tixel.dom.nle.Track;
import com.taobao.tixel.dom.nle.impl.AbstractTrack;
import com.taobao.tixel.dom.nle.impl.DefaultDrawingTrack;
import com.taobao.tixel.dom.nle.impl.canvas.AbstractShape;
import com.taobao.tixel.dom.value.UnitFloat;

public class CanvasDocumentRenderer implements DrawingVisitor {

    private Canvas canvas;

    /**
     * Bit n set means drawing kind n is drawn; all bits start set, and only visitText2D checks the
     * mask (bit 2).
     */
    private int kindMask = ~0;

    /**
     * Multiplies scaled values whose unit type is neither 4 nor 5.
     */
    private float positionScale = 1;

    /**
     * Multiplies widths, heights, radii and stroke widths.
     */
    private float sizeScale = 1;

    private float textScale = 1;

    private float rotation = 0;

    /**
     * Pivot for track rotation, as fractions of the viewport width and height.
     */
    private float pivotX = 0.5f;

    private float pivotY = 0.5f;

    /**
     * Set by setLayout and zero until a drawing track has been laid out; it divides the viewport
     * in drawDrawingDocument and multiplies unit types 4 and 5.
     */
    private float viewBoxWidth;

    private float viewBoxHeight;

    /**
     * Target size in pixels, also the view box fallback in setLayout.
     */
    private float viewportWidth;

    private float viewportHeight;

    /**
     * Shared out-parameter for getProperty, overwritten on each getScaledValue call.
     */
    private final UnitFloat typedFloat = new UnitFloat();

    private final Paint strokePaint = new Paint();

    private final Paint fillPaint = new Paint();

    private final Paint textPaint = new Paint();

    private final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();

    private final Rect tempRect = new Rect();

    private final RectF tempRectF = new RectF();

    /**
     * Reset on every masked push, then refilled by drawMask.
     */
    private final Path maskPath = new Path();

    /**
     * Collects the outline of a mask drawing into {@link #maskPath}.
     */
    private final DrawingVisitor drawMask = new DrawingVisitor() {
        // Only the rectangle callback is overridden here. Unlike visitRectangle2D, it adds the
        // node's own position, e.g. x=100, w=40, px=0.5 gives left 80 and right 120.
        @Override
        public void visitRectangle2D(DefaultRectangle2D node) {
            final float w = getSize(node.getWidth());
            final float h = getSize(node.getHeight());
            final float x = getScaledValue(node, 6);
            final float y = getScaledValue(node, 7);
            final float px = node.getAnchorPointX();
            final float py = node.getAnchorPointY();
            final float left = x - px * w;
            final float top = y - py * h;
            maskPath.addRect(left, top, left + w, top + h, Path.Direction.CW);
        }
    };

    private TypefaceResolver typefaceResolver;

    public CanvasDocumentRenderer() {
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setAntiAlias(true);

        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setAntiAlias(true);

        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setTypeface(Typeface.DEFAULT);
        this.textPaint.setAntiAlias(true);
    }

    public void setTypefaceResolver(TypefaceResolver typefaceResolver) {
        this.typefaceResolver = typefaceResolver;
    }

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Example: kind 2 sets or clears bit value 4; kinds above 31 wrap, because int shifts use only
     * the low five bits.
     */
    public void setDrawingKind(int drawingKind, boolean included) {
        if (included) {
            this.kindMask |= 1 << drawingKind;
        } else {
            this.kindMask &= ~(1 << drawingKind);
        }
    }

    /**
     * Must be called before drawNode, since setLayout and drawDrawingDocument read these values.
     */
    public void setViewport(float width, float height) {
        this.viewportWidth = width;
        this.viewportHeight = height;
    }

    public void setScale(float positionScale, float sizeScale, float textScale) {
        this.positionScale = positionScale;
        this.sizeScale = sizeScale;
        this.textScale = textScale;
    }

    // ---------------------------------------- Draw Basics

    /**
     * @param time the actual play time, relative to the {@param node}
     */
    public void drawNode(Node node, float time) {
        if (node instanceof Track) {
            drawTrack((Track) node, time);
        } else if (node instanceof AbstractDrawing2D) {
            drawDrawingWithViewBox((AbstractDrawing2D) node);
        }
    }

    /**
     * @param time the actual play time, relative to the {@param track}
     */
    public void drawTrack(Track track, float time) {
        final float in = track.getInPoint();
        final float out = track.getOutPoint();

        // The active window is [in, out), so a time equal to the out point is skipped.
        if (time < in || out <= time) {
            return;
        }

        // convert to the track's local time
        time = time - track.getStartTime();

        if (track instanceof DefaultDrawingTrack) {
            // Layout goes first so that every child drawing sees this track's view box, rotation
            // and pivot.
            setLayout((DefaultDrawingTrack) track);

            // Only drawings are drawn here, and the time is not passed on to them.
            for (Node child : track.getChildNodes()) {
                if (child instanceof AbstractDrawing2D) {
                    drawDrawingDocument((AbstractDrawing2D) child);
                }
            }
        } else {
            for (Node child : track.getChildNodes()) {
                // The test is for AbstractTrack, but the cast is to the Track interface.
                if (child instanceof AbstractTrack) {
                    drawTrack((Track) child, time);
                }
            }
        }
    }

    private void setLayout(DefaultDrawingTrack track) {
        this.rotation = track.getRotation();
        this.pivotX = track.getPivotX();
        this.pivotY = track.getPivotY();

        final float viewBoxX = track.getViewBoxX();
        final float viewBoxY = track.getViewBoxY();
        final float viewBoxWidth = track.getViewBoxWidth();
        final float viewBoxHeight = track.getViewBoxHeight();

        // A non-positive view box falls back to the viewport, which makes the scale in
        // drawDrawingDocument 1.
        if (viewBoxWidth > 0 && viewBoxHeight > 0) {
            this.viewBoxWidth = viewBoxWidth;
            this.viewBoxHeight = viewBoxHeight;
        } else {
            this.viewBoxWidth = viewportWidth;
            this.viewBoxHeight = viewportHeight;
        }
    }

    private void drawDrawingWithViewBox(AbstractDrawing2D drawing) {
        // Translating by minus the position cancels the translate that push applies for the
        // drawing, so the node's anchor lands at the canvas origin.
        final float x = getScaledValue(drawing, 6);
        final float y = getScaledValue(drawing, 7);
        canvas.save();
        canvas.translate(-x, -y);
        drawDrawing(drawing);
        canvas.restore();
    }

    private void drawDrawingDocument(AbstractDrawing2D drawing) {
        canvas.save();
        // Rotation comes first, in viewport pixels, and the scale follows, e.g. viewport 1080 over
        // view box 540 scales by 2.
        canvas.rotate(this.rotation, this.pivotX * this.viewportWidth, this.pivotY * this.viewportHeight);
        canvas.scale(this.viewportWidth / this.viewBoxWidth, this.viewportHeight / this.viewBoxHeight);
        drawDrawing(drawing);
        canvas.restore();
    }

    private void drawDrawing(AbstractDrawing2D drawing) {
        this.visitDrawing2D(drawing);
    }

    // ---------------------------------------- visitor callbacks

    @Override
    public void visitPathShape2D(DefaultPathShape2D node) {

    }

    @Override
    public void visitRectangle2D(DefaultRectangle2D node) {
        // Coordinates below are relative to the node's position as translated and rotated by push.
        push(node);

        final boolean fillColor = setFillColor(fillPaint, node);
        final boolean strokeColor = setStrokePaint(strokePaint, node);

        final float width = node.getWidth() * sizeScale;
        final float height = node.getHeight() * sizeScale;
        final float px = node.getAnchorPointX();
        final float py = node.getAnchorPointY();
        // The anchor point shifts the box, e.g. width 100 and px 0.5 give left -50 and right 50.
        final float left = -px * width;
        final float top = -py * height;
        final float right = left + width;
        final float bottom = top + height;
        // The corner radius is not multiplied by sizeScale.
        final float rx = node.getCornerRadius();

        // The float overload of drawRoundRect needs API 21, so on older releases the corners come
        // out square. Fill is drawn before stroke so the outline stays on top.
        if (0 != rx && Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            if (fillColor) {
                canvas.drawRoundRect(left, top, right, bottom, rx, rx, fillPaint);
            }

            if (strokeColor) {
                canvas.drawRoundRect(left, top, right, bottom, rx, rx, strokePaint);
            }
        } else {
            if (fillColor) {
                canvas.drawRect(left, top, right, bottom, fillPaint);
            }

            if (strokeColor) {
                canvas.drawRect(left, top, right, bottom, strokePaint);
            }
        }

        pop();
    }

    @Override
    public void visitText2D(DefaultText2D node) {
        // bit of drawing kind 2 (text)
        if (0 == (kindMask & 4)) {
            return;
        }

        final String textContent = node.getTextContent();

        if (null == textContent) {
            return;
        }

        push(node);

        // Font size uses textScale, while the box width and height below stay unscaled.
        final float fontSize = getTextSize(node.getFontSize());
        // With no resolver this is null, which clears any typeface set on textPaint earlier.
        final Typeface typeface = getTypeface(node.getFontFamily());
        textPaint.setTypeface(typeface);

        // The early return must still pop so that the save made in push is balanced.
        if (!setFillColor(textPaint, node)) {
            pop();
            return;
        }
        textPaint.setTextSize(fontSize);
        textPaint.setTextAlign(node.getTextAlign() == null ? Paint.Align.LEFT : node.getTextAlign());
        textPaint.getFontMetricsInt(fontMetrics);

        // Despite the name, this is bottom minus top, the full line height.
        final int ascent = fontMetrics.bottom - fontMetrics.top;
        final float width = node.getWidth();
        final float height = node.getHeight();
        // Clipping happens only when a width is given; without one, the measured text width is
        // used.
        final boolean clip = 0 < width;
        final float effectiveWidth = width > 0 ? width : textPaint.measureText(textContent);
        final float effectiveHeight = height > 0 ? height : (fontMetrics.bottom - fontMetrics.top);

        if (clip) {
            final float clipLeft = -node.getAnchorPointX() * effectiveWidth;
            final float clipTop = -node.getAnchorPointY() * effectiveHeight;
            canvas.clipRect(clipLeft, clipTop, clipLeft + effectiveWidth, clipTop + effectiveHeight);
        }

        final Paint.Align textAlign = node.getTextAlign() == null ? Paint.Align.LEFT : node.getTextAlign();

        float x = 0;

        // x is the point that Paint aligns the text to, e.g. CENTER puts it at the middle of the
        // box.
        switch (textAlign) {
            case LEFT:
                x = 0;
                break;
            case CENTER:
                x = effectiveWidth / 2;
                break;
            case RIGHT:
                x = effectiveWidth;
                break;
        }

        final float px = node.getAnchorPointX();
        final float py = node.getAnchorPointY();
        float y = 0;

        // centered
        y += (effectiveHeight - ascent) / 2;
        // anchor point
        y -= py * effectiveHeight;
        // baseline
        y -= fontMetrics.top;
        // x anchor point
        x -= px * effectiveWidth;

        canvas.drawText(textContent, x, y, textPaint);

        pop();
    }

    @Override
    public void visitLine2D(DefaultLine2D node) {
        // No push here, so lines are neither translated, rotated nor masked, and their endpoints
        // come straight from getScaledValue.
        if (!setStrokePaint(strokePaint, node)) {
            return;
        }

        final float x1 = getScaledValue(node, 6);
        final float y1 = getScaledValue(node, 7);
        final float x2 = getScaledValue(node, 17);
        final float y2 = getScaledValue(node, 18);

        canvas.drawLine(x1, y1, x2, y2, strokePaint);
    }

    @Override
    public void visitCircle2D(DefaultCircle2D node) {
        push(node);

        if (!setFillColor(fillPaint, node)) {
            pop();
            return;
        }

        // The circle is centered on the node's position; anchor points are not used.
        final float radius = node.getRadius() * sizeScale;

        // The float drawOval overload needs API 21; older releases fall back to the RectF
        // overload.
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            canvas.drawOval(-radius, -radius, radius, radius, fillPaint);
        } else {
            tempRectF.set(-radius, -radius, radius, radius);
            canvas.drawOval(tempRectF, fillPaint);
        }

        pop();
    }

    @Override
    public void visitDrawingGroup2D(DefaultDrawingGroup2D node) {
        push(node);

        // Each child is cast to AbstractDrawing2D and is positioned relative to the group's
        // transform.
        for (Node child : node.getChildNodes()) {
            visitDrawing2D((AbstractDrawing2D) child);
        }

        pop();
    }

    // ---------------------------------------- Utils

    private void push(AbstractDrawing2D node) {
        // Order matters: translate then rotate turns the node around its own position, and the
        // mask clips in that rotated local space. Each push must be matched by one pop.
        canvas.save();
        final float x = getScaledValue(node, 6);
        final float y = getScaledValue(node, 7);
        canvas.translate(x, y);
        canvas.rotate(node.getRotation());

        final Reference maskReference = node.getMask();
        if (null != maskReference) {
            final AbstractDrawing2D mask = (AbstractDrawing2D) maskReference.get();
            maskPath.reset();
            // The mask rectangle adds its own position, so it is placed relative to the masked
            // node's origin.
            drawMask.visitDrawing2D(mask);
            canvas.clipPath(maskPath, Region.Op.INTERSECT);
        }
    }

    private void pop() {
        canvas.restore();
    }

    private static boolean setFillColor(Paint paint, AbstractShape node) {
        // Returns false when there is no solid color or it is transparent, and the paint is left
        // untouched.
        final int color = DocumentSupport.getSolidColor(node.getFillPaint(), Color.TRANSPARENT);
        if (Color.TRANSPARENT == color) {
            return false;
        }
        paint.setColor(color);
        // The node alpha overrides the color's own alpha, e.g. 0.5 rounds to 128.
        paint.setAlpha(Math.round(node.getAlpha() * 255));

        return true;
    }

    private boolean setStrokePaint(Paint paint, AbstractShape node) {
        final int strokeColor = DocumentSupport.getSolidColor(node.getStrokePaint(), Color.TRANSPARENT);

        if (Color.TRANSPARENT == strokeColor) {
            return false;
        }

        paint.setColor(strokeColor);
        // Stroke width is multiplied by sizeScale.
        paint.setStrokeWidth(getSize(node.getStrokeWidth()));
        paint.setAlpha(Math.round(node.getAlpha() * 255));

        return true;
    }

    private Typeface getTypeface(String[] fontFamily) {
        return typefaceResolver != null ? typefaceResolver.getTypeface(fontFamily) : null;
    }

    private float getScaledValue(Element drawing, int attr) {
        drawing.getProperty(attr, typedFloat);
        final float value = typedFloat.value;

        final float scale;
        // unit type 4 is relative to the view box width, 5 to its height
        switch (typedFloat.type) {
            case 4:
                scale = this.viewBoxWidth;
                break;
            case 5:
                scale = this.viewBoxHeight;
                break;
            default:
                scale = this.positionScale;
                break;
        }

        return scale * value;
    }

    private float getTextSize(float size) {
        return size * textScale;
    }

    private float getSize(float size) {
        return size * sizeScale;
    }
}
