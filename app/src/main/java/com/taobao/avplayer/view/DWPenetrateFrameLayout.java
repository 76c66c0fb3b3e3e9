/*
 * Decides per touch whether to take the event from its children by reading the alpha of the pixel
 * under the finger from the layout's own drawing cache. Each successful draw marks the cache
 * stale, and only an ACTION_DOWN rebuilds a stale cache, so the rest of a gesture reuses one
 * snapshot. setPenetrateAlpha sets the threshold: 255 never intercepts, 0 always does, and values
 * in between compare pixel transparency against it.
 */
package com.taobao.avplayer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.pnf.dex2jar3;
import com.taobao.avplayer.util.DWLogUtils;

public class DWPenetrateFrameLayout extends FrameLayout {
	/**
	 * With the default of 255 the layout never intercepts until setPenetrateAlpha lowers the
	 * threshold.
	 */
	private static int DEFAULT_PENETRATE_ALPHA = 255;
	private int mPenetrateAlpha = DEFAULT_PENETRATE_ALPHA;
	private boolean mBitmapCacheUpdated;

	public DWPenetrateFrameLayout(Context context) {
		super(context);
		initialize(context);
	}

	public DWPenetrateFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public DWPenetrateFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initialize(context);
	}

	private void initialize(Context context) {
		setLayoutTransition(null);
	}

	public void destroy() {
		removeAllViews();
	}

	public final void setPenetrateAlpha(int penetrateAlpha) {
		dex2jar3.b(dex2jar3.a() ? 1 : 0);
		int transparency = penetrateAlpha;
		// Clamps into 0..255, for example 300 becomes 255 and -5 becomes 0.
		transparency = transparency > 255 ? 255 : transparency < 0 ? 0 : transparency;
		mPenetrateAlpha = transparency;

		DWLogUtils.d("PenetrateFrame.setPenetrateAlpha.penetrateAlpha{%s}", mPenetrateAlpha + "");
	}

	final int getPenetrateAlpha() {
		return mPenetrateAlpha;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		dex2jar3.b(dex2jar3.a() ? 1 : 0);
		boolean result = false;

		try {
			if (255 != mPenetrateAlpha) {
				if (mPenetrateAlpha == 0) {
					result = true;
				} else {
					int xModel = (int) event.getX();
					int yModel = (int) event.getY();

					// Touches left of or above the layout are always intercepted.
					if (xModel < 0 || yModel < 0) {
						result = true;
					} else {
						if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
							updateBitmapCacheIfNeed();
						}

						Bitmap tempBitmap = getDrawingCache();
						if (xModel > (tempBitmap.getWidth()) || yModel > (tempBitmap.getHeight())) {
							result = true;
						} else {
							int pixel = tempBitmap.getPixel(xModel, yModel);
							int result1 = Color.alpha(pixel);
							// Transparency is 255 minus alpha: with threshold 100, a pixel of
							// alpha 50 gives 205 > 100 and is intercepted, while alpha 200 gives
							// 55 and the event goes to the children.
							result1 = 255 - result1;
							result = result1 > mPenetrateAlpha;
						}
					}
				}
			}

		} catch (Throwable e) {
			DWLogUtils.e("PenetrateFrame.onInterceptTouchEvent.error", e.getLocalizedMessage());
			// Any failure, such as a missing cache, counts as intercept.
			result = true;
		}
		return result;
	}

	private void updateBitmapCacheIfNeed() {
		// The cache is rebuilt only if a draw has happened since the last rebuild.
		if (mBitmapCacheUpdated) {
			destroyDrawingCache();
			buildDrawingCache();
			mBitmapCacheUpdated = false;
		}

	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		dex2jar3.b(dex2jar3.a() ? 1 : 0);
		try {
			super.dispatchDraw(canvas);
			// The cache is marked stale only after a draw completes; if drawing throws, the error
			// is logged and the flag is left as it was.
			mBitmapCacheUpdated = true;
		} catch (Throwable e) {
			DWLogUtils.e("PenetrateFrame.dispatchDraw.error", e.getLocalizedMessage());
		}
	}
}
