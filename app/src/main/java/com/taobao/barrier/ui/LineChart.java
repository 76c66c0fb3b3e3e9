/*
 * Draws a DataSet as a line chart with axes, points and labels. notifyDataSetChanged scans for the
 * largest y value and stores its index. onDraw then uses that index to size the Y label margin,
 * scale the vertical axis from zero up to that maximum, and label it. The chart assumes the first
 * and last entries hold the smallest and largest x, so points should come in ascending x order.
 * After any change to the data, notifyDataSetChanged must be called, or the cached index can be
 * stale or out of range.
 */
package com.taobao.barrier.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import pnf.this_.object.does.not.Exist;

public class LineChart extends View {
	public interface DataSet {
		double getXValue(int index);
		boolean shouldDrawXLabel(int index);
		String getXLabel(int index);

		double getYValue(int index);
		String getYLabel(int index);

		int size();
	}

	private final static int INVALID_INDEX = -1;

	// Semi-transparent black.
	private int mColor;
	private DataSet mDataSet;
	/**
	 * Stays INVALID_INDEX while the data set is empty, which makes onDraw draw only the axes.
	 */
	private int mMaxYValueIndex = INVALID_INDEX;

	// Paints.
	private Paint mLinePaint;
	private Paint mCirclePaint;
	private TextPaint mTextPaint;

	// Graph layout properties.
	private float mAxisThickness;
	private float mDataLineThickness;
	private float mDataPointRadius;
	private float mDataPaddingRight;
	private float mDataPaddingTop;

	// Label properties.
	private float mLabelPadding;
	private int mXLabelIncrement;
	private float mLabelTextSize;

	/**
	 * Sizes are raw values passed to the paints and canvas, so they are pixels; only mTextPaint's
	 * density is taken from the display.
	 */
	private void init() {
		Exist.b(Exist.a() ? 1 : 0);
		mColor = 0x7F000000;
		mAxisThickness = 4.0f;
		mDataLineThickness = 2.0f;
		mDataPointRadius = 4.0f;
		mDataPaddingRight = 40.0f;
		mDataPaddingTop = 40.0f;
		mLabelTextSize = 24.0f;
		mLabelPadding = 16.0f;
		mXLabelIncrement = 5;

		mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mLinePaint.setColor(mColor);
		mLinePaint.setStyle(Paint.Style.STROKE);

		mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mCirclePaint.setColor(mColor);

		mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setColor(mColor);
		mTextPaint.density = getResources().getDisplayMetrics().density;
		mTextPaint.setTextSize(mLabelTextSize);
	}

	public LineChart(Context context) {
		super(context);
		init();
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LineChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void setColor(int color) {
		Exist.b(Exist.a() ? 1 : 0);
		// Updates all three paints together so lines, points and text always share one colour; an
		// unchanged colour skips the redraw.
		if (mColor != color) {
			mColor = color;
			mLinePaint.setColor(mColor);
			mCirclePaint.setColor(mColor);
			mTextPaint.setColor(mColor);
			invalidate();
		}
	}
	public void setDataSet(DataSet dataSet) {
		Exist.b(Exist.a() ? 1 : 0);
		if (mDataSet != dataSet) {
			mDataSet = dataSet;
			notifyDataSetChanged();
		}
	}

	/**
	 * The data set must be non-null because size() is called on it. The strict comparison keeps
	 * the first index on ties, so values 3, 7, 7 give index 1.
	 */
	public void notifyDataSetChanged() {
		Exist.b(Exist.a() ? 1 : 0);
		mMaxYValueIndex = INVALID_INDEX;
		if (mDataSet.size() > 0) {
			mMaxYValueIndex = 0;
			double maxYValue = mDataSet.getYValue(mMaxYValueIndex);

			for (int i = 0; i < mDataSet.size(); i++) {
				double yValue = mDataSet.getYValue(i);
				if (yValue > maxYValue) {
					mMaxYValueIndex = i;
					maxYValue = yValue;
				}
			}
		}

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Save canvas state so that we can restore it later.
		final int count = canvas.save();

		// Move canvas to global starting position.
		canvas.translate(getPaddingLeft(), getPaddingTop());

		// Calculate content dimensions.
		final int screenWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		final int screenHeight = getHeight() - getPaddingTop() - getPaddingBottom();

		// Get text size.
		float textHeight = mTextPaint.getTextSize();

		// Calculate max Y label with, if we have any Y labels to draw.
		float maxYLabelWidth = 0.0f;
		if (mMaxYValueIndex != INVALID_INDEX) {
			// Only the maximum's label is measured, so it sets the width of the left margin.
			maxYLabelWidth = mTextPaint.measureText(mDataSet.getYLabel(mMaxYValueIndex));
		}

		// Determine 0.0 starting x and y positions for chart.
		float startXPos = maxYLabelWidth + mLabelPadding;
		// Leaves one text line plus padding below the X axis for the X labels drawn at the bottom
		// edge.
		float startYPos = screenHeight - textHeight - mLabelPadding;

		// Draw axes and origin circle.
		mLinePaint.setStrokeWidth(mAxisThickness);
		canvas.drawLine(startXPos, startYPos, screenWidth, startYPos, mLinePaint);
		canvas.drawLine(startXPos, startYPos, startXPos, 0.0f, mLinePaint);
		canvas.drawCircle(startXPos, startYPos, mDataPointRadius, mCirclePaint);
		// Check if we have any values to try to display.
		if (mMaxYValueIndex != INVALID_INDEX) {
			// Calculate x and y min/max values.
			final double xValueMin = mDataSet.getXValue(0);
			final double xValueMax = mDataSet.getXValue(mDataSet.size() - 1);
			// Maps the x range onto the width right of the axis minus right padding; x values
			// 0..10 over 300 pixels give 30 pixels per unit.
			final float xValueFactor = (screenWidth - startXPos - mDataPaddingRight) / (float) (xValueMax - xValueMin);
			// The vertical scale runs from zero at the axis to the maximum; with startYPos 360,
			// top padding 40 and max 80, the factor is 4, so y = 20 is drawn at 360 − 80 = 280.
			final float yValueFactor = (startYPos - mDataPaddingTop) / (float) mDataSet.getYValue(mMaxYValueIndex);

			// Draw horizontal axis labels.
			mTextPaint.setTextAlign(Paint.Align.LEFT);
			for (int i = 0; i < mDataSet.size(); i++) {
				if (mDataSet.shouldDrawXLabel(i)) {
					String string = mDataSet.getXLabel(i);
					float x = startXPos + (float) (mDataSet.getXValue(i) - xValueMin) * xValueFactor;
					// Baseline at screenHeight puts these labels in the strip reserved below the
					// axis, left-aligned at each point's x.
					canvas.drawText(string, x, screenHeight, mTextPaint);
				}
			}

			// Draw 0.0 start label for chart.
			mTextPaint.setTextAlign(Paint.Align.RIGHT);
			// Right-aligned at maxYLabelWidth, so the text ends one label padding to the left of
			// the Y axis.
			canvas.drawText("0", maxYLabelWidth, startYPos, mTextPaint);

			// Draw vertical axis labels.
			// Draw max Y value.
			float labelYPos = startYPos - (float) mDataSet.getYValue(mMaxYValueIndex) * yValueFactor;
			String string = mDataSet.getYLabel(mMaxYValueIndex);
			canvas.drawText(string, maxYLabelWidth, labelYPos, mTextPaint);

			// Draw lines and circles for each data point.
			mLinePaint.setStrokeWidth(mDataLineThickness);
			// The first point sits at startXPos, because its x equals xValueMin.
			float prevX = startXPos;
			float prevY = startYPos - (float) mDataSet.getYValue(0) * yValueFactor;
			for (int i = 1; i < mDataSet.size(); i++){
				float x = startXPos + (float) (mDataSet.getXValue(i) - xValueMin) * xValueFactor;
				float y = startYPos - (float) mDataSet.getYValue(i) * yValueFactor;
				canvas.drawLine(prevX, prevY, x, y, mLinePaint);
				// Each pass circles the previous point, so the circle after the loop covers the
				// last point, or the only point when there is one.
				canvas.drawCircle(prevX, prevY, mDataPointRadius, mCirclePaint);
				prevX = x;
				prevY = y;
			}
			canvas.drawCircle(prevX, prevY, mDataPointRadius, mCirclePaint);

			// The newest value's label is centred just above the last point, but only when a line
			// was drawn.
			if (mDataSet.size() > 1) {
				mTextPaint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(mDataSet.getYLabel(mDataSet.size()-1), prevX, prevY-mLabelPadding, mTextPaint);
			}
		}

		// Restore canvas.
		canvas.restoreToCount(count);
	}
}
