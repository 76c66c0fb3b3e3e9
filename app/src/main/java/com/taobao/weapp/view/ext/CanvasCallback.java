/*
 * Declares hooks that receive the Canvas before and after three drawing stages: draw, onDraw and
 * dispatchDraw.
 */
package com.taobao.weapp.view.ext;

import android.graphics.Canvas;

public interface CanvasCallback {
	public void beforeDraw(Canvas canvas);
	public void afterDraw(Canvas canvas);
	public void beforeOnDraw(Canvas canvas);
	public void afterOnDraw(Canvas canvas);
	public void beforeDispatchDraw(Canvas canvas);
	public void afterDispatchDraw(Canvas canvas);
}
