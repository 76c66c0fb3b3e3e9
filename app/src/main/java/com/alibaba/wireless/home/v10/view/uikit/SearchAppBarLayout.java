/*
 * Lays out a collapsible header inside a CoordinatorLayout that moves in step with a scrolling
 * partner list. The partner drives it through onPartnerScrollStart, onPartnerScrolled and
 * onPartnerScrollEnd, and the bar clamps its offset between level offsets from the base class.
 * When the user drags the bar through Behavior, the deltas go the other way, into the partner's
 * scrollBy. After a scroll or fly ends, the bar may snap to the pin or off-screen level, or to the
 * partner's leading item. Integer.MAX_VALUE from the partner's offset getters is treated as "no
 * usable offset" everywhere.
 */
package com.alibaba.wireless.home.v10.view.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.dpl.component.multilayer.HeaderBehavior;
import com.alibaba.wireless.dpl.component.multilayer.SlideFrameLayout;

/**
 * Makes CoordinatorLayout attach Behavior without any layout XML attribute.
 */
@CoordinatorLayout.DefaultBehavior(SearchAppBarLayout.Behavior.class)
public class SearchAppBarLayout extends SlideFrameLayout {
	private final static String LOG_TAG = "SearchAppBarLayout";
	private AppBarPartner mPartner;
	private Delegate mDelegate;
	/**
	 * When true, scroll end and fly end snap to the pin or off-screen level; otherwise a finished
	 * fly only aligns to the list top.
	 */
	private boolean mAutoSnap = false;

	static {
		Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
	}

	public static final int LEVEL_FOLD = 0;
	public static final int LEVEL_OFF_SCREEN = 1;
	public static final int LEVEL_PIN = 2;
	public static final int LEVEL_BANNER = 3;
	public static final int LEVEL_ERROR_TIP = 4;

	public static final int POSITION_BOTTOM = 100;

	/**
	 * Two millimetres in pixels, set in initDimension; the only read is the debug log in
	 * onPartnerScrolled.
	 */
	private int mLockThreshold;

	private Runnable mDelayedTask;

	public SearchAppBarLayout(Context context) {
		super(context);
		setStayOnScreenLevel(LEVEL_OFF_SCREEN);
		initDimension(context);
		// A ViewGroup skips onDraw unless this is cleared, and the delayed task below depends on
		// onDraw running.
		setWillNotDraw(false);
	}

	public SearchAppBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStayOnScreenLevel(LEVEL_OFF_SCREEN);
		initDimension(context);
		setWillNotDraw(false);
	}

	/**
	 * Runs the given task once during the next draw pass.
	 */
	public void setRequestLayoutInDraw(Runnable task) {
		// Only the latest task is kept; a second call before the next draw replaces the first.
		mDelayedTask = task;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mDelayedTask != null) {
			try {
				mDelayedTask.run();
			} catch (Exception e) {
				Log.e(LOG_TAG, "mDelayedTask err", e);
			}

			// Cleared even when the task threw, so a failing task is logged once and not retried.
			mDelayedTask = null;
		}
	}

	private void initDimension(Context context) {
		mLockThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 2, context.getResources().getDisplayMetrics());
	}

	public void setAutoSnap(boolean autoSnapToEdge) {
		this.mAutoSnap = autoSnapToEdge;
	}

	public void setDelegate(Delegate delegate) {
		mDelegate = delegate;
	}

	public void setPartner(AppBarPartner partner) {
		mPartner = partner;
	}

	public AppBarPartner getPartner() {
		return mPartner;
	}

	public void snapToPartnerTop() {
		// Jumps with setOffset, not an animated fly, and does nothing when the partner has no
		// leading offset.
		if (mPartner != null && mPartner.getLeadingItemOffset() != Integer.MAX_VALUE) {
			setOffset(mPartner.getLeadingItemOffset());
		}
	}

	public void foldAsMuchAsPossible(int pinLevel) {
		int endPoint = getAboutToHideLevelOffset(pinLevel);
		int partnerOffset = Integer.MIN_VALUE;
		if (mPartner != null) {
			// MAX_VALUE is mapped to MIN_VALUE so the max below falls back to the level offset;
			// e.g. a level offset of -200 and a partner offset of -80 give -80.
			partnerOffset = mPartner.getLeadingItemOffset() == Integer.MAX_VALUE ? Integer.MIN_VALUE : mPartner.getLeadingItemOffset();
		}
		endPoint = Math.max(partnerOffset, endPoint);

		setOffset(endPoint);
	}

	/**
	 * Reset by onPartnerScrollStart and used only in the log line.
	 */
	private int mAccumulatedDy = 0;
	@Override
	public void onOffsetChanged() {
		if (mDelegate != null) {
			mDelegate.onAppBarOffsetChanged();
		}
	}


	@Override
	public void onHeightChanged() {
		if (mDelegate != null) {
			mDelegate.onAppBarOffsetChanged();
		}
	}

	public void onPartnerScrollStart() {
		mAccumulatedDy = 0;
	}

	public void onPartnerScrolled(int dy, boolean accompanyMode, int headerOffset) {
		mAccumulatedDy += dy;
		// In accompany mode the dynamic ceiling becomes the fold level once headerOffset reaches
		// the off-screen level offset.
		int dynLevel = LEVEL_OFF_SCREEN;

		if (accompanyMode && headerOffset >= getAboutToHideLevelOffset(dynLevel)) {
			dynLevel = LEVEL_FOLD;
		}

		int currentOffset = getCurrentOffset();
		int pinLevel = LEVEL_PIN;
		int minOffset = getAboutToHideLevelOffset(pinLevel);
		if (accompanyMode) {
			// The floor never goes below the header's own offset while they move together.
			minOffset = Math.max(headerOffset, minOffset);
		}

		// Scrolling up, or already below the dynamic level, lets the bar extend to offset 0
		int maxOffset = getAboutToHideLevelOffset(dynLevel);
		if (dy > 0 || dy <= 0 && currentOffset > maxOffset) {
			maxOffset = 0;
		}

		int distance = currentOffset - dy;
		// E.g. with min -120 and max -100, current -110 and dy -20 give distance -90, which is
		// clamped to -100.
		int endPoint = constrain(distance, minOffset, maxOffset);

		setOffset(endPoint);

		Log.d(LOG_TAG, "  mAccumulatedDy: " + mAccumulatedDy + "  dy: " + dy + " currentOffset:" + currentOffset + " endPoint: " + endPoint + " distance:" + distance + " maxOffset:" + maxOffset + " minOffset:" + minOffset + " pinLevel: " + pinLevel + " dynLevel:" + dynLevel + " headerOffset:" + headerOffset + " withHeaderNow:" + accompanyMode + " mLockThreshold:" + mLockThreshold);
	}

	private static int constrain(int amount, int low, int high) {
		// low is tested first, so low wins if it exceeds high.
		return amount < low ? low : (amount > high ? high : amount);
	}

	public void onPartnerScrollEnd(int dy) {
		trySnapToPinOrOffScreen(dy);
	}

	private void trySnapToPinOrOffScreen(int dy) {
		if (!mAutoSnap) {
			return;
		}
		AppBarPartner partner = getPartner();
		if (partner == null) {
			return;
		}

		int pinLevel = getAboutToHideLevelOffset(LEVEL_PIN);
		int offScreenLevel = getAboutToHideLevelOffset(LEVEL_OFF_SCREEN);


		int partnerOffset = partner.getLeadingItemOffset();
		if (partnerOffset != Integer.MAX_VALUE) {
			// The pin target is raised to the partner's leading item offset when that is known.
			pinLevel = Math.max(partnerOffset, pinLevel);
		}

		if (dy == 0) {
			int currentOffset = getCurrentOffset();
			// With dy 0 the nearer target wins and ties go off-screen: pin -100, off-screen -20
			// and current -50 give 50 against 30, so it flies off-screen.
			if (currentOffset - pinLevel >= offScreenLevel - currentOffset) {
				freeFlyTo(offScreenLevel);
			} else {
				freeFlyTo(pinLevel);
			}
		} else if (dy < 0) {
			freeFlyTo(offScreenLevel);
		} else if (dy > 0) {
			freeFlyTo(pinLevel);
		}
	}

	@Override
	public void onScroll(int dy) {
		AppBarPartner partner = mPartner;
		if (partner != null) {
			// Stops the partner's own fling first so the forwarded delta does not fight it.
			partner.stopScroll();
			partner.scrollBy(0, dy);
		}
	}

	@Override
	public void onFlyFinished() {
		if (mAutoSnap) {
			trySnapToPinOrOffScreen(0);
		} else {
			trySnapToListTop();
		}
	}

	private void trySnapToListTop() {
		AppBarPartner partner = getPartner();
		if (partner == null) {
			return;
		}
		int partnerOffset = partner.getLeadingItemOffset();
		// Only moves toward a larger offset; a partner item already at or below the bar is left
		// alone.
		if (partnerOffset == Integer.MAX_VALUE || partnerOffset <= getCurrentOffset()) {
			return;
		}
		freeFlyTo(partnerOffset);
	}

	public boolean canScroll() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			// GONE children are skipped; any other child whose params set stopScroll blocks
			// scrolling.
			if (child.getVisibility() != GONE) {
				ViewGroup.LayoutParams lp = child.getLayoutParams();
				if (lp instanceof LayoutParams && ((LayoutParams) lp).stopScroll) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public int getMinFlyScrollOffset() {
		return scrollOffsetMin();
	}

	private int scrollOffsetMin() {
		int minOffset;
		int staticPinLevelOffset = getAboutToHideLevelOffset(LEVEL_PIN);
		AppBarPartner partner = getPartner();
		if (partner == null) {
			minOffset = staticPinLevelOffset;
		} else {
			int bottomItemOffset = partner.getBottomItemOffset();
			if (bottomItemOffset == Integer.MAX_VALUE) {
				minOffset = staticPinLevelOffset;
			} else {
				// When the partner reports a bottom item, the floor is current minus that offset,
				// but never below the pin level; e.g. pin -300, current -40 and bottom 100 give
				// -140.
				minOffset = Math.max(staticPinLevelOffset, getCurrentOffset() - bottomItemOffset);
			}
		}
		return minOffset;
	}

	@Override
	public LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Returning false makes the framework convert foreign params through the copy constructor,
		// which leaves stopScroll false.
		return p instanceof LayoutParams;
	}

	@Override
	public LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	public interface Delegate {
		void onAppBarOffsetChanged();
	}

	/**
	 * Both offset getters may return Integer.MAX_VALUE to mean the offset is unknown.
	 */
	public interface AppBarPartner {
		void setPartner(@Nullable SearchAppBarLayout appBarLayout);

		@Nullable
		SearchAppBarLayout getPartner();

		// スクロール
		void stopScroll();

		void scrollBy(int x, int y);

		int getLeadingItemOffset();

		int getBottomItemOffset();

		boolean canHeaderDrag();
	}

	public static class LayoutParams extends SlideFrameLayout.LayoutParams {
		static {
			Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
		}

		public boolean stopScroll = false;

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(int left, int top, int right, int bottom) {
			super(left, top, right, bottom);
		}

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);

			TypedArray a = c.getTheme().obtainStyledAttributes(
					attrs, R.styleable.SearchAppBarLayout_LayoutParams, 0, 0);

			stopScroll = a.getBoolean(R.styleable.SearchAppBarLayout_LayoutParams_layout_stopScroll, false);

			// The TypedArray must be recycled after reading; stopScroll defaults to false when the
			// attribute is absent.
			a.recycle();
		}

		public LayoutParams(ViewGroup.LayoutParams p) {
			super(p);
		}
	}

	/**
	 * Touch down stops the partner, and drag deltas are forwarded to it. Dragging is allowed only
	 * when the partner allows it (or there is none) and no child blocks it.
	 */
	public static class Behavior extends HeaderBehavior<SearchAppBarLayout> {
		static {
			Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
		}

		public Behavior() {
		}

		public Behavior(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected void onTouchDown(SearchAppBarLayout appbar) {
			AppBarPartner partner = appbar.getPartner();
			if (partner != null) {
				partner.stopScroll();
			}
		}

		@Override
		protected void onScroll(int dy, SearchAppBarLayout layout) {
			AppBarPartner partner = layout.getPartner();
			if (partner != null) {
				partner.stopScroll();
				partner.scrollBy(0, dy);
			}
		}

		@Override
		protected boolean canDragView(SearchAppBarLayout view) {
			SearchAppBarLayout.AppBarPartner partner = view.getPartner();
			boolean canHeaderDrag = partner == null ? true : partner.canHeaderDrag();
			return canHeaderDrag && view.canScroll();
		}

		@Override
		protected int getMaxDragOffset(SearchAppBarLayout view) {
			return view.scrollOffsetMin();
		}

		@Override
		protected int getScrollRangeForDragFling(SearchAppBarLayout view) {
			// Negated so the fling range is positive for the negative floor from scrollOffsetMin.
			return -view.scrollOffsetMin();
		}

		@Override
		protected void onTouchFinished(SearchAppBarLayout viewGroup) {
			// Skipped while a fling is running, so the snap in onFlyFinished does not start
			// mid-fling.
			if (!viewGroup.isFling()) {
				viewGroup.onFlyFinished();
			}
		}
	}
}
