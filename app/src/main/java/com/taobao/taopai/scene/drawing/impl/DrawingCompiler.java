/*
 * Turns a drawing tree into a DrawingDocument that holds the elements plus one ObjectAnimator for
 * each animation found. compile walks the tree, and each element visit collects the element's own
 * animations and those of its mask. Container visits then recurse into the children through the
 * base class. All animators go into one list that compile clears first, so calls on one instance
 * must not overlap.
 */
package com.taobao.taopai.scene.drawing.impl;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.taobao.taopai.scene.drawing.Animation;
import com.taobao.taopai.scene.drawing.CircleElement;
import com.taobao.taopai.scene.drawing.ContainerElement;
import com.taobao.taopai.scene.drawing.Drawing;
import com.taobao.taopai.scene.drawing.LineElement;
import com.taobao.taopai.scene.drawing.RectangleElement;
import com.taobao.taopai.scene.drawing.TextElement;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class DrawingCompiler extends AbstractVisitor<Void,ValueAnimator>
{
	private final ArrayList<ValueAnimator> animators = new ArrayList<ValueAnimator>();

	public DrawingDocument compile(Drawing[] elements)
		throws IllegalArgumentException
	{
		animators.clear();

		for (Drawing element : elements) {
			element.accept(this);
		}

		ValueAnimator[] animatorArray = animators.toArray(new ValueAnimator[0]);

		return new DrawingDocument(elements, animatorArray);
	}

	/**
	 * Shared by every element kind. The animators target the element itself, so each one writes
	 * its keyed property on that element. The mask is visited afterwards so that its animations
	 * are collected too.
	 */
	private void visit0(Drawing drawing) {
		if (drawing.animation != null) {
			for (Animation animation : drawing.animation) {
				ValueAnimator animator = animation.accept(this);
				animator.setTarget(drawing);

				animators.add(animator);
			}
		}

		if (drawing.mask != null) {
			drawing.mask.accept(this);
		}
	}

	@Override
	public Void visit(ContainerElement drawing) {
		visit0(drawing);

		// The base class then visits each child, so nested elements are compiled after their
		// container.
		return super.visit(drawing);
	}

	@Override
	public Void visit(CircleElement drawing) {
		visit0(drawing);
		return null;
	}

	@Override
	public Void visit(LineElement drawing) {
		visit0(drawing);
		return null;
	}

	@Override
	public Void visit(RectangleElement drawing) {
		visit0(drawing);
		return null;
	}

	@Override
	public Void visit(TextElement drawing) {
		visit0(drawing);
		return null;
	}

	@Override
	public ValueAnimator visit(Animation animation) {
		PropertyValuesHolder valuesHolder = createPropertyValuesHolder(animation);

		final ObjectAnimator animator = new ObjectAnimator();
		// Every animation runs for one second with linear timing, so keyframe times act as
		// fractions of that second.
		animator.setDuration(TimeUnit.SECONDS.toMillis(1));
		animator.setInterpolator(new LinearInterpolator());
		animator.setValues(valuesHolder);

		return animator;
	}

	/**
	 * Expects a non-empty time array and a value array at least as long. Example: time {0, 0.5}
	 * and value {10, 20} give keyframes (0,10) and (0.5,20), plus an added (1.0,20) that holds the
	 * last value to the end.
	 */
	static PropertyValuesHolder createPropertyValuesHolder(Animation animation) {
		float[] time = animation.time;
		float[] value = animation.value;

		// append a final keyframe at 1.0 if the last one doesn't end there
		int deltaLength = time[time.length - 1] != 1.0f ? 1 : 0;
		Keyframe[] keyframes = new Keyframe[time.length + deltaLength];
		for (int i = 0; i < time.length; ++i) {
			keyframes[i] = Keyframe.ofFloat(time[i], value[i]);
		}

		if (deltaLength != 0) {
			keyframes[time.length] = Keyframe.ofFloat(1.0f, value[time.length - 1]);
		}

		return PropertyValuesHolder.ofKeyframe(animation.key, keyframes);
	}
}
