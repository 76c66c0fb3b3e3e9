/*
 * Paints a horizontal bar split into consecutive segments whose widths are proportional to weights
 * supplied by a TPChartAdapter. The drawable divides its bounds width by the adapter's weight sum
 * to get a per-unit width. It then walks the segments left to right, asking the adapter for each
 * weight and drawable. An adapter must be set before drawing or measuring.
 */
package com.taobao.taopai.business.record.recordline;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class TPSegmentedDrawable extends Drawable
{
	/**
	 * Keys passed to the adapter: a per-index weight, and a global weight sum.
	 */
	public static final int KEY_WEIGHT = 2;
	public static final int KEY_WEIGHT_SUM = 0;

	private TPChartAdapter mAdapter;

	public void setAdapter(TPChartAdapter adapter)
	{
		mAdapter = adapter;
	}

	private final Rect mRect;

	public TPSegmentedDrawable()
	{
		mRect = new Rect();
	}

	public float getDrawableWidth(){


		final Rect rect = getBounds();
		// Per-unit width is the bounds width divided by the weight sum. For example, 300 px over a
		// sum of 15 gives 20 px per unit.
		final float wunit = rect.width() / mAdapter.getFloat(KEY_WEIGHT_SUM);
		float nodeX = rect.left;

		for (int i = 0, n = mAdapter.getCount(); i < n; i++)
		{
			final float width = mAdapter.getFloat(i, KEY_WEIGHT);
			final float childW = wunit * width;
			final float endX = nodeX + childW;

			if (endX != nodeX)
			{
				nodeX = endX;
			}
		}

		// The value is the x where the last segment ends, clamped to [0, bounds width]. For
		// example, weights 5 and 5 with 20 px per unit and left at 0 give 200.
		float drawableWidth = nodeX;

		if(drawableWidth <= 0){
			drawableWidth = 0;
		}
		else if(drawableWidth >= rect.width()){
			drawableWidth = rect.width();
		}

		return drawableWidth;
	}

	@Override
	public void draw(Canvas canvas)
	{
		final Rect bounds = getBounds();

		final float wunit = bounds.width() / mAdapter.getFloat(KEY_WEIGHT_SUM);
		float nodeX = bounds.left;

		for (int i = 0, n = mAdapter.getCount(); i < n; i++)
		{
			final float beginX = nodeX;
			final float endX = nodeX + wunit * mAdapter.getFloat(i, KEY_WEIGHT);

			mRect.set((int)beginX, bounds.top, (int)endX, bounds.bottom);

			// Segments with zero width are skipped, so their drawables are never requested or
			// drawn.
			if (endX != nodeX)
			{
				final Drawable drawable = mAdapter.getDrawable(i);
				drawable.setBounds(mRect);
				drawable.draw(canvas);
				nodeX = endX;
			}
		}
	}


	@Override
	public void setAlpha(int alpha)
	{

	}

	@Override
	public void setColorFilter(ColorFilter colorFilter)
	{

	}

	@Override
	public int getOpacity()
	{
		return PixelFormat.TRANSLUCENT;
	}
}
