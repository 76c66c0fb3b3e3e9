/*
 * Builds a clip path from a mask drawing. Only rectangles add geometry. Other elements fall back
 * to the base visits: containers pass through to their children, and every other kind adds
 * nothing.
 */
package com.taobao.taopai.scene.impl;

import android.graphics.Path;

import com.taobao.taopai.scene.drawing.Drawing;
import com.taobao.taopai.scene.drawing.RectangleElement;
import com.taobao.taopai.scene.drawing.impl.AbstractVisitor;

public class PathDrawingRenderer extends AbstractVisitor<Void, Void> {
	private float positionScale = 1.0f;
	private float sizeScale = 1.0f;
	private float textScale = 1.0f;

	private Path path;

	/**
	 * Appends to the given path without resetting it, so the caller must reset it first.
	 */
	public void render(Path path, Drawing drawing) {
		this.path = path;
		drawing.accept(this);
	}

	@Override
	public Void visit(RectangleElement element) {
		final float width = getSize(element.width);
		final float height = getSize(element.height);
		final float x = getPositionX(element.x);
		final float y = getPositionY(element.y);

		// The rectangle is centered on its scaled position: width 10 and x 5 with both scales at 2
		// give left 0 and right 20.
		float right = x + width / 2f;
		float left = x - width / 2f;
		float bottom = y + height / 2f;
		float top = y - height / 2f;
		path.addRect(left, top, right, bottom, Path.Direction.CW);

		return null;
	}

	public void setScale(float positionScale, float sizeScale, float textScale) {
		this.positionScale = positionScale;
		this.sizeScale = sizeScale;
		this.textScale = textScale;
	}

	private float getPositionX(float x) {
		return positionScale * x;
	}

	private float getPositionY(float y) {
		return positionScale * y;
	}

	private float getSize(float size) {
		return sizeScale * size;
	}
}
