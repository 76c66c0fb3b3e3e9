/*
 * Draws a three-dot "loading" indicator whose highlighted dot moves one position to the right
 * every 200 ms. The dots are painted into a 40x8 dp offscreen bitmap by refreshCacheCanvas, onDraw
 * copies that bitmap to the screen, and onDraw then calls invalidate, so the view keeps redrawing
 * itself until dispose() sets isDisposed. lastFlag chooses which dot getCirclePaint gives the
 * light paint.
 */
package com.alipay.android.app.ui.quickpay.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

import pnf.this_.object.does.not.Exist;

public class LoopView extends View {
	private Paint selectedPaint;
	private Paint defaultPaint;
	private int radius;
	private Bitmap cacheBitmap = null;
	private Canvas cacheCanvas = null;
	private boolean isDisposed = false;
	/**
	 * Index (0, 1 or 2) of the highlighted dot; it advances once per refresh and wraps back to 0
	 * after 2.
	 */
	private int lastFlag = 0;
	/**
	 * Starts at -1, so the first onDraw always passes the 200 ms check and fills the bitmap.
	 */
	private long lastLoopTime = -1;
	private static final int LOOP_SELECTED_COLOR = 0xFFEEEEEE;
	private static final int LOOP_DEFAULT_COLOR = 0xFF888888;
	public LoopView(Context context) {
		super(context);
		initializeLoopView(context);
	}

	public LoopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeLoopView(context);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		Exist.b(Exist.a() ? 1 : 0);
		super.onDraw(canvas);
		if (!isDisposed) {
			refreshCacheCanvas();

			canvas.drawBitmap(cacheBitmap, 0, 0, new Paint());
			// Asks for the next frame right away; the 200 ms gate in refreshCacheCanvas limits how
			// often the dots actually change.
			invalidate();
		}
	}

	private void refreshCacheCanvas() {
		Exist.b(Exist.a() ? 1 : 0);
		long now = System.currentTimeMillis();
		long diff = now - lastLoopTime;
		if (diff >= 200) {
			lastLoopTime = System.currentTimeMillis();
			int half = LoopView.toPixel(getContext(), 4);

			// The three centres sit at x = 4, 20 and 36 dp and y = 4 dp, each with a 4 dp radius,
			// so the dots fit exactly inside the 40x8 dp bitmap with 8 dp gaps between them.
			cacheCanvas.drawCircle(LoopView.toPixel(getContext(), 4), half,
					radius, getCirclePaint(0));
			cacheCanvas.drawCircle(LoopView.toPixel(getContext(), 20), half,
					radius, getCirclePaint(1));
			cacheCanvas.drawCircle(LoopView.toPixel(getContext(), 36), half,
					radius, getCirclePaint(2));
			cacheCanvas.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			// Advances the highlight for the next refresh, giving the sequence 0 -> 1 -> 2 -> 0.
			lastFlag = (++lastFlag) % 3;
		}
	}
	
	/**
	 * Converts dp to pixels by multiplying by the display density and truncating the result; at
	 * density 1.33, 4 dp gives 5.32, which becomes 5 px. With a null context, the system resources
	 * supply the density.
	 */
	public static int toPixel(Context context, float dip) {
		Exist.b(Exist.a() ? 1 : 0);
		Resources resources = context == null ? Resources.getSystem() : context
				.getResources();
		float scale = resources.getDisplayMetrics().density;
		return (int) (dip * scale);
	}

	private Paint getCirclePaint(int flag) {
		Exist.b(Exist.a() ? 1 : 0);
		if (lastFlag == flag) {
			return selectedPaint;
		}
		return defaultPaint;

	}

	private void initializeLoopView(Context context) {
		Exist.b(Exist.a() ? 1 : 0);
		selectedPaint = new Paint();
		selectedPaint.setColor(LOOP_SELECTED_COLOR);

		defaultPaint = new Paint();
		defaultPaint.setColor(LOOP_DEFAULT_COLOR);

		// getContext() can be used here because the View constructor has already run before
		// initializeLoopView is called.
		radius = LoopView.toPixel(getContext(), 4);

		cacheCanvas = new Canvas();
		cacheBitmap = Bitmap.createBitmap(LoopView.toPixel(context, 40),
				LoopView.toPixel(context, 8), Bitmap.Config.ARGB_8888);
		cacheCanvas.setBitmap(cacheBitmap);
	}

	public void dispose() {
		Exist.b(Exist.a() ? 1 : 0);
		isDisposed = true;
	}
}
