/*
 * Stacks ILinkageScroll children vertically and scrolls over them as one surface, splitting each
 * drag and fling between this parent and the child under it through the nested-scrolling parent
 * callbacks. onLayout records every child's top and bottom in scroll coordinates into mEdgeList
 * and sets mScrollRange; the nested-scroll, fling-edge and index code all read that map. A parent
 * fling runs on mScroller, and computeScroll feeds it through scrollTo(x, y, true), which stops at
 * the next edge whose child can still scroll and hands the speed to that child. ContentScrollEvent
 * resumes the parent fling from the velocity kept in mVelocityScroller once a child's content
 * reaches its end. Pulling past the top shifts the whole view with setY up to a threshold; finger
 * up or cancel undoes it.
 */
package com.alibaba.wireless.detail_ng.components.nestedview;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;

import com.ali.user.mobile.utils.ScreenUtil;
import com.alibaba.wireless.detail_ng.components.nestedview.nestedHelper.ChildLinkageEvent;
import com.alibaba.wireless.detail_ng.components.nestedview.nestedHelper.ILinkageScroll;
import com.alibaba.wireless.detail_ng.components.nestedview.nestedHelper.LinkageScrollHandler;
import com.alibaba.wireless.detail_ng.utils.ODUtils;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;

import app.nested.ScrollTracker;

import java.util.HashMap;
import java.util.Map;

public class ODNestedScrollLayout extends ViewGroup implements NestedScrollingParent {

	/**
	 * Maps each child to its top and bottom in this layout's scroll coordinates; rebuilt by
	 * onLayout, so it is empty for a child that has not been laid out yet.
	 */
	private HashMap<View, EdgeRange> mEdgeList = new HashMap<>();
	/**
	 * Immutable top/bottom pair of one child, in scroll coordinates.
	 */
	public final class EdgeRange {
		public final int top;
		public final int bottom;

		public EdgeRange(final int t, final int b) {
			top = t;
			bottom = b;
		}
	}

	/**
	 * Last touch y seen by onTouchEvent; 0 means no previous point, so the first move after up or
	 * cancel only records y and does not scroll.
	 */
	private int mLastY;

	//快速滑动时滚动方向
	private int mFlingOrientation = FLING_ORIENTATION_NONE;
	public static final int FLING_ORIENTATION_NONE = 0;
	/**
	 * UP goes with positive velocity, where scrollY grows; DOWN goes with negative velocity.
	 */
	public static final int FLING_ORIENTATION_UP = 17;
	public static final int FLING_ORIENTATION_DOWN = 18;

	/**
	 * Pull-down distance in pixels, converted from THRESHOLD dp in the constructor.
	 */
	private int threshold = 0;
	/**
	 * Accumulated negative dy of the current pull-down; pinned at -threshold once reached.
	 */
	private int currentPullDownY = 0;

	private NestedScrollingParentHelper mParentHelper = new NestedScrollingParentHelper(this);

	/**
	 * Drives the parent's own fling; each frame computeScroll applies it through the smooth
	 * scrollTo.
	 */
	private Scroller mScroller = new Scroller(getContext());
	/**
	 * Drives the fixed-duration animation started by smoothScrollToIndex; when it finishes, the
	 * children's contents are realigned.
	 */
	private Scroller mLocScroller = new Scroller(getContext());
	public VelocityTracker mVelocityTracker;
	/**
	 * Moves nothing: it flings from 0 only so a decaying velocity can be read later, when a
	 * child's content hits its end.
	 */
	private Scroller mVelocityScroller = new Scroller(getContext());

	/**
	 * Tracks the touch path to lock a direction; onInterceptTouchEvent checks the lock.
	 */
	private ScrollTracker mPosIndicator = new ScrollTracker();

	private int mMinimumVelocity;
	private int mMaximumVelocity;


	//TODO 重命名
	private volatile int mScrollRange;

	/**
	 * Duration in ms for mLocScroller animations.
	 */
	public static final int LOC_SCROLL_DURATION = 280;

	public static final boolean DEBUG = true;
	public static final String TAG = "ODNestedScrollLayout";

	public IScrollListener scrollListener;

	public void setUserActionListener(UserActionListener userActionListener) {
		this.userActionListener = userActionListener;
	}

	private UserActionListener userActionListener;

	private static final int THRESHOLD = 60;//dp

	/**
	 * Child index last reported by checkCurrentIndex.
	 */
	private int currentIndex;

	/**
	 * Child index used by expandDetail.
	 */
	private static final int webviewIndex = 2;

	/**
	 * Makes beginAction fire once per gesture sequence until reset() clears it.
	 */
	private boolean userHasAction = false;
	/**
	 * Pixels subtracted from child tops when jumping to a child and when deciding which child is
	 * reached.
	 */
	private int navBarOffset;
	/**
	 * Once set during a move it stays true until the next down, up or cancel.
	 */
	private boolean mIsIntercept;

	public ODNestedScrollLayout(final Context context) {
		this(context, null);
	}

	public ODNestedScrollLayout(final Context context, final AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public ODNestedScrollLayout(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		mPosIndicator.setTouchSlop(configuration.getScaledTouchSlop());
		threshold = ScreenUtil.dip2px(getContext(), THRESHOLD);
		// Without this flag the group's own draw pass, where the enabled vertical scrollbar is
		// painted, would be skipped.
		setWillNotDraw(false);
		setVerticalScrollBarEnabled(true);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		final int count = getChildCount();
		for (int i = 0; i < count; ++i) {
			final View child = getChildAt(i);
			child.setVerticalScrollBarEnabled(false);
			child.setHorizontalScrollBarEnabled(false);
			if (!(child instanceof ILinkageScroll)) {
				throw new RuntimeException("Child in LinkageScrollLayout must implement ILinkageScroll");
			}
			child.setOverScrollMode(OVER_SCROLL_NEVER);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				mIsIntercept = false;
				break;
			case MotionEvent.ACTION_DOWN:
				mIsIntercept = false;
				// A new gesture first aligns every child's content with the current scroll
				// position.
				checkTargetsScroll();
				break;
			case MotionEvent.ACTION_MOVE:
				// Raw coordinates are used because getTouchTarget compares them against on-screen
				// child bounds.
				final View touchTarget = getTouchTarget((int)ev.getRawX(), (int)ev.getRawY());
				if (mPosIndicator.isDirectionLocked() &&
						(touchTarget != null)) {
					// Takes over a locked-direction drag only when the child under the finger
					// cannot scroll its own content; onTouchEvent then drags the parent.
					if (!getLinkageScrollHandler(touchTarget).isScrollable()) {
						mIsIntercept = true;
					}
				}
				break;

		}

		return mIsIntercept;
	}

	@Override
	public boolean dispatchTouchEvent(final MotionEvent ev) {
		final float x = ev.getX();
		final float y = ev.getY();
		final int action = ev.getAction() & MotionEvent.ACTION_MASK;

		switch (action) {
			case MotionEvent.ACTION_DOWN: {
				mPosIndicator.reset(x, y);
				userStartAction();
				resetScroll();
				initOrResetVelocityTracker();
				mVelocityTracker.addMovement(ev);
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				mPosIndicator.onMove(x, y);
				initVelocityTrackerIfNotExists();
				mVelocityTracker.addMovement(ev);
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				checkPullDown();
				mVelocityTracker.addMovement(ev);
				mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
				mPosIndicator.onPress(x, y);
				break;
			}
		}
		return dispatchTouchEventSupper(ev);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		int action = event.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				mLastY = (int)event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (mLastY == 0) {
					mLastY = (int)event.getY();
					break;
				}
				int y = (int)event.getY();
				int offset = y - mLastY;
				mLastY = y;
				scrollBy(0, -offset);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mLastY = 0;
				if (mVelocityTracker != null) {
					mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
					int yVelocity = (int)mVelocityTracker.getYVelocity();
					recycleVelocityTracker();
					// Velocity is negated because a finger moving down gives positive tracker
					// velocity, while parentFling treats positive as scrollY growing.
					parentFling(-yVelocity);
				}
				break;
		}
		return true;
	}

	@Override
	public boolean onStartNestedScroll(
			@NonNull final View child,
			@NonNull final View target,
			final int nestedScrollAxes) {
		// Accepts only vertical nested scrolling.
		return (nestedScrollAxes & SCROLL_AXIS_VERTICAL) != 0;
	}

	@Override
	public void onNestedScrollAccepted(
			@NonNull final View child,
			@NonNull final View target,
			final int axes) {
		mParentHelper.onNestedScrollAccepted(child, target, axes);
		// A newly accepted nested scroll cancels any running parent fling, velocity tracking and
		// index animation.
		resetScroll();
	}

	@Override
	public void onStopNestedScroll(@NonNull final View target) {
		mParentHelper.onStopNestedScroll(target);
	}

	@Override
	public int getNestedScrollAxes() {
		return mParentHelper.getNestedScrollAxes();
	}

	@Override
	public void onNestedPreScroll(
			@NonNull final View target,
			final int dx,
			final int dy,
			@NonNull final int[] consumed) {
		// Positive dy means scrollY should grow. dy of 0 counts as down.
		final boolean isUp = dy > 0;
		final boolean isDown = !isUp;
		final int scrollY = getScrollY();
		// Assumes target is a laid-out direct child; the edge is used without a null check.
		final EdgeRange targetEdge = getTargetEdge(target);
		final LinkageScrollHandler handler = ((ILinkageScroll)target).provideScrollHandler();
		// When the parent sits exactly at the target's top, the child scrolls first and the parent
		// takes the whole dy only when the child cannot move that way.
		if (scrollY == targetEdge.top) {
			// the child can't scroll further in this direction, so the parent takes the scroll
			if ((isDown && !handler.canScrollVertically(-1)) ||
					(isUp && !handler.canScrollVertically(1))) {
				scrollBy(0, dy);
				consumed[1] = dy;
			}
		} else if (scrollY > targetEdge.top) {
			// Target's top is above the viewport. Going up, the parent takes everything. Going
			// down, the parent stops at the target's top and leaves the rest to the child: scrollY
			// 900, top 800, dy -150 gives realDy -100 consumed, -50 left.
			if (isUp) {
				scrollBy(0, dy);
				consumed[1] = dy;
			}
			if (isDown) {
				int realDy = dy;
				final int bound = targetEdge.top;
				if ((scrollY + realDy) <= bound) {
					realDy = bound - scrollY;
				}
				scrollBy(0, realDy);
				consumed[1] = realDy;
			}
		} else if (scrollY < targetEdge.top) {
			// Target's top is below the viewport top. Going down, the parent takes everything.
			// Going up, it advances only to that top: scrollY 700, top 800, dy 150 gives realDy
			// 100.
			if (isDown) {
				scrollBy(0, dy);
				consumed[1] = dy;
			}
			if (isUp) {
				int realDy = dy;
				final int bound = targetEdge.top;
				if ((scrollY + realDy) >= bound) {
					realDy = bound - scrollY;
				}
				scrollBy(0, realDy);
				consumed[1] = realDy;
			}
		}
	}


	@Override
	public void onNestedScroll(
			@NonNull final View target,
			final int xConsumed,
			final int yConsumed,
			final int xUnconsumed,
			final int yUnconsumed) {
		// Forwards leftover distance only when the child both consumed some and had some left,
		// meaning it hit its end mid-scroll.
		if (yConsumed != 0 && yUnconsumed != 0) {
			scrollBy(0, yUnconsumed);
		}
	}

	@Override
	public boolean onNestedPreFling(
			@NonNull final View target,
			final float velocityX,
			final float velocityY) {
		// If the parent is aligned with the target's top, the child flings its own content and the
		// parent only keeps the velocity so ContentScrollEvent can carry on. Otherwise the parent
		// takes the whole fling and returning true consumes it.
		final int scrollY = getScrollY();
		final EdgeRange targetEdge = getTargetEdge(target);
		mFlingOrientation = velocityY > 0 ? FLING_ORIENTATION_UP : FLING_ORIENTATION_DOWN;
		if (scrollY == targetEdge.top) {
			//father is not in fling. need track finger's velocity
			trackVelocity(velocityY);
			return false;
		} else {
			parentFling(velocityY);
			return true;
		}
	}

	@Override
	public boolean onNestedFling(@NonNull final View target, final float velocityX, final float velocityY, final boolean consumed) {
		// Never consumes the fling after the child has seen it.
		return false;
	}

	@Override
	public void scrollBy(final int dx, final int dy) {
		// Clamps movement to 0..mScrollRange and routes excess to the overscroll and pull-down
		// handlers.
		int realDy = dy;
		// only used for over-scroll and pull-down handling at the very top
		int overScrollDy = dy;
		final int scrollY = getScrollY();
		if (dy < 0) {
			// Upward moves stop at 0: scrollY 30, dy -50 gives realDy -30 and overScrollDy 0. Only
			// the next call, made at 0, passes -50 to pullDown.
			if (scrollY + dy < 0) {
				realDy = -scrollY;
			}
			if (scrollY != 0) {
				overScrollDy = 0;
			}
			if (overScrollListener != null) {
				if (overScrollDy < 0) {
					overScrollListener.upOverScroll(overScrollDy);
				}
			}
			// While pullDown consumes the move, the content does not scroll.
			if (pullDown(overScrollDy)) {
				return;
			}
		} else {//down slide
			// The interceptor can block every positive move, including ones that would only clamp.
			if (scrollInterceptor  != null && scrollInterceptor.interceptScroll(1)) {
				return;
			}
			// The bound uses max(range, 0) so a negative range never drags scrollY below 0.
			// scrollY 1550, range 1600, dy 80 gives realDy 50 and reports 30 to downOverScroll.
			final boolean isOverDrag = scrollY + dy > mScrollRange;
			final int bound = Math.max(mScrollRange, 0);
			if (isOverDrag) {
				realDy = bound - scrollY;
			}
			final int delta = (scrollY + dy) - mScrollRange;
			if (overScrollListener != null && delta > 0) {
				overScrollListener.downOverScroll(delta);
			}
		}
		if (realDy != 0) {
			// Ends in the scrollTo override below, which notifies onScrollListener.
			super.scrollBy(dx, realDy);
		}
	}

	//超过头向下滑
	private boolean pullDown(int dy) {

		// Moves the whole view down with setY by the accumulated pull. With threshold 180 and
		// current -150, dy -40 gives -190, so it pins at -180, sets y 180 and calls
		// pullDownFreshFinish once. After that it returns false, so further pulls fall through.
		if (pullDownFreshListener == null) {
			return false;
		}

		if (dy < 0
				&& Math.abs(currentPullDownY) < threshold) {
			currentPullDownY += dy;
			if (Math.abs(currentPullDownY) >= threshold) {
				currentPullDownY = -threshold;
				super.setY(threshold);
				pullDownFreshListener.pullDownFreshFinish();
			} else {
				super.setY(-currentPullDownY);
			}
			return true;
		}

		return false;
	}

	/**
	 * On finger up or cancel, snaps any pull-down offset back to y 0; without a listener no offset
	 * can exist.
	 */
	private void checkPullDown() {
		if (pullDownFreshListener == null) {
			return;
		}

		if (currentPullDownY != 0) {
			currentPullDownY = 0;
			super.setY(0);
		}
	}

	@Override
	public boolean canScrollVertically(final int direction) {
		final int y = getScrollY();
		if (direction < 0) {
			View top = getChildAt(0);
			if (top != null && y == 0) {
				return getLinkageScrollHandler(top).canScrollVertically(direction);
			}
		} else {
			View bottom = getChildAt(getChildCount() - 1);
			Log.e("nested_debug", "mScrollRange: " + mScrollRange);
			if (bottom != null && y == mScrollRange) {
				return getLinkageScrollHandler(bottom).canScrollVertically(direction);
			}
		}

		return true;
	}

	@Override
	public int computeVerticalScrollExtent() {
		return super.computeVerticalScrollExtent();
	}

	@Override
	public int computeVerticalScrollOffset() {
		final int count = getChildCount();
		int extent = 0;
		for (int i = 0; i < count; i++) {
			ILinkageScroll child = (ILinkageScroll)getChildAt(i);
			extent += child.provideScrollHandler().getVerticalScrollOffset();
		}
		return getScrollY() + extent;
	}

	@Override
	public int computeVerticalScrollRange() {
		final int count = getChildCount();
		int range = 0;
		for (int i = 0; i < count; i++) {
			ILinkageScroll child = (ILinkageScroll)getChildAt(i);
			range += child.provideScrollHandler().getVerticalScrollRange();
		}
		return range;
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollChangeListener != null) {
			scrollChangeListener.scrollChange(t - oldt);
		}
	}

	/**
	 * The smooth path runs per fling frame. The target is clamped to 0..range and then capped at
	 * the next edge in the fling direction, so a fling cannot skip a child that still has content.
	 * Going UP from 700 toward 950 with a scrollable child at 800, it stops at 800.
	 */
	public void scrollTo(int x, int y, final boolean smooth) {
		if (smooth) {
			final int dest = Math.max(y, 0);
			final int boundY = mScrollRange;
			final int finalY = Math.min(dest, boundY);
			final int edgeY = getNextEdge();
			int newDest = finalY;
		   if(mFlingOrientation == FLING_ORIENTATION_UP){
				newDest = Math.min(finalY, edgeY);
		   }
			if(mFlingOrientation == FLING_ORIENTATION_DOWN){
				newDest = Math.max(finalY, edgeY);
			}
			scrollTo(x, newDest);

			//try to track velocity
			if (getScrollY() == edgeY) {

				int velocity = (int)mScroller.getCurrVelocity();
				// Forces the sign to match the orientation: positive for UP, negative for DOWN.
				if ((mFlingOrientation == FLING_ORIENTATION_UP && velocity <= 0)) {
					velocity = -velocity;
				}
				if ((mFlingOrientation == FLING_ORIENTATION_DOWN && velocity >= 0)) {
					velocity = -velocity;
				}

				mScroller.abortAnimation();
				View child = getTargetByEdge(edgeY);
				if (child != null) {
					LinkageScrollHandler scrollable = getLinkageScrollHandler(child);
					scrollable.flingContent(child, velocity);
				}
				trackVelocity(velocity);
			}

		} else {
			// The non-smooth path only clamps to 0..mScrollRange.
			scrollTo(x, Math.min(Math.max(y, 0), mScrollRange));
		}
	}

	@Override
	public void scrollTo(int x, int y) {
		if (y == 0) {
			scrollOffsetY = 0;
			super.scrollTo(x, y);
			return;
		}
		if (onScrollListener != null) {
			onScrollListener.onScroll(y - scrollOffsetY, scrollOffsetY);
			scrollOffsetY = y;
		}
		super.scrollTo(x, y);
	}

	@Override
	public void computeScroll() {
		checkCurrentIndex();
		try {
			if (mScroller.computeScrollOffset()) {
				scrollTo(0, mScroller.getCurrY(), true);
				invalidate();
			}
			if (mLocScroller.computeScrollOffset()) {
				scrollTo(0, mLocScroller.getCurrY(), false);
				invalidate();
				if (mLocScroller.isFinished()) {
					checkTargetsScroll();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			// Each child is measured against this view's own specs.
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * Stacks children in child order starting at 0 and records each child's edges in scroll
	 * coordinates. With t 0, children 800, 1200 and 600 tall, and parent height 1000, the edges
	 * are 0–800, 800–2000 and 2000–2600, and mScrollRange is 1600. mScrollRange is negative when
	 * the children are shorter than the parent.
	 */
	@Override
	public void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		final int count = getChildCount();
		mEdgeList.clear();
		int updateTop = 0;
		int totalHeight = 0;
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			int bottom = updateTop + child.getMeasuredHeight();
			// Children get full width and their measured height, stacked one directly under the
			// next.
			child.layout(0, updateTop, r - l, bottom);
			updateTop = bottom;
			totalHeight += child.getHeight();
			final int top = child.getTop();
			bottom = child.getBottom();
			final EdgeRange oldRange = mEdgeList.get(child);
			// An entry is replaced only when its child's top or bottom moved.
			if (oldRange == null || oldRange.top != top || oldRange.bottom != bottom) {
				mEdgeList.put(child, new EdgeRange(child.getTop(), child.getBottom()));
			}
		}
		int offset = totalHeight - getMeasuredHeight();
		mScrollRange = (offset == mScrollRange ? mScrollRange : offset);
	}

	@Nullable
	private EdgeRange getTargetEdge(final View target) {
		return mEdgeList.get(target);
	}

	/**
	 * Going UP, scans from the first child for the first top below scrollY whose child is at least
	 * parent height, scrollable and not yet at its content end. Going DOWN, scans from the last
	 * child for a top above scrollY whose content can still scroll back. With no match it returns
	 * mScrollRange for UP and 0 for DOWN.
	 */
	private int getNextEdge() {
		final int scrollY = getScrollY();
		if (mFlingOrientation == FLING_ORIENTATION_UP) {
			final int count = getChildCount();
			for (int i = 0; i < count; i++) {
				final View child = getChildAt(i);
				final LinkageScrollHandler scroller = getLinkageScrollHandler(child);
				final int edge = mEdgeList.get(child).top;
				if (edge > scrollY && isTargetScrollable(child) && scroller.canScrollVertically(1)) {
					return edge;
				}
			}
		} else if (mFlingOrientation == FLING_ORIENTATION_DOWN) {
			final int count = getChildCount() - 1;
			for (int i = count; i >= 0; i--) {
				final View child = getChildAt(i);
				final LinkageScrollHandler scroller = getLinkageScrollHandler(child);
				final int edge = mEdgeList.get(child).top;
				if (edge < scrollY && isTargetScrollable(child) && scroller.canScrollVertically(-1)) {
					return edge;
				}
			}
		} else {
			throw new RuntimeException("#getNextEdge# unknown Fling Orientation");
		}

		return mFlingOrientation == FLING_ORIENTATION_UP ? mScrollRange : 0;
	}

	/**
	 * Returns 0 when no child has that top, the same result as a match on the first child.
	 */
	private int getTargetIndexByEdge(final int edge) {
		final int total = getChildCount();
		for (int i = 0; i < total; i++) {
			View child = getChildAt(i);
			final EdgeRange range = mEdgeList.get(child);
			if (range.top == edge) {
				return i;
			}
		}
		return 0;
	}

	@Nullable
	private View getTargetByEdge(final int edge) {
		final int total = getChildCount();
		for (int i = 0; i < total; i++) {
			final View child = getChildAt(i);
			final EdgeRange range = mEdgeList.get(child);
			if (range.top == edge) {
				return child;
			}
		}
		return null;
	}

	/**
	 * Child whose half-open range holds the fling's current y; since ranges do not overlap, map
	 * order does not matter. Returns -1 when no range holds it.
	 */
	private int getCurrentViewIndex() {
		final int currY = mScroller.getCurrY();
		View target = null;
		for (Map.Entry<View, EdgeRange> item : mEdgeList.entrySet()) {
			final EdgeRange tmp = item.getValue();
			if (currY >= tmp.top && currY < tmp.bottom) {
				target = item.getKey();
				break;
			}
		}
		return indexOfChild(target);
	}

	private LinkageScrollHandler getLinkageScrollHandler(final View target) {
		// Throws ClassCastException for a view without ILinkageScroll.
		return ((ILinkageScroll)target).provideScrollHandler();
	}

	private void parentFling(final float velocity) {
		// Flings at or below the system minimum speed are ignored.
		if (Math.abs(velocity) <= mMinimumVelocity) {
			return;
		}
		// only positive-velocity flings are subject to the interceptor
		if(velocity > 0) {
			if (scrollInterceptor != null && scrollInterceptor.interceptScroll(1)) {
				return;
			}
		}
		mFlingOrientation = velocity > 0f ? FLING_ORIENTATION_UP : FLING_ORIENTATION_DOWN;
		// Starts from the current scrollY with unbounded limits; clamping and edge stops happen in
		// the smooth scrollTo.
		mScroller.fling(0, getScrollY(), 1, (int)velocity, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
		invalidate();
	}

	private void trackVelocity(final float velocity) {
		//use mVelocityScroller to track velocity
		mVelocityScroller.fling(0, 0, 0, (int)velocity, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
		invalidate();
	}

	/**
	 * True only when the handler is scrollable and the child is at least as tall as this view.
	 */
	private boolean isTargetScrollable(View target) {
		return !(!getLinkageScrollHandler(target).isScrollable() ||
				target.getHeight() < getHeight());
	}

	private boolean isFirstTarget(final View target) {
		return target == getChildAt(0);
	}

	private boolean isLastTarget(final View target) {
		return target == getChildAt(getChildCount() - 1);
	}

	public void reset() {
		// Lets beginAction fire again; the jump to 0 resets scrollOffsetY without notifying.
		userHasAction = false;
		scrollTo(0, 0);
	}

	public void setPullDownFreshListener(PullDownFreshListener pullDownFreshListener) {
		this.pullDownFreshListener = pullDownFreshListener;
	}

	public void setScrollChangeListener(IScrollChangeListener scrollChangeListener) {
		this.scrollChangeListener = scrollChangeListener;
	}

	private PullDownFreshListener pullDownFreshListener;

	private IScrollChangeListener scrollChangeListener;

	/**
	 * Called on each down and each accepted nested scroll.
	 */
	private void resetScroll() {
		mFlingOrientation = FLING_ORIENTATION_NONE;
		mVelocityScroller.abortAnimation();
		mScroller.abortAnimation();
		mLocScroller.abortAnimation();
	}

	public interface PullDownFreshListener {
		void pullDownFreshFinish();
	}

	public interface IScrollChangeListener {
		void scrollChange(int y);
	}

	public interface IScrollListener {
		/**
		 * Receives (i + 1) / 2 of the child index i, not i itself.
		 */
		void reachChildAtIndex(int index);
	}

	public interface UserActionListener {
		void beginAction();
	}

	public void scrollToIndex(int index) {
		scrollToIndexWithOffset(index,0);
	}

	/**
	 * Stops the parent fling and all child content, clamps the index, then jumps without animation
	 * to the child's top minus navBarOffset plus offset: top 2000, bar 150, offset 0 gives 1850
	 * before clamping. Index 0 goes to its top unchanged. With no children, getChildAt(-1) is null
	 * and nothing happens.
	 */
	public void scrollToIndexWithOffset(int index, int offset) {
		stopScroll();
		int tmpIndex = Math.min(Math.max(index, 0), getChildCount() - 1);
		View view = getChildAt(tmpIndex);
		if (view == null) {
			return;
		}
		EdgeRange range = mEdgeList.get(view);
		if (range == null) {
			return;
		}
		int y = range.top;
		if(tmpIndex == 0){
			scrollTo(0, y, false);
		}else{
			scrollTo(0, y-navBarOffset+offset, false);
		}
	}

	public void stopScroll() {
		// Only mScroller is aborted here; mLocScroller and mVelocityScroller keep running.
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			getLinkageScrollHandler(child).stopContentScroll(child);
		}
	}

	/**
	 * Animates over LOC_SCROLL_DURATION ms; computeScroll applies the frames with the non-smooth
	 * scrollTo.
	 */
	private void smoothScrollToIndex(int index) {
		View view = getChildAt(Math.min(Math.max(index, 0), getChildCount() - 1));
		final EdgeRange oldRange = mEdgeList.get(view);
		mLocScroller.startScroll(0, getScrollY(), 0, oldRange.top - getScrollY(), LOC_SCROLL_DURATION);
		invalidate();
	}

	public void gotoChild(int index) {
		// Maps 0 to child 0 and n to child 2n - 1 (1 to 1, 2 to 3). Children above the chosen
		// child end at their content bottom; it and those below start at their content top.
		int childIndex = index == 0 ? 0 : index * 2 - 1;
		scrollToIndex(childIndex);
		for (int i = 0; i < childIndex; i++) {
			scrollTargetContentToBottom(getChildAt(i));
		}
		for (int i = childIndex; i < getChildCount(); i++) {
			scrollTargetContentToTop(getChildAt(i));
		}
	}

	private void scrollTargetContentToTop(View view) {
		LinkageScrollHandler handler = ((ILinkageScroll)view).provideScrollHandler();
		// Acts only when the content is scrollable and not already at that end.
		if (handler.isScrollable() && handler.canScrollVertically(-1)) {
			handler.scrollContentToTop();
		}
	}

	private void scrollTargetContentToBottom(View view) {
		LinkageScrollHandler handler = ((ILinkageScroll)view).provideScrollHandler();
		if (handler.isScrollable() && handler.canScrollVertically(1)) {
			handler.scrollContentToBottom();
		}
	}

	/**
	 * 展开详情
	 */
	public void expandDetail() {
		// Passing navBarOffset as offset cancels the bar subtraction, so the child lands exactly
		// at its top: 2000 - 150 + 150 = 2000. Its content is then scrolled to the bottom 30 ms
		// later instead of at once.
		scrollToIndexWithOffset(webviewIndex, navBarOffset);
		Handler_.getHandler().postDelayed(new Runnable() {
			@Override
			public final void run() {
				scrollTargetContentToBottom(getChildAt(webviewIndex));
			}
		}, 30);
	}

	/**
	 * Children call these when their content reaches an end. During a matching fling, if the child
	 * is aligned with the parent's top and still has tracked velocity, that speed restarts the
	 * parent fling with the sign the direction needs, so scrolling carries into the next child.
	 */
	public final class ContentScrollEvent implements ChildLinkageEvent {
		@Override
		public final void onContentScrollToBottom(View target) {
			// Skips flings in the other direction, the last child, unscrollable content and a
			// child not aligned with the parent's top.
			if (mFlingOrientation != FLING_ORIENTATION_UP) {
				return;
			}
			if (isLastTarget(target)) {
				return;
			}
			if (!getLinkageScrollHandler(target).isScrollable()) {
				return;
			}
			final EdgeRange targetEdge = getTargetEdge(target);
			if (targetEdge == null) {
				return;
			}
			if (getScrollY() != targetEdge.top) {
				return;
			}
			try {
				if (mVelocityScroller.computeScrollOffset()) {
					float velocity = mVelocityScroller.getCurrVelocity();
					float parentVelocity = velocity > 0.0f ? velocity : -velocity;
					mVelocityScroller.abortAnimation();
					parentFling(parentVelocity);
				}
			} catch (Exception ex) {
				mVelocityScroller.abortAnimation();
			}
		}

		@Override
		public final void onContentScrollToTop(View target) {
			// Mirror of the case above: needs a DOWN fling and skips the first child; velocity is
			// made negative.
			if (mFlingOrientation != FLING_ORIENTATION_DOWN) {
				return;
			}
			if (isFirstTarget(target)) {
				return;
			}
			if (!getLinkageScrollHandler(target).isScrollable()) {
				return;
			}
			final EdgeRange targetEdge = getTargetEdge(target);
			if (targetEdge == null) {
				return;
			}
			if (getScrollY() != targetEdge.top) {
				return;
			}
			try {
				if (mVelocityScroller.computeScrollOffset()) {
					float velocity = mVelocityScroller.getCurrVelocity();
					float parentVelocity = velocity < 0 ? velocity : -velocity;
					mVelocityScroller.abortAnimation();
					parentFling(parentVelocity);
				}
			} catch (Exception ex) {
				mVelocityScroller.abortAnimation();
			}
		}

		@Override
		public final void onContentScroll(View target) {
		}
	}

	/**
	 * Last y reported to onScrollListener.
	 */
	private int scrollOffsetY = 0;

	public interface onScrollListener {
		void onScroll(int offsetIncrement, int previousOffset);
	}

	public void setOnScrollListener(onScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	public onScrollListener onScrollListener;

	public interface OverScrollListener {
		void upOverScroll(int delta);

		void downOverScroll(int delta);
	}

	public void setOverScrollListener(OverScrollListener overScrollListener) {
		this.overScrollListener = overScrollListener;
	}

	public OverScrollListener getOverScrollListener() {
		return overScrollListener;
	}

	private OverScrollListener overScrollListener;

	public interface IScrollInterceptor{
		boolean interceptScroll(int direction);
	}
	public void setScrollInterceptor(IScrollInterceptor scrollInterceptor){
		this.scrollInterceptor = scrollInterceptor;
	}
	private IScrollInterceptor scrollInterceptor;

	private boolean dispatchTouchEventSupper(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	private View getTouchTarget(final float x, final float y) {
		// Finds the first child whose on-screen rectangle holds the point; null if none does.
		final int cnt = getChildCount();
		for (int i = 0; i < cnt; i++) {
			final View child = getChildAt(i);
			int[] location = new int[2];
			child.getLocationOnScreen(location);
			int left = location[0];
			int top = location[1];
			int right = left + child.getWidth();
			int bottom = top + child.getHeight();
			final RectF bound = new RectF(left, top, right, bottom);
			if (bound.contains(x, y)) {
				return child;
			}
		}
		return null;
	}

	/**
	 * finds the child at the current scroll position, scrolls the content of
	 * the children above it to their bottom and of the children below it to their top
	 */
	private void checkTargetsScroll() {
		final int currentY = getScrollY();
		View target = null;
		int targetIndex;
		for (Map.Entry<View, EdgeRange> item : mEdgeList.entrySet()) {
			final EdgeRange tmp = item.getValue();
			if (currentY >= tmp.top && currentY < tmp.bottom) {
				target = item.getKey();
				break;
			}
		}
		// When scrollY lies in no range, as with no children, no content moves. Map order does not
		// matter because half-open ranges do not overlap.
		if (target == null) {
			return;
		}
		targetIndex = indexOfChild(target);
		for (int i = 0; i < targetIndex; i++) {
			scrollTargetContentToBottom(getChildAt(i));
		}
		for (int i = targetIndex + 1; i < getChildCount(); i++) {
			scrollTargetContentToTop(getChildAt(i));
		}
	}

	/**
	 * check current reach which child
	 * compute the y of current scroll
	 * notify scrollListener
	 * Notice : the scrollListener can be null
	 */
	private void checkCurrentIndex() {
		final int y = getScrollY();
		// Nothing to report at the very top while index 0 is already current.
		if (y == 0 && currentIndex == 0) {
			return;
		}
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View v = getChildAt(i);
			EdgeRange cur = mEdgeList.get(v);
			// Stops at the first child without an edge, as before the first layout.
			if (cur == null) {
				return;
			}
			// Ranges shift up by navBarOffset, so a child counts as reached when its top meets the
			// bar: top 2000, bar 150 starts at y 1850. Listeners get (i + 1) / 2, so children 1
			// and 2 both report 1.
			if (y >= cur.top - navBarOffset && y < cur.bottom - navBarOffset && currentIndex != i) {
				if (scrollListener != null) {
					scrollListener.reachChildAtIndex((i+1)/2);
				}
				currentIndex = i;
				break;
			}
		}
	}

	public int getCurrentIndex(){
		return currentIndex;
	}

	private void initOrResetVelocityTracker() {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		} else {
			mVelocityTracker.clear();
		}
	}

	private void initVelocityTrackerIfNotExists() {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
	}

	/**
	 * Fires beginAction only on the first down after creation or reset().
	 */
	private void userStartAction() {
		if (userActionListener != null && !userHasAction) {
			userHasAction = true;
			userActionListener.beginAction();
		}
	}

	private void recycleVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	public void setNavBarOffset(int navBarOffset) {
		this.navBarOffset = navBarOffset;
	}

	@Override
	public void addView(View child, int index, LayoutParams params) {
		ODUtils.removeFromParent(child);
		if (!(child instanceof ILinkageScroll)) {
			try {
				StackTraceElement[] elements = Thread.currentThread().getStackTrace();
				StringBuilder stack = new StringBuilder();
				int count = 0;
				for (StackTraceElement element : elements ) {
					stack.append(element.toString());
					if(count++ > 50){
						break;
					}
				}
				HashMap<String,String> map = new HashMap<>();
				map.put("stackTrace",stack.toString());
				DataTrack.getInstance().customEvent("", "invalidAddView",map);
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			((ILinkageScroll)child).setChildLinkageEvent(getChildLinkageEvent());
		}
		if (getChildCount() > index) {
			super.addView(child, index, params);
		} else {
			super.addView(child, -1, params);
		}
	}

	/**
	 * Returns a new instance on each call.
	 */
	public ChildLinkageEvent getChildLinkageEvent() {
		return new ContentScrollEvent();
	}

}
