/*
 * Describes a radial gradient between two circles, each given as centre and radius, plus an
 * ordered series of colour stops added one at a time.
 */
package com.taobao.gcanvas.view;

import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayList;
import java.util.List;

public class GRadialGradient {

	List<Float> mPositions = new ArrayList<>();
	List<String> mColors = new ArrayList<>();

	float mX0, mY0, mR0, mX1, mY1, mR1;

	static {
		Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
	}

	public GRadialGradient(float x0, float y0, float r0, float x1, float y1, float r1) {
		this.mX0 = x0;
		this.mY0 = y0;
		this.mR0 = r0;
		this.mX1 = x1;
		this.mY1 = y1;
		this.mR1 = r1;
	}

	/**
	 * Positions and colours go into parallel lists, so index i of each is one stop; stops keep
	 * call order and are neither sorted nor range-checked.
	 */
	public void addColorStop(float position, String color) {
		mPositions.add(position);
		mColors.add(color);
	}
}
