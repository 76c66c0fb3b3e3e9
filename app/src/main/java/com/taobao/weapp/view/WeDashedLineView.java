/*
 * View that draws a one-pixel dashed line in mColor along its top edge when wider than tall, and
 * otherwise down its left edge, using the dash length and gap set in the constructor.
 */
package com.taobao.weapp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义控件将一个线条设置为虚线
 */
public class WeDashedLineView extends View{

	private int mColor;
	/**
	 * Both are 1.0 unless the four-argument constructor sets them.
	 */
	private float mDashGap = 1.0f;
	private float mDashWidth = 1.0f;
	
	public WeDashedLineView(Context context) {
		super(context);
		mColor = Color.GRAY;
	}
	
	public WeDashedLineView(Context context, float xDashGap, float xDashWidth, int xColor) {
		super(context);
		mDashGap = xDashGap;
		mDashWidth = xDashWidth;
		mColor = xColor;
	}

	public WeDashedLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mColor = Color.GRAY;
	}
	
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A fresh Paint and Path are built on every draw, so field changes show on the next
		// redraw.
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(mColor);
		Path path = new Path();

		// 宽大于高时画水平线，否则画竖直线
		if(getWidth() > getHeight()){
			path.moveTo(0, 0);
			path.lineTo(getWidth(), 0);
		}
		else{
			path.moveTo(0, 0);
			path.lineTo(0, getHeight());
		}

		// Pattern is dash, then gap, starting one pixel into the pattern.
		PathEffect effects = new DashPathEffect(new float[] { mDashWidth, mDashGap }, 1);
		paint.setPathEffect(effects);
		canvas.drawPath(path, paint);
	}
	
}
