package com.alibaba.wireless.v5.util;

import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.alibaba.wireless.widget.SafeHandler;

/**
 * Animates a view's vertical scroll on the main looper; only one animation runs at a time.
 */
public class SmoothScrollUtil {

	private View targetView;
	
	private SafeHandler mHandler = new SafeHandler(Looper.getMainLooper());
	
	private SmoothScrollRunnable mCurrentSmoothScrollRunnable;
	
	public static SmoothScrollUtil newInstance(View targetView) {
		SmoothScrollUtil smoothScrollUtil = new SmoothScrollUtil();
		smoothScrollUtil.targetView = targetView;
		return smoothScrollUtil;
	}
	
	/**
	 * Any running animation is aborted first, and none starts if the view is already at toY.
	 */
	public void smoothScroll(int fromY, int toY) {
		if (this.mCurrentSmoothScrollRunnable != null) {
			this.mCurrentSmoothScrollRunnable.abort();
		}
		if (targetView.getScrollY() != toY) {
			this.mCurrentSmoothScrollRunnable = new SmoothScrollRunnable(fromY, toY);
			this.mHandler.post(this.mCurrentSmoothScrollRunnable);
		}
	}
	
	class SmoothScrollRunnable implements Runnable {
		
		final static int ANIMATION_DURATION_MS = 200;
		/**
		 * A frame delay of about 16 ms, not a frames-per-second count.
		 */
		final static int ANIMATION_FPS = 1000 / 60;
		private final Interpolator mInterpolator;
		private final int fromY;
		private final int toY;
		private long mStartTime = -1;
		/**
		 * -1 marks that no frame has been drawn; the first run only records the start time.
		 */
		private int mCurrentY = -1;

		private boolean abort;

		public SmoothScrollRunnable(int fromY, int toY) {
			this.fromY = fromY;
			this.toY = toY;
			this.mInterpolator = new AccelerateDecelerateInterpolator();
		}

		public void run() {

			/**
			 * Only set mStartTime if this is the first time we're starting, else
			 * actually calculate the Y delta
			 */
			if (mStartTime == -1) {
				mStartTime = System.currentTimeMillis();
			} else {

				/**
				 * We do do all calculations in long to reduce software float
				 * calculations. We use 1000 as it gives us good accuracy and
				 * small rounding errors
				 */
				long normalizedTime = (1000 * (System.currentTimeMillis() - mStartTime)) / ANIMATION_DURATION_MS;
				normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

				// Interpolated offset from fromY; at 100 ms of 200 the fraction is 0.5 and the
				// view sits halfway.
				final int deltaY = Math.round((fromY - toY) * mInterpolator.getInterpolation(normalizedTime / 1000f));

				mCurrentY = fromY - deltaY;
				targetView.scrollTo(0, mCurrentY);
			}

			// If we're not at the target Y, keep going...
			if (abort == false && toY != mCurrentY) {
				// Stops once the exact target row is reached; the clamp to 1000 guarantees that
				// happens after 200 ms.
				mHandler.postDelayed(this, ANIMATION_FPS);
			}
		}

		/**
		 * Sets the flag as well as removing callbacks, so a frame already running does not post
		 * again.
		 */
		public void abort() {
			abort = true;
			mHandler.removeCallbacks(this);
		}
	}
}
