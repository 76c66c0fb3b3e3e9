/*
 * Builds a state-list drawable that shows a fixed image while pressed or selected and a frame
 * animation otherwise. onStateChange starts the animation when the state leaves pressed and
 * selected and stops it when it enters either; startAnim restarts it only in that normal state.
 */
package com.alibaba.wireless.v5.home.anim;

import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class AnimDrawable extends StateListDrawable {
	private AnimationDrawable animDrawable;
	private Drawable pressedDrawable;
	/**
	 * True when the last state set had neither pressed nor selected; starts true so startAnim
	 * works before any state change.
	 */
	private boolean normalState = true;

	public AnimDrawable(Resources res, int animId, int pressedId) {
		super();
		animDrawable = (AnimationDrawable) res.getDrawable(animId);
		pressedDrawable = res.getDrawable(pressedId);
		addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
		addState(new int[] { android.R.attr.state_selected }, pressedDrawable);
		// The empty state set matches any state, so it must come after the pressed and selected
		// entries to act as the fallback.
		addState(new int[] {}, animDrawable);

	}

	public AnimDrawable(AnimationDrawable animDrawable, Drawable pressedDrawable) {
		this.animDrawable = animDrawable;
		this.pressedDrawable = pressedDrawable;
		addState(new int[] { android.R.attr.state_pressed }, this.pressedDrawable);
		addState(new int[] { android.R.attr.state_selected }, this.pressedDrawable);
		addState(new int[] {}, this.animDrawable);
	}

	@Override
	protected boolean onStateChange(int[] states) {
		boolean isPressed = false;
		boolean isSelected = false;
		for (int state : states) {
			if (state == android.R.attr.state_pressed) {
				isPressed = true;
			}
			if (state == android.R.attr.state_selected) {
				isSelected = true;
			}
		}
		normalState = !(isSelected || isPressed);
		if (animDrawable != null) {
			if (normalState) {
				animDrawable.start();
			} else {
				animDrawable.stop();
			}
		}
		return super.onStateChange(states);
	}

	/**
	 * 开始播放动画
	 */
	public void startAnim() {
		if (normalState) {
			animDrawable.start();
		}
	}

}
