/*
 * Base visitor for drawing elements and animations in which every visit returns null, so
 * subclasses override only the cases they need. ER is the result type for elements and AR the
 * result type for animations.
 */
package com.taobao.taopai.scene.drawing.impl;

import com.taobao.taopai.scene.drawing.Animation;
import com.taobao.taopai.scene.drawing.AnimationVisitor;
import com.taobao.taopai.scene.drawing.CircleElement;
import com.taobao.taopai.scene.drawing.ContainerElement;
import com.taobao.taopai.scene.drawing.Drawing;
import com.taobao.taopai.scene.drawing.DrawingVisitor;
import com.taobao.taopai.scene.drawing.LineElement;
import com.taobao.taopai.scene.drawing.RectangleElement;
import com.taobao.taopai.scene.drawing.TextElement;

public class AbstractVisitor<ER, AR>
	implements AnimationVisitor<AR>, DrawingVisitor<ER>
{
	@Override
	public AR visit(Animation animation) {
		return null;
	}

	@Override
	public ER visit(CircleElement drawing) {
		return null;
	}

	@Override
	public ER visit(LineElement drawing) {
		return null;
	}

	@Override
	public ER visit(RectangleElement drawing) {
		return null;
	}

	@Override
	public ER visit(TextElement drawing) {
		return null;
	}

	@Override
	public ER visit(ContainerElement drawing) {
		// Containers pass this visitor to each child in order, so subclasses get traversal of the
		// whole tree without extra code. The children's results are dropped.
		for (Drawing element : drawing.elements) {
			element.accept(this);
		}

		return null;
	}
}
