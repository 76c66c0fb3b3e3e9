/*
 * An ImageView whose constructors pass straight through to the platform, adding only Y-axis
 * rotation that cannot throw to its caller.
 */
package com.alibaba.wireless.zenlarex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AnimatorImageView extends ImageView {

	public AnimatorImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AnimatorImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimatorImageView(Context context) {
		super(context);
	}

	@Override public void setRotationY(float rotationY)
	{
		// Any Exception from the platform setter is caught and its stack trace printed, so callers
		// such as animators keep running.
		try {
			super.setRotationY(rotationY);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

}
