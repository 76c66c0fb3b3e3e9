/*
 * Draws a 1-pixel grey dashed horizontal line along the top edge of the view, and renders the view
 * in a software layer. WNIndexMenuPopupWindow uses it between rows.
 */
package com.alibaba.wireless.winport.uikit.widget.index.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.view.View;

public class WNIndexDepartLineView extends View {
	
	private final int  STROKE_WIDTH = 1;
	private final int DEPART_LINE_COLOR = 0xffc5c5c5;

	public WNIndexDepartLineView(Context context) {
		super(context);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(DEPART_LINE_COLOR);
		paint.setStrokeWidth(STROKE_WIDTH);
		// This gives dashes of 8 pixels on and 5 pixels off, starting 1 pixel into the pattern.
		PathEffect effects = new DashPathEffect(new float[] { 8, 5, 8, 5 }, 1);
		paint.setPathEffect(effects);
		canvas.drawLine(0, 0, canvas.getWidth(), 0, paint);
	}

}
