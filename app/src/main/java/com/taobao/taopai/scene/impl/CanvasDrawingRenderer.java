/*
 * Draws drawing elements onto an Android Canvas, applying each element's transform, mask, color
 * and alpha. setCanvas must be called before rendering, and setSize and setScale decide how
 * element coordinates become pixels. Most elements are drawn centered on their own origin: push
 * saves the canvas and applies translation, rotation, scale and an optional clip, and pop restores
 * it. The depth counter tracks container nesting, so only top-level positions are read as
 * fractions of the size.
 */
package com.taobao.taopai.scene.impl;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.os.Build;
import androidx.annotation.NonNull;

import com.taobao.taopai.scene.drawing.CircleElement;
import com.taobao.taopai.scene.drawing.ContainerElement;
import com.taobao.taopai.scene.drawing.Drawing;
import com.taobao.taopai.scene.drawing.DrawingVisitor;
import com.taobao.taopai.scene.drawing.LineElement;
import com.taobao.taopai.scene.drawing.RectangleElement;
import com.taobao.taopai.scene.drawing.TextElement;

public class CanvasDrawingRenderer implements DrawingVisitor<Void> {
	/**
	 * Target canvas, which must be set before any render call.
	 */
	private Canvas canvas;

	private float width, height;
	private float positionScale = 1.0f;
	private float sizeScale = 1.0f;
	private float textScale = 1.0f;

	/**
	 * Zero while top-level elements are visited, and raised by one inside each container.
	 */
	private int depth;

	/**
	 * Three separate paints keep the stroke settings of lines and the text settings from leaking
	 * into shape fills.
	 */
	private final Paint linePaint = new Paint();
	private final Paint shapePaint = new Paint();
	private final Paint textPaint = new Paint();

	private final Rect tempRect = new Rect();
	private final RectF tempRectF = new RectF();

	private final Path path = new Path();

	private final PathDrawingRenderer pathRenderer = new PathDrawingRenderer();

	public CanvasDrawingRenderer() {
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setAntiAlias(true);

		shapePaint.setStyle(Paint.Style.FILL);
		shapePaint.setAntiAlias(true);

		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTypeface(Typeface.DEFAULT);
		textPaint.setAntiAlias(true);
	}

	public void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public void setScale(float positionScale, float sizeScale, float textScale) {
		this.positionScale = positionScale;
		this.sizeScale = sizeScale;
		this.textScale = textScale;

		// Mask paths use the same scales so that clips line up with what is drawn.
		pathRenderer.setScale(positionScale, sizeScale, textScale);
	}

	public void render(@NonNull Drawing[] elements) {
		// Depth starts at zero so the array's elements get positions relative to the size; the
		// single-element render does not reset it.
		depth = 0;
		for (Drawing element : elements) {
			render(element);
		}
	}

	public void render(@NonNull Drawing element) {
		element.accept(this);
	}

	// top-level positions are relative to the canvas size, nested ones are scaled
	private float getPositionX(float x) {
		// Example: with width 400, a top-level x of 0.5 becomes 200, while the same x inside a
		// container becomes 0.5 times positionScale.
		if (depth == 0) {
			return width * x;
		}
		else {
			return positionScale * x;
		}
	}

	private float getPositionY(float y) {
		if (depth == 0) {
			return height * y;
		}
		else {
			return positionScale * y;
		}
	}

	private float getTextSize(float textSize) {
		return textScale * textSize;
	}

	private float getSize(float size) {
		return sizeScale * size;
	}

	@Override
	public Void visit(ContainerElement element) {
		// The container's own offset is computed before depth rises, so it follows its parent's
		// rule; only its children use positionScale.
		push(element);
		++depth;

		for (Drawing child : element.elements) {
			child.accept(this);
		}

		--depth;
		pop();

		return null;
	}

	@Override
	public Void visit(LineElement element) {
		// Lines skip push, so the line's own rotation, scale and mask are not applied and its
		// endpoints are placed directly.
		final float lineWidth = getSize(element.lineWidth);
		final float x = getPositionX(element.x);
		final float y = getPositionY(element.y);
		final float toX = getPositionX(element.toX);
		final float toY = getPositionY(element.toY);

		setColor(linePaint, element);
		linePaint.setStrokeWidth(lineWidth);

		canvas.drawLine(x, y, toX, toY, linePaint);

		return null;
	}

	@Override
	public Void visit(RectangleElement element) {
		push(element);

		setColor(shapePaint, element);

		// The rectangle is centered on the pushed origin: a width of 100 at sizeScale 2 spans from
		// -100 to 100.
		final float right = sizeScale * element.width / 2.0f;
		final float left = -right;
		final float bottom = sizeScale * element.height / 2.0f;
		final float top = -bottom;

		canvas.drawRect(left, top, right, bottom, shapePaint);

		pop();

		return null;
	}

	@Override
	public Void visit(TextElement element) {
		push(element);

		final float fontSize = getTextSize(element.fontSize);

		setColor(textPaint, element);
		textPaint.setTextSize(fontSize);
		textPaint.setTextAlign(element.align);
		textPaint.getTextBounds(element.value, 0, element.value.length(), tempRect);

		// center the text vertically on the origin
		float y = -(float) (tempRect.top + tempRect.bottom) / 2.0f;
		// Example: bounds with top -30 and bottom 6 give y = 12, which moves the baseline down so
		// the glyphs' vertical middle sits on the origin.
		canvas.drawText(element.value, 0f, y, textPaint);

		pop();

		return null;
	}

	@Override
	public Void visit(CircleElement element) {
		push(element);

		setColor(shapePaint, element);
		float radius = sizeScale * element.radius;
		// The float overload of drawOval exists only from API 21; older devices use the reusable
		// RectF instead.
		if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
			canvas.drawOval(-radius, -radius, radius, radius, shapePaint);
		}
		else {
			tempRectF.set(-radius, -radius, radius, radius);
			canvas.drawOval(tempRectF, shapePaint);
		}

		pop();

		return null;
	}

	private void push(Drawing drawing) {
		canvas.save();

		final float x = getPositionX(drawing.x);
		final float y = getPositionY(drawing.y);
		canvas.translate(x, y);

		// The order matters: translate first, then rotate in degrees, then scale uniformly, so
		// rotation and scale pivot on the element's position.
		canvas.rotate(drawing.rotation);

		canvas.scale(drawing.scale, drawing.scale);

		// The path is shared between masks, so it is reset first. The clip lasts until pop
		// restores the saved state.
		if (drawing.mask != null) {
			path.reset();
			pathRenderer.render(path, drawing.mask);
			// The mask path uses the element's already translated, rotated and scaled space, so the mask
			// moves with the element.
			canvas.clipPath(path, Region.Op.INTERSECT);
		}
	}

	private void pop() {
		canvas.restore();
	}

	private static
	void setColor(Paint paint, Drawing drawing) {
		// Alpha is set after the color, so drawing.alpha (0 to 1) replaces the fill's own alpha;
		// 0.5 gives round(127.5) = 128.
		paint.setColor(drawing.fill);
		final int alpha = Math.round(drawing.alpha * 255.0f);
		paint.setAlpha(alpha);
	}
}
