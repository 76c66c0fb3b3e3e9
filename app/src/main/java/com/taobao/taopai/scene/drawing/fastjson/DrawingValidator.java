/*
 * Checks drawing trees before use and throws IllegalArgumentException at the first element that
 * breaks a rule. validate walks the top-level array, and the inherited container visit descends
 * into the children. Text elements must have text and a positive font size.
 */
package com.taobao.taopai.scene.drawing.fastjson;

import com.taobao.taopai.scene.drawing.Animation;
import com.taobao.taopai.scene.drawing.CircleElement;
import com.taobao.taopai.scene.drawing.Drawing;
import com.taobao.taopai.scene.drawing.TextElement;
import com.taobao.taopai.scene.drawing.impl.AbstractVisitor;

public class DrawingValidator extends AbstractVisitor<Void, Void> {
	public void validate(Drawing[] drawing)
		throws IllegalArgumentException
	{
		for (Drawing element : drawing) {
			element.accept(this);
		}
	}

	@Override
	public Void visit(TextElement drawing) {
		if (drawing.value == null) {
			throw new IllegalArgumentException("TextElement: missing text");
		}

		if (drawing.fontSize <= 0.0f) {
			throw new IllegalArgumentException("TextElement: fontSize <= 0");
		}

		return null;
	}

	/**
	 * An animation needs a property key and one value per time entry, because keyframes are built
	 * by pairing the two arrays by index.
	 */
	private void validate(Animation animation)
		throws IllegalArgumentException
	{
		if (animation.key == null) {
			throw new IllegalArgumentException("animation key is null");
		}

		if (animation.time.length != animation.value.length) {
			throw new IllegalArgumentException("key info length mismatch");
		}
	}

	@Override
	public Void visit(Animation animation) {
		validate(animation);

		return null;
	}

	@Override
	public Void visit(CircleElement drawing) {
		return null;
	}
}
