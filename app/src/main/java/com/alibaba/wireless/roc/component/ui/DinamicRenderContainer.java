/*
 * A FrameLayout subclass that passes each of the three standard view constructors to its parent,
 * so it can be built in code or inflated from a layout with attributes and a default style.
 */
package com.alibaba.wireless.roc.component.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * dinamic渲染容器。
 */
public class DinamicRenderContainer extends FrameLayout {
	public DinamicRenderContainer(Context context) {
		super(context);
	}

	public DinamicRenderContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DinamicRenderContainer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void render(String dinamicProtocolData) {
	}
}
