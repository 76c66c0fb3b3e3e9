/*
 * Renders a Scene2D tree onto a canvas and skips each inactive node with its whole subtree. set
 * must be called first. Groups and drawing nodes save, translate and restore the canvas, so
 * offsets add up down the tree.
 */
package com.taobao.taopai.scene.impl;

import android.graphics.Canvas;

import com.taobao.taopai.scene.DrawingNode;
import com.taobao.taopai.scene.GroupNode;
import com.taobao.taopai.scene.Node;
import com.taobao.taopai.scene.Scene2D;

public class CanvasSceneRenderer {
	private Canvas canvas;

	private final CanvasDrawingRenderer drawingRenderer = new CanvasDrawingRenderer();

	public void set(Canvas c) {
		this.canvas = c;
		drawingRenderer.setCanvas(c);
	}

	public void render(Scene2D scene) {
		render(scene.root);
	}

	private void render(Node node) {
		if (!node.active) {
			return;
		}

		switch (node.kind) {
		case DRAWING:
			doRenderDrawingNode((DrawingNode) node);
			break;
		case GROUP:
			doRenderGroup((GroupNode) node);
			break;
		default:
			break;
		}
	}

	private void doRenderGroup(GroupNode group) {
		canvas.save();
		canvas.translate(group.x, group.y);

		for (Node child : group.getChildren()) {
			render(child);
		}

		canvas.restore();
	}

	private void doRenderDrawingNode(DrawingNode drawing) {
		canvas.save();
		canvas.translate(drawing.x, drawing.y);

		final float xScale = drawing.width / drawing.drawing.width;
		final float yScale = drawing.height / drawing.drawing.height;
		// The smaller ratio fits the drawing inside the node and keeps its aspect: a 100x50
		// drawing in a 200x200 node gets xScale 2 and yScale 4, so scale is 2.
		final float scale = Math.min(xScale, yScale);

		drawingRenderer.setScale(scale, scale, scale);
		// Top-level fractional positions span the node's full box.
		drawingRenderer.setSize(drawing.width, drawing.height);
		drawingRenderer.render(drawing.drawing.elements);

		canvas.restore();
	}
}
