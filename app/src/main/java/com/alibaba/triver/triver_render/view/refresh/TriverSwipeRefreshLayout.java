/*
 * Wraps a single scrolling content child with a pull-down refresh header above it and a push-up
 * load-more footer below it, both created and added as children in the constructor. Touch handling
 * starts in onInterceptTouchEvent, which checks whether the content is scrolled to its top or
 * bottom, and while a drag is active it feeds each event straight into onTouchEvent. onTouchEvent
 * then routes the event to handlePullTouchEvent or handlePushTouchEvent, while still returning
 * false from interception so the content keeps receiving events. Pulling moves the header and
 * content together through updateHeaderPosition. On release, the header animates back to rest, to
 * the refreshing position, or down to the second floor. Pushing shifts the footer by
 * mPushDistance, and animatorFooterToBottom settles it and fires onLoadMore. Pull refresh, load
 * more and the second floor all start disabled and must be switched on through the enable methods.
 */
package com.alibaba.triver.triver_render.view.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.triver_render.render.WMLTRWebView;
import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({"ClickableViewAccessibility"})
public class TriverSwipeRefreshLayout
  extends ViewGroup
{
  private static final int ANIMATE_TO_BOTTOM_DURATION = 300;
  private static final int ANIMATE_TO_START_DURATION = 300;
  private static final int ANIMATE_TO_TRIGGER_DURATION = 300;
  private static final float DECELERATE_INTERPOLATION_FACTOR = 2.0F;
  private static final float DRAG_RATE = 1.0F;
  // Sizes in dp; the constructor converts the same values to pixels by multiplying by the display
  // density.
  private static final int FOOTER_VIEW_HEIGHT = 50;
  private static final int FOOTER_VIEW_MAX_HEIGHT = 100;
  private static final int HEADER_VIEW_HEIGHT = 72;
  private static final int INVALID_POINTER = -1;
  private static final int MIN_GAP_DISTANCE_TO_SECOND_FLOOR = 20;
  private static final String TAG = "TriverSwipeRefres";
  // Top of the header in pixels relative to this layout, kept equal to mHeaderView.getTop() by
  // updateHeaderPosition; it is negative while the header is hidden above the top edge.
  protected int mCurrentTargetOffsetTop;
  // Pull distance carried across moves in multi-pointer mode, where the start y of the first
  // pointer no longer applies.
  private int mDistance;
  private LoadMoreFooter mFooterView;
  // Start value of the most recent header offset animation, read back by the progress calculation
  // in animateOffsetToStartPosition.
  protected int mFrom;
  private RefreshHeader mHeaderView;
  // Y of the active pointer when the gesture began; the push distance is measured from it, so it
  // must be set by onInterceptTouchEvent before pushing works.
  private float mInitialMotionY;
  private boolean mIsBeingDragged;
  private float mLastMotionY;
  // Set only when a footer animation ends at a positive push with a load-more listener;
  // setLoadMore(false) acts only while this is true.
  private boolean mLoadingMore;
  // Whether the end of mRefreshListener's animation calls onRefresh on the listeners; programmatic
  // refreshes usually clear it.
  private boolean mNotify;
  private OnPushLoadMoreListener mOnPushLoadMoreListener;
  // Guards the one-time computation of the header's resting offset in onMeasure.
  private boolean mOriginalOffsetCalculated;
  // Resting header top: minus the header's measured height plus mRefreshOffset, so only
  // mRefreshOffset pixels of the header show at rest.
  protected int mOriginalOffsetTop;
  private int mPreDistance;
  private OnPullRefreshListener mPullRefreshListener;
  private boolean mRefreshing;
  // Y at ACTION_DOWN; in single-pointer mode the raw pull distance is the current y minus this
  // value.
  private int mStartY;
  // The content view: the first child that is neither header nor footer, found lazily and then
  // cached.
  private View mTarget;
  private TriverSwipeRefreshLayout.OnReachDistanceRefreshListener onReachDistanceRefreshListener;
  // Child indices of the header and footer, refreshed on every measure because bringToFront
  // reorders children; -1 makes getChildDrawingOrder keep the default order.
  private int mHeaderViewIndex = -1;
  private int mFooterViewIndex = -1;
  private boolean mTargetScrollWithLayout = true;
  // -1 means no pointer is being tracked; several paths adopt the current pointer when they see
  // -1.
  private int mActivePointerId = -1;
  // Scales raw finger travel into pull and push distances; the setter accepts only values strictly
  // between 0 and 1.
  private float mDragRate = 1.0F;
  // Damped pull in pixels needed to reach RELEASE_TO_REFRESH; 72dp by default.
  private int mTotalDragDistance = -1;
  // Damped pull in pixels beyond which the header enters PREPARE_TO_SECOND_FLOOR; kept at least
  // 20dp above mTotalDragDistance.
  private int mSecondFloorDistance = -1;
  // When false, the content is laid out a further mRefreshOffset higher, and the refreshing
  // position keeps mRefreshOffset more of the header visible.
  private boolean mEnableTargetOffset = true;
  // How far the footer is pushed up, in pixels; onLayout also raises the content by this amount.
  private int mPushDistance = 0;
  // Milliseconds setAutoRefreshing waits after reaching the refreshing position before it ends the
  // refresh.
  private long mAutoRefreshDuration = 2000L;
  // Set by a second pointer going down and cleared on release; it switches distance tracking to
  // the accumulated form.
  private boolean mIsMultiPointer = false;
  private int mPositionY = 0;
  private int mPrePositionY = 0;
  private int mPreActivePointerId = -1;
  private int mPullDownDistance = 0;
  // Screen height captured at construction, compared in onMeasure to detect a later change of
  // display height.
  private int heightPixels = -1;
  private volatile List<TriverSwipeRefreshLayout.WMLAScrollerInfo> mWmlAScrollerInfos = new ArrayList<>();
  // Shared end listener for refresh animations. When refreshing, it notifies the listeners if
  // mNotify is set and puts the header into REFRESHING. Otherwise it snaps the header exactly onto
  // its resting offset. In both cases it then resyncs the current offset and reports the pull
  // distance.
  private Animator.AnimatorListener mRefreshListener = new Animator.AnimatorListener()
  {
    public void onAnimationCancel(Animator animator) {}
    
    public void onAnimationEnd(Animator animator)
    {
      if (TriverSwipeRefreshLayout.this.mRefreshing)
      {
        if (TriverSwipeRefreshLayout.this.mNotify)
        {
          if (TriverSwipeRefreshLayout.this.mPullRefreshListener != null) {
            TriverSwipeRefreshLayout.this.mPullRefreshListener.onRefresh();
          }
          if (TriverSwipeRefreshLayout.this.onReachDistanceRefreshListener != null) {
            TriverSwipeRefreshLayout.this.onReachDistanceRefreshListener.onRefresh();
          }
        }
        TriverSwipeRefreshLayout.this.mHeaderView.changeToState(RefreshHeader.RefreshState.REFRESHING);
      }
      else
      {
        // Moves by the remaining gap, for example original -2000 and current -1990 gives +10; if
        // the header is already at rest the offset is 0.
        TriverSwipeRefreshLayout.this.updateHeaderPosition(TriverSwipeRefreshLayout.this.mOriginalOffsetTop - TriverSwipeRefreshLayout.this.mCurrentTargetOffsetTop);
      }
      TriverSwipeRefreshLayout.this.mCurrentTargetOffsetTop = TriverSwipeRefreshLayout.this.mHeaderView.getTop();
      TriverSwipeRefreshLayout.this.updatePullListenerCallBack();
    }
    
    public void onAnimationRepeat(Animator animator) {}
    
    public void onAnimationStart(Animator animator) {}
  };
  // Damped pull in pixels at which onReachPullRefreshDistance fires; it fires on every drag move
  // at or beyond it, and at 0 that means every non-negative move.
  private int mPullRefreshDistance = 0;
  protected DisplayMetrics mDisplayMetrics;
  protected float mDensity;
  private boolean mPullRefreshEnabled;
  private boolean mLoadMoreEnabled;
  private boolean mSecondFloorEnabled;
  protected int mHeaderViewWidth;
  protected int mHeaderViewHeight;
  protected int mFooterViewWidth;
  protected int mFooterViewHeight;
  private DecelerateInterpolator mDecelerateInterpolator;
  protected int mTouchSlop;
  // Pixels of the header left visible at rest; zero by default.
  protected int mRefreshOffset;
  // Upper bound on mPushDistance and the height the footer is measured to; 100dp by default.
  private int mMaxPushDistance;
  
  static
  {
    Dog.watch(332, "com.taobao.android:triver_render");
  }
  
  public TriverSwipeRefreshLayout(Context context)
  {
    this(context, null);
  }
  
  // Pull refresh, load more and the second floor are switched off here. The header and footer
  // become the first two children, so content inflated or added later becomes mTarget.
  public TriverSwipeRefreshLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    setWillNotDraw(false);
    ((WindowManager)context.getSystemService("window")).getDefaultDisplay();
    this.mDisplayMetrics = getResources().getDisplayMetrics();
    this.mDensity = this.mDisplayMetrics.density;
    this.mPullRefreshEnabled = false;
    this.mLoadMoreEnabled = false;
    this.mSecondFloorEnabled = false;
    if ((this.mSecondFloorEnabled) && (!this.mPullRefreshEnabled))
    {
      RVLogger.e("TriverSwipeRefres", "Cannot enable second floor when pull to refresh disabled!");
      return;
    }
    this.mHeaderViewWidth = this.mDisplayMetrics.widthPixels;
    this.mHeaderViewHeight = ((int)(this.mDensity * 72.0F));
    this.mFooterViewWidth = this.mDisplayMetrics.widthPixels;
    this.mFooterViewHeight = ((int)(this.mDensity * 50.0F));
    this.mDecelerateInterpolator = new DecelerateInterpolator(2.0F);
    this.mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    createHeaderView();
    createFooterView();
    // Lets getChildDrawingOrder draw the header and footer above the content whatever their child
    // indices are.
    ViewCompat.setChildrenDrawingOrderEnabled(this, true);
    this.mRefreshOffset = 0;
    this.mTotalDragDistance = ((int)(this.mDensity * 72.0F));
    // With density 3 this is 216 + 60 = 276 pixels.
    this.mSecondFloorDistance = ((int)(this.mTotalDragDistance + 20.0F * this.mDensity));
    this.mMaxPushDistance = ((int)(this.mDensity * 100.0F));
    this.heightPixels = this.mDisplayMetrics.heightPixels;
  }
  
  // Animates the header top from `from` down to 0, so the whole screen-height header is revealed
  // for the second floor. Each frame passes the difference between the animated value and the
  // current header top, because updateHeaderPosition moves relatively, and the content moves with
  // the header.
  private void animateOffsetToBottomPosition(final int from, Animator.AnimatorListener listener)
  {
    this.mFrom = from;
    new ValueAnimator();
    final ValueAnimator animateToBottomPosition = ValueAnimator.ofInt(new int[] { this.mFrom, 0 });
    animateToBottomPosition.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
    {
      public void onAnimationUpdate(ValueAnimator animation)
      {
        TriverSwipeRefreshLayout.this.updateHeaderPosition(((Integer)animateToBottomPosition.getAnimatedValue()).intValue() - TriverSwipeRefreshLayout.this.mHeaderView.getTop());
      }
    });
    animateToBottomPosition.setDuration(300L);
    animateToBottomPosition.setInterpolator(this.mDecelerateInterpolator);
    if (listener != null) {
      animateToBottomPosition.addListener(listener);
    }
    animateToBottomPosition.start();
  }
  
  // Animates the header to its refreshing position. With header measured height H and
  // mRefreshOffset r, the resting top is r - H, so the target works out to mHeaderViewHeight - H.
  // That leaves mHeaderViewHeight pixels showing whatever r is; with mEnableTargetOffset false, r
  // more pixels show. Example: H 2000, mHeaderViewHeight 216, r 0 gives a target of -1784.
  private void animateOffsetToCorrectPosition(int from, Animator.AnimatorListener listener)
  {
    this.mFrom = from;
    int target;
    if (this.mEnableTargetOffset) {
      target = this.mHeaderViewHeight - Math.abs(this.mOriginalOffsetTop) - this.mRefreshOffset;
    } else {
      target = this.mHeaderViewHeight - Math.abs(this.mOriginalOffsetTop);
    }
    ValueAnimator animator = ValueAnimator.ofInt(new int[] { this.mFrom, target });
    if (listener != null) {
      animator.addListener(listener);
    }
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
    {
      public void onAnimationUpdate(ValueAnimator animation)
      {
        int offset = ((Integer)animation.getAnimatedValue()).intValue() - TriverSwipeRefreshLayout.this.mHeaderView.getTop();
        TriverSwipeRefreshLayout.this.updateHeaderPosition(offset);
      }
    });
    animator.setDuration(300L);
    animator.setInterpolator(this.mDecelerateInterpolator);
    animator.start();
  }
  
  // Animates mPushDistance from start to end over 150 ms, updating the footer every frame. On end,
  // a positive end with a listener present enters LOADING and calls onLoadMore; any other end
  // resets the footer to NONE and clears mLoadingMore.
  @TargetApi(11)
  private void animatorFooterToBottom(final int start, final int end)
  {
    ValueAnimator animator = ValueAnimator.ofInt(new int[] { start, end });
    animator.setDuration(150L);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
    {
      public void onAnimationUpdate(ValueAnimator animation)
      {
        TriverSwipeRefreshLayout.this.mPushDistance = ((Integer)animation.getAnimatedValue()).intValue();
        TriverSwipeRefreshLayout.this.updateFooterPosition();
      }
    });
    animator.addListener(new AnimatorListenerAdapter()
    {
      public void onAnimationEnd(Animator animation)
      {
        if ((end > 0) && (TriverSwipeRefreshLayout.this.mOnPushLoadMoreListener != null))
        {
          TriverSwipeRefreshLayout.this.mLoadingMore = true;
          TriverSwipeRefreshLayout.this.mFooterView.changeToState(LoadMoreFooter.LoadMoreState.LOADING);
          TriverSwipeRefreshLayout.this.mOnPushLoadMoreListener.onLoadMore();
          return;
        }
        TriverSwipeRefreshLayout.this.mLoadingMore = false;
        TriverSwipeRefreshLayout.this.mFooterView.changeToState(LoadMoreFooter.LoadMoreState.NONE);
      }
    });
    animator.setInterpolator(this.mDecelerateInterpolator);
    animator.start();
  }
  
  // Animates the header top back to mOriginalOffsetTop and feeds the header a progress value.
  // Example: from -1784 to -2000 gives a range of -216, so at -1892 progress is (-1892 + 1784) /
  // -216 = 0.5.
  private void animateOffsetToStartPosition(int from, Animator.AnimatorListener listener)
  {
    this.mFrom = from;
    ValueAnimator animator = ValueAnimator.ofInt(new int[] { this.mFrom, this.mOriginalOffsetTop });
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
    {
      public void onAnimationUpdate(ValueAnimator animation)
      {
        int value = ((Integer)animation.getAnimatedValue()).intValue();
        // Progress runs from 0 at the start to 1 at rest. If from already equals the resting
        // offset, progress is 1.
        int range = TriverSwipeRefreshLayout.this.mOriginalOffsetTop - TriverSwipeRefreshLayout.this.mFrom;
        TriverSwipeRefreshLayout.this.mHeaderView.setProgress(range == 0 ? 1.0F : (value - TriverSwipeRefreshLayout.this.mFrom) / (range * 1.0F));
        TriverSwipeRefreshLayout.this.updateHeaderPosition(value - TriverSwipeRefreshLayout.this.mHeaderView.getTop());
      }
    });
    animator.setDuration(300L);
    animator.setInterpolator(this.mDecelerateInterpolator);
    if (listener != null) {
      animator.addListener(listener);
    }
    animator.start();
  }
  
  // The load-more listener is normally still null at construction, so it is attached later by
  // setOnPushLoadMoreListener; onMeasure and onLayout size and place the footer directly.
  private void createFooterView()
  {
    this.mFooterView = new TriverLoadMoreFooter(getContext());
    if (this.mOnPushLoadMoreListener != null) {
      this.mFooterView.setPushLoadMoreListener(this.mOnPushLoadMoreListener);
    }
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.mFooterViewHeight);
    layoutParams.addRule(14);
    layoutParams.addRule(10);
    addView(this.mFooterView, layoutParams);
  }
  
  // The header is measured to the full screen height in onMeasure and placed in onLayout, so its
  // layout params only serve addView.
  private void createHeaderView()
  {
    this.mHeaderView = new TriverRefreshHeader(getContext());
    if (this.mPullRefreshListener != null) {
      this.mHeaderView.setPullRefreshListener(this.mPullRefreshListener);
    }
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.addRule(14);
    layoutParams.addRule(12);
    addView(this.mHeaderView, layoutParams);
  }
  
  private void ensureTarget()
  {
    if (this.mTarget == null)
    {
      // the first child that is neither header nor footer is the scrolling content
      for (int i = 0; i < getChildCount(); i++)
      {
        View child = getChildAt(i);
        if ((!child.equals(this.mHeaderView)) && (!child.equals(this.mFooterView)))
        {
          this.mTarget = child;
          return;
        }
      }
    }
  }
  
  // Returns -1 when the pointer is not in the event; callers treat -1 as a missing pointer and
  // stop processing.
  private float getMotionEventY(MotionEvent event, int pointerId)
  {
    int pointerIndex = MotionEventCompat.findPointerIndex(event, pointerId);
    if (pointerIndex < 0) {
      return -1.0F;
    }
    return MotionEventCompat.getY(event, pointerIndex);
  }
  
  // Clears mActivePointerId when the pointer is gone; the returned -1 then makes getY throw, which
  // handlePullTouchEvent catches.
  private int getPointerIndex(MotionEvent event, int pointerId)
  {
    int pointerIndex = MotionEventCompat.findPointerIndex(event, pointerId);
    if (pointerIndex == -1) {
      this.mActivePointerId = -1;
    }
    return pointerIndex;
  }
  
  // ACTION_POINTER_UP still contains the lifting pointer. If that pointer is the active one,
  // tracking moves to the other of the first two pointers. The y of the now-active pointer is then
  // read again into mLastMotionY.
  private void onSecondaryPointerUp(MotionEvent event)
  {
    int actionIndex = MotionEventCompat.getActionIndex(event);
    if (MotionEventCompat.getPointerId(event, actionIndex) == this.mActivePointerId)
    {
      int newIndex = actionIndex == 0 ? 1 : 0;
      this.mLastMotionY = MotionEventCompat.getY(event, newIndex);
      this.mActivePointerId = MotionEventCompat.getPointerId(event, newIndex);
    }
    int pointerIndex = getPointerIndex(event, this.mActivePointerId);
    if (this.mActivePointerId == -1) {
      return;
    }
    this.mLastMotionY = MotionEventCompat.getY(event, pointerIndex);
  }
  
  // The animator runs from 0 to 0, so no value changes; it only delays the listener's
  // onAnimationEnd by the platform medium animation time after the header is shown.
  private void startScaleUpAnimation(Animator.AnimatorListener listener)
  {
    this.mHeaderView.setVisibility(View.VISIBLE);
    ValueAnimator animator = ValueAnimator.ofInt(new int[] { 0, 0 });
    animator.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
    if (listener != null) {
      animator.addListener(listener);
    }
    animator.start();
  }
  
  // bringToFront reorders the children, which is why onMeasure recomputes the header and footer
  // indices. The footer is shifted by -mPushDistance from wherever it currently is, and the
  // listener is then told the distance.
  private void updateFooterPosition()
  {
    this.mFooterView.setVisibility(View.VISIBLE);
    this.mFooterView.bringToFront();
    if (Build.VERSION.SDK_INT < 19) {
      this.mFooterView.getParent().requestLayout();
    }
    this.mFooterView.offsetTopAndBottom(-this.mPushDistance);
    updateLoadMoreListener();
  }
  
  private void updateLoadMoreListener()
  {
    if (this.mOnPushLoadMoreListener != null) {
      this.mOnPushLoadMoreListener.onPushDistance(this.mPushDistance);
    }
  }
  
  // Reports how far the header sits below rest, for example current -1784 minus original -2000
  // gives 216, and 0 at rest.
  private void updatePullListenerCallBack()
  {
    int distance = this.mCurrentTargetOffsetTop - this.mOriginalOffsetTop;
    if (this.mPullRefreshListener != null) {
      this.mPullRefreshListener.onPullDistance(distance);
    }
  }
  
  // Draws everything else in its original relative order first, then the header, then the footer.
  // Example with header 0, footer 1 and content 2: position 0 fails the first range test, then
  // matches the decremented maxIndex of 0 and returns 2. Positions 1 and 2 return the header and
  // footer, so the order is content, header, footer.
  protected int getChildDrawingOrder(int childCount, int drawingPosition)
  {
    if ((this.mHeaderViewIndex < 0) && (this.mFooterViewIndex < 0)) {
      return drawingPosition;
    }
    // header is drawn second to last, footer last
    if (drawingPosition == childCount - 2)
    {
      int headerIndex = this.mHeaderViewIndex;
      if (headerIndex < childCount) {
        return headerIndex;
      }
    }
    if (drawingPosition == childCount - 1)
    {
      int footerIndex = this.mFooterViewIndex;
      if (footerIndex < childCount) {
        return footerIndex;
      }
    }
    int maxIndex = this.mFooterViewIndex;
    if (maxIndex <= this.mHeaderViewIndex) {
      maxIndex = this.mHeaderViewIndex;
    }
    int minIndex = this.mFooterViewIndex >= this.mHeaderViewIndex ? this.mHeaderViewIndex : this.mFooterViewIndex;
    if ((drawingPosition >= minIndex) && (drawingPosition < maxIndex - 1))
    {
      int next = drawingPosition + 1;
      if (next < childCount) {
        return next;
      }
    }
    // The prefix decrement changes maxIndex only when the first test fails, and only for this
    // comparison.
    if ((drawingPosition >= maxIndex) || (drawingPosition == --maxIndex))
    {
      int next = drawingPosition + 2;
      if (next < childCount) {
        return next;
      }
    }
    return drawingPosition;
  }
  
  // Content still at its top never counts as bottom, so short content that cannot scroll is
  // handled as a pull rather than a push. Each known view type has its own end test, and any other
  // type returns false.
  public boolean isChildScrollToBottom(MotionEvent event)
  {
    if (isChildScrollToTop(event)) {
      return false;
    }
    if ((this.mTarget instanceof RecyclerView))
    {
      RecyclerView recyclerView = (RecyclerView)this.mTarget;
      RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
      int itemCount = recyclerView.getAdapter().getItemCount();
      if (((layoutManager instanceof LinearLayoutManager)) && (itemCount > 0))
      {
        if (((LinearLayoutManager)layoutManager).findLastCompletelyVisibleItemPosition() == itemCount - 1) {
          return true;
        }
      }
      else if ((layoutManager instanceof StaggeredGridLayoutManager))
      {
        StaggeredGridLayoutManager staggeredManager = (StaggeredGridLayoutManager)layoutManager;
        // The largest of the per-span last fully visible positions is the last fully visible item
        // overall; the array has at least two slots.
        int[] lastPositions = new int[Math.max(2, staggeredManager.getSpanCount())];
        staggeredManager.findLastCompletelyVisibleItemPositions(lastPositions);
        int lastPosition = lastPositions[0];
        for (int position : lastPositions) {
          lastPosition = Math.max(lastPosition, position);
        }
        if (lastPosition == itemCount - 1) {
          return true;
        }
      }
      return false;
    }
    if ((this.mTarget instanceof AbsListView))
    {
      AbsListView listView = (AbsListView)this.mTarget;
      int count = listView.getAdapter().getCount();
      // A list whose first row sits at its top padding is at the top, not the bottom.
      if ((listView.getFirstVisiblePosition() == 0) && (listView.getChildAt(0).getTop() >= listView.getPaddingTop())) {
        return false;
      }
      int lastVisiblePosition = listView.getLastVisiblePosition();
      return (lastVisiblePosition > 0) && (count > 0) && (lastVisiblePosition == count - 1);
    }
    if ((this.mTarget instanceof ScrollView))
    {
      ScrollView scrollView = (ScrollView)this.mTarget;
      View lastChild = scrollView.getChildAt(scrollView.getChildCount() - 1);
      // The bottom is reached only when the last child's bottom exactly equals the visible height
      // plus the scroll offset.
      if ((lastChild != null) && (lastChild.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()) == 0)) {
        return true;
      }
    }
    else if ((this.mTarget instanceof NestedScrollView))
    {
      NestedScrollView scrollView = (NestedScrollView)this.mTarget;
      View lastChild = scrollView.getChildAt(scrollView.getChildCount() - 1);
      if ((lastChild != null) && (lastChild.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()) == 0)) {
        return true;
      }
    }
    return false;
  }
  
  // True when neither mTarget nor anything nested inside it can scroll up, which is when a pull
  // may begin.
  public boolean isChildScrollToTop(MotionEvent event)
  {
    return !isViewCanScrollToTop(this.mTarget, event);
  }
  
  // This returns true when the view can still scroll up. For a ViewGroup it is true if the group
  // itself or any child, searched depth first, can scroll up, so a nested scroller blocks the pull.
  private boolean isViewCanScrollToTop(View view, MotionEvent event)
  {
    if ((view instanceof WebView)) {
      return view.getScrollY() != 0;
    }
    // A destroyed view of this WebView type counts as scrollable, so no pull starts. WMLTRWebView
    // also needs its coreOverScrollByTopCalled flag set before a pull is allowed;
    // onInterceptTouchEvent clears that flag at the end of each gesture.
    if ((view instanceof com.uc.webview.export.WebView))
    {
      com.uc.webview.export.WebView ucWebView = (com.uc.webview.export.WebView)view;
      if (ucWebView.isDestroied()) {
        return true;
      }
      if ((view instanceof WMLTRWebView))
      {
        if (ucWebView.getCoreView().getScrollY() != 0) {
          return true;
        }
        return !((WMLTRWebView)view).coreOverScrollByTopCalled;
      }
      return ucWebView.getCoreView().getScrollY() != 0;
    }
    if ((view instanceof ViewGroup))
    {
      ViewGroup group = (ViewGroup)view;
      if (ViewCompat.canScrollVertically(group, -1)) {
        return true;
      }
      for (int i = 0; i < group.getChildCount(); i++)
      {
        if (isViewCanScrollToTop(group.getChildAt(i), event)) {
          return true;
        }
      }
      return false;
    }
    return ViewCompat.canScrollVertically(view, -1);
  }
  
  // True in every header state other than NONE, including the pulling and second floor states, not
  // only REFRESHING.
  public boolean isRefreshing()
  {
    return getRefresHeader().getCurrentState() != RefreshHeader.RefreshState.NONE;
  }
  
  // Lays out the content below the header's bottom edge, the header from mCurrentTargetOffsetTop
  // down one screen height, and the footer just under the bottom edge, raised by mPushDistance.
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    int width = getMeasuredWidth();
    int height = getMeasuredHeight();
    if (getChildCount() == 0) {
      return;
    }
    if (this.mTarget == null) {
      ensureTarget();
    }
    if (this.mTarget == null) {
      return;
    }
    // The header's measured height is the screen height, so at rest (top -H + r) this is r and the
    // content starts r pixels down; pulling 216 pixels moves it 216 further.
    int targetOffset = this.mCurrentTargetOffsetTop + this.mHeaderView.getMeasuredHeight();
    // With scroll-with-layout off, the content stays at the top padding, moved only by the push
    // distance.
    if (!this.mTargetScrollWithLayout) {
      targetOffset = 0;
    }
    int childLeft = getPaddingLeft();
    int childTop = getPaddingTop() + targetOffset - this.mPushDistance;
    int childWidth = width - getPaddingLeft() - getPaddingRight();
    int childHeight = height - getPaddingTop() - getPaddingBottom();
    // Both edges subtract mRefreshOffset, except that the top keeps it when target offset is
    // enabled.
    this.mTarget.layout(childLeft, this.mEnableTargetOffset ? childTop : childTop - this.mRefreshOffset, childWidth + childLeft, childTop + childHeight - this.mRefreshOffset);
    this.mHeaderView.layout(0, this.mCurrentTargetOffsetTop, this.mHeaderViewWidth, this.mDisplayMetrics.heightPixels + this.mCurrentTargetOffsetTop);
    // The second floor view is hidden whenever the feature is off.
    if ((!this.mSecondFloorEnabled) && (this.mHeaderView.getSecondFloorView() != null)) {
      this.mHeaderView.getSecondFloorView().setVisibility(View.GONE);
    }
    // At rest the footer occupies [height, height + mMaxPushDistance), fully below the visible
    // area.
    this.mFooterView.layout(0, height - this.mPushDistance, this.mFooterViewWidth, height + this.mMaxPushDistance - this.mPushDistance);
  }
  
  // Measures the content to the padded inner size, the header to header width by screen height,
  // and the footer to footer width by mMaxPushDistance, then fixes the resting header offset.
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (this.mTarget == null) {
      ensureTarget();
    }
    if (this.mTarget == null) {
      return;
    }
    this.mTarget.measure(View.MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), View.MeasureSpec.EXACTLY));
    this.mHeaderView.measure(View.MeasureSpec.makeMeasureSpec(this.mHeaderViewWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(this.mDisplayMetrics.heightPixels, View.MeasureSpec.EXACTLY));
    this.mFooterView.measure(View.MeasureSpec.makeMeasureSpec(this.mFooterViewWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(this.mMaxPushDistance, View.MeasureSpec.EXACTLY));
    // re-anchor the header when the screen height changed while it was collapsed
    if (("huawei".equalsIgnoreCase(Build.BRAND)) && (this.heightPixels != -1)
        && (this.mDisplayMetrics.heightPixels != this.heightPixels) && (this.mCurrentTargetOffsetTop == -this.heightPixels))
    {
      // Recomputes the resting offset from the new header height so the collapsed header stays
      // hidden after the display height changes.
      this.mCurrentTargetOffsetTop = (-this.mHeaderView.getMeasuredHeight() + this.mRefreshOffset);
      this.mOriginalOffsetTop = this.mCurrentTargetOffsetTop;
      this.heightPixels = this.mDisplayMetrics.heightPixels;
    }
    // Runs on the first measure only, so later changes to the refresh offset do not move the
    // resting position here.
    if (!this.mOriginalOffsetCalculated)
    {
      this.mOriginalOffsetCalculated = true;
      this.mCurrentTargetOffsetTop = (-this.mHeaderView.getMeasuredHeight() + this.mRefreshOffset);
      this.mOriginalOffsetTop = this.mCurrentTargetOffsetTop;
      updatePullListenerCallBack();
    }
    this.mHeaderViewIndex = -1;
    for (int i = 0; i < getChildCount(); i++)
    {
      if (getChildAt(i) == this.mHeaderView)
      {
        this.mHeaderViewIndex = i;
        break;
      }
    }
    this.mFooterViewIndex = -1;
    for (int i = 0; i < getChildCount(); i++)
    {
      if (getChildAt(i) == this.mFooterView)
      {
        this.mFooterViewIndex = i;
        break;
      }
    }
  }
  
  // Always returns false, so the content keeps receiving every event. While mIsBeingDragged is
  // set, each event is also passed to onTouchEvent directly, which drives the header or footer
  // alongside the content's own scrolling.
  public boolean onInterceptTouchEvent(MotionEvent event)
  {
    ensureTarget();
    int action = MotionEventCompat.getActionMasked(event);
    boolean pulling;
    if (this.mPullRefreshEnabled) {
      pulling = isChildScrollToTop(event);
    } else {
      pulling = false;
    }
    if ((!pulling) && (this.mHeaderView.getCurrentState() != RefreshHeader.RefreshState.NONE)) {
      pulling = true;
    }
    boolean atBottom;
    if (this.mLoadMoreEnabled) {
      atBottom = isChildScrollToBottom(event);
    } else {
      atBottom = false;
    }
    boolean pushing = (atBottom) || (this.mFooterView.getCurrentState() != LoadMoreFooter.LoadMoreState.NONE);
    // When content is mid-scroll and neither header nor footer is active, nothing is tracked for
    // this event.
    if ((!pulling) && (!pushing)) {
      return false;
    }
    switch (action)
    {
    case MotionEvent.ACTION_DOWN: 
    {
      this.mStartY = ((int)event.getY());
      int actionIndex = MotionEventCompat.getActionIndex(event);
      // A pointer id is taken only if none is tracked, so a stale id from an unfinished gesture is
      // kept.
      if (this.mActivePointerId == -1)
      {
        this.mActivePointerId = MotionEventCompat.getPointerId(event, actionIndex);
        this.mLastMotionY = event.getY();
        this.mPreActivePointerId = this.mActivePointerId;
      }
      this.mIsBeingDragged = false;
      float y = getMotionEventY(event, this.mActivePointerId);
      if (y == -1.0F) {
        return false;
      }
      this.mInitialMotionY = y;
      this.mHeaderView.getCurrentState();
      RefreshHeader.RefreshState state = RefreshHeader.RefreshState.REFRESHING;
      // A new touch while loading starts hiding the footer; setLoadMore(false) acts only while
      // mLoadingMore is set.
      if (this.mFooterView.getCurrentState() == LoadMoreFooter.LoadMoreState.LOADING) {
        setLoadMore(false);
      }
      break;
    }
    case MotionEvent.ACTION_MOVE: 
    {
      // With no tracked pointer, this move only records the pointer and its y as a new baseline,
      // and it starts no drag.
      if (this.mActivePointerId == -1)
      {
        int actionIndex = MotionEventCompat.getActionIndex(event);
        RVLogger.e("TriverSwipeRefres", "Got ACTION_MOVE event but don't have an active pointer id.");
        this.mActivePointerId = MotionEventCompat.getPointerId(event, actionIndex);
        this.mLastMotionY = event.getY();
        this.mPreActivePointerId = this.mActivePointerId;
        this.mStartY = ((int)event.getY());
        float y = getMotionEventY(event, this.mActivePointerId);
        if (y == -1.0F) {
          return false;
        }
        this.mInitialMotionY = y;
        return false;
      }
      float y = getMotionEventY(event, this.mActivePointerId);
      if (y == -1.0F) {
        return false;
      }
      // At the bottom, a drag starts once the finger has moved up more than the touch slop from
      // mInitialMotionY.
      if (isChildScrollToBottom(event))
      {
        if ((this.mInitialMotionY - y > this.mTouchSlop) && (!this.mIsBeingDragged)) {
          this.mIsBeingDragged = true;
        }
        break;
      }
      // At the top, a drag starts once the finger has moved down more than the slop; moving up
      // during REFRESHING ends the refresh instead.
      if (isChildScrollToTop(event))
      {
        float delta = y - this.mInitialMotionY;
        if ((delta > this.mTouchSlop) && (!this.mIsBeingDragged)) {
          this.mIsBeingDragged = true;
        } else if ((delta < 0.0F) && (this.mHeaderView.getCurrentState() == RefreshHeader.RefreshState.REFRESHING)) {
          setRefreshing(false);
        }
      }
      break;
    }
    case MotionEvent.ACTION_UP: 
    case MotionEvent.ACTION_CANCEL: 
      // The release goes to onTouchEvent before the flag is cleared, so the check below does not
      // forward it a second time.
      if (this.mIsBeingDragged)
      {
        onTouchEvent(event);
        this.mIsBeingDragged = false;
      }
      // Clearing the flag makes the next gesture wait for a fresh top overscroll report from the
      // web view.
      if ((this.mTarget instanceof WMLTRWebView)) {
        ((WMLTRWebView)this.mTarget).coreOverScrollByTopCalled = false;
      }
      this.mActivePointerId = -1;
      break;
    case MotionEvent.ACTION_POINTER_UP: 
      onSecondaryPointerUp(event);
      break;
    default: 
      break;
    }
    if (this.mIsBeingDragged)
    {
      RVLogger.d("TriverSwipeRefres", "onInterceptTouchEvent: mIsBeingDragged");
      onTouchEvent(event);
    }
    return false;
  }
  
  // Routes to pull handling when the content is at its top or the header is active, except during
  // the second floor states. Otherwise it routes to push handling when the content is at its
  // bottom or the footer is in any state other than NONE. Pull takes priority when both apply.
  public boolean onTouchEvent(MotionEvent event)
  {
    int action = MotionEventCompat.getActionMasked(event);
    boolean pulling;
    if (this.mPullRefreshEnabled) {
      pulling = isChildScrollToTop(event);
    } else {
      pulling = false;
    }
    boolean pushing = true;
    if ((!pulling) && (this.mHeaderView.getCurrentState() != RefreshHeader.RefreshState.NONE)) {
      pulling = true;
    }
    if ((this.mHeaderView.getCurrentState() == RefreshHeader.RefreshState.SECOND_FLOOR_START) || (this.mHeaderView.getCurrentState() == RefreshHeader.RefreshState.SECOND_FLOOR_END)) {
      pulling = false;
    }
    boolean atBottom;
    if (this.mLoadMoreEnabled) {
      atBottom = isChildScrollToBottom(event);
    } else {
      atBottom = false;
    }
    // Leaves pushing true only when the content is off the bottom but the footer is still active,
    // so an open footer keeps receiving events.
    if ((atBottom) || (this.mFooterView.getCurrentState() == LoadMoreFooter.LoadMoreState.NONE)) {
      pushing = atBottom;
    }
    if ((!pulling) && (!pushing))
    {
      RVLogger.d("TriverSwipeRefres", "onTouchEvent: " + pulling);
      return false;
    }
    if (pulling) {
      return handlePullTouchEvent(event, action);
    }
    if (pushing) {
      return handlePushTouchEvent(event, action);
    }
    return false;
  }
  
  // Converts finger travel into a damped pull distance, updates the header state and position
  // while dragging, and on release chooses among second floor, refresh and collapse.
  private boolean handlePullTouchEvent(MotionEvent event, int action)
  {
    switch (action)
    {
    case MotionEvent.ACTION_DOWN: 
      return true;
    case MotionEvent.ACTION_MOVE: 
    {
      if (this.mActivePointerId == -1)
      {
        this.mActivePointerId = MotionEventCompat.getPointerId(event, MotionEventCompat.getActionIndex(event));
        this.mLastMotionY = event.getY();
        this.mPreActivePointerId = this.mActivePointerId;
      }
      float y;
      try
      {
        y = MotionEventCompat.getY(event, getPointerIndex(event, this.mActivePointerId));
      }
      catch (IllegalArgumentException e)
      {
        RVLogger.w(Log.getStackTraceString(e));
        return true;
      }
      int currentY = (int)y;
      int distance;
      // In multi-pointer mode mLastMotionY stays at its value from the pointer change, so moves
      // add (currentY - mLastMotionY) to the saved mDistance.
      if (this.mIsMultiPointer)
      {
        if (this.mPreActivePointerId == this.mActivePointerId)
        {
          distance = (int)(this.mDistance + (currentY - this.mLastMotionY));
          int positionY = (int)(this.mPositionY + (currentY - this.mLastMotionY));
          this.mPreDistance = distance;
          this.mPrePositionY = positionY;
        }
        else
        {
          // another pointer took over: continue from the last recorded distance
          distance = (int)(this.mPreDistance + (currentY - this.mLastMotionY));
          this.mPreActivePointerId = this.mActivePointerId;
          this.mDistance = this.mPreDistance;
          this.mPositionY = this.mPrePositionY;
        }
      }
      else
      {
        distance = currentY - this.mStartY;
        this.mDistance = distance;
        this.mPreDistance = distance;
        this.mPositionY = currentY;
        this.mPrePositionY = currentY;
      }
      if (this.mIsBeingDragged)
      {
        // Damping is 0.4 times the fraction of the content height not yet displaced, with a floor
        // of 0.01. Example: content 2000 high at y 0 gives 0.4, so a 300 pixel drag becomes 120.
        // At y 500 damping is 0.3 and the same drag becomes 90.
        int dragDistance = (int)(distance * this.mDragRate);
        int measuredHeight = this.mTarget.getMeasuredHeight();
        // damping grows as the content moves further down
        double damping = (measuredHeight - Math.abs(this.mTarget.getY())) / 1.0D / measuredHeight * 0.4000000059604645D;
        int dampedDistance = (int)(dragDistance * (damping <= 0.01D ? 0.01D : damping));
        int pullDistance = Math.min(this.mDisplayMetrics.heightPixels, dampedDistance);
        if ((pullDistance >= this.mPullRefreshDistance) && (this.onReachDistanceRefreshListener != null)) {
          this.onReachDistanceRefreshListener.onReachPullRefreshDistance();
        }
        float ratio = pullDistance * 1.0F / this.mTotalDragDistance;
        // An upward pull gives a negative ratio and is ignored.
        if (ratio < 0.0F) {
          return false;
        }
        float progress = Math.min(1.0F, Math.abs(ratio));
        // Example at density 3 with the second floor on: below 216 is PULL_TO_REFRESH, 250 is
        // RELEASE_TO_REFRESH, and 300 (over 276) is PREPARE_TO_SECOND_FLOOR.
        if (pullDistance < this.mTotalDragDistance) {
          this.mHeaderView.changeToState(RefreshHeader.RefreshState.PULL_TO_REFRESH);
        } else if (this.mSecondFloorEnabled)
        {
          if (pullDistance > this.mSecondFloorDistance) {
            this.mHeaderView.changeToState(RefreshHeader.RefreshState.PREPARE_TO_SECOND_FLOOR);
          } else {
            this.mHeaderView.changeToState(RefreshHeader.RefreshState.RELEASE_TO_REFRESH);
          }
        }
        else {
          this.mHeaderView.changeToState(RefreshHeader.RefreshState.RELEASE_TO_REFRESH);
        }
        this.mHeaderView.setProgress(progress);
        // updateHeaderPosition is relative, so this passes the new pull minus the current one;
        // going from 100 to 120 moves both views 20 pixels.
        updateHeaderPosition(pullDistance - (this.mCurrentTargetOffsetTop - this.mOriginalOffsetTop));
      }
      return true;
    }
    // The new pointer becomes the active one, and its y becomes the baseline for accumulated
    // distance.
    case MotionEvent.ACTION_POINTER_DOWN: 
    {
      int actionIndex = MotionEventCompat.getActionIndex(event);
      if (actionIndex < 0) {
        return false;
      }
      this.mLastMotionY = MotionEventCompat.getY(event, actionIndex);
      this.mActivePointerId = MotionEventCompat.getPointerId(event, actionIndex);
      this.mIsMultiPointer = true;
      return true;
    }
    case MotionEvent.ACTION_POINTER_UP: 
      onSecondaryPointerUp(event);
      return true;
    case MotionEvent.ACTION_UP: 
    case MotionEvent.ACTION_CANCEL: 
      // Called on every release or cancel seen here, before any checks.
      if (this.onReachDistanceRefreshListener != null) {
        this.onReachDistanceRefreshListener.onMotionEventUp();
      }
      if (this.mActivePointerId == -1)
      {
        if (action == MotionEvent.ACTION_UP) {
          RVLogger.e("TriverSwipeRefres", "Got ACTION_UP event but don't have an active pointer id.");
        }
        return false;
      }
      this.mIsBeingDragged = false;
      if ((this.mHeaderView.getCurrentState() == RefreshHeader.RefreshState.PREPARE_TO_SECOND_FLOOR) && (this.mSecondFloorEnabled))
      {
        this.mHeaderView.changeToState(RefreshHeader.RefreshState.SECOND_FLOOR_START);
        Animator.AnimatorListener secondFloorListener = new Animator.AnimatorListener()
        {
          public void onAnimationCancel(Animator animator) {}
          
          public void onAnimationEnd(Animator animator)
          {
            TriverSwipeRefreshLayout.this.mHeaderView.changeToState(RefreshHeader.RefreshState.SECOND_FLOOR_END);
          }
          
          public void onAnimationRepeat(Animator animator) {}
          
          public void onAnimationStart(Animator animator) {}
        };
        animateOffsetToBottomPosition(this.mCurrentTargetOffsetTop, secondFloorListener);
      }
      else if (this.mHeaderView.getCurrentState() == RefreshHeader.RefreshState.RELEASE_TO_REFRESH)
      {
        // Notifies the listeners, which get onRefresh when the header reaches the refreshing
        // position.
        setRefreshing(true, true);
      }
      else
      {
        // A release short of the refresh distance collapses the header without notifying anyone.
        this.mRefreshing = false;
        this.mHeaderView.changeToState(RefreshHeader.RefreshState.NONE);
        animateOffsetToStartPosition(this.mCurrentTargetOffsetTop, null);
      }
      // Resets the multi-pointer bookkeeping so the next gesture measures from its own
      // ACTION_DOWN.
      this.mActivePointerId = -1;
      this.mIsMultiPointer = false;
      this.mDistance = 0;
      this.mPositionY = 0;
      return false;
    default: 
      return true;
    }
  }
  
  // Tracks upward finger travel from mInitialMotionY as the footer push distance, capped at
  // mMaxPushDistance, and settles the footer on release.
  private boolean handlePushTouchEvent(MotionEvent event, int action)
  {
    switch (action)
    {
    case MotionEvent.ACTION_DOWN: 
      this.mActivePointerId = MotionEventCompat.getPointerId(event, 0);
      this.mIsBeingDragged = false;
      return true;
    case MotionEvent.ACTION_MOVE: 
    {
      int pointerIndex = MotionEventCompat.findPointerIndex(event, this.mActivePointerId);
      if (pointerIndex < 0)
      {
        RVLogger.e("TriverSwipeRefres", "Got ACTION_MOVE event but have an invalid active pointer id. " + this.mActivePointerId);
        return false;
      }
      float y = MotionEventCompat.getY(event, pointerIndex);
      float pushed = (this.mInitialMotionY - y) * this.mDragRate;
      if (this.mIsBeingDragged)
      {
        // Example at density 3: footer height 150 and max 300; a 200 pixel push with rate 1 gives
        // 200, which is at least 150, so the state becomes RELEASE_TO_LOAD.
        this.mPushDistance = Math.min((int)pushed, this.mMaxPushDistance);
        updateFooterPosition();
        if (this.mOnPushLoadMoreListener != null)
        {
          if (this.mPushDistance >= this.mFooterViewHeight)
          {
            this.mFooterView.changeToState(LoadMoreFooter.LoadMoreState.RELEASE_TO_LOAD);
            return true;
          }
          this.mFooterView.changeToState(LoadMoreFooter.LoadMoreState.PUSH_TO_LOAD);
          return true;
        }
      }
      return true;
    }
    case MotionEvent.ACTION_POINTER_DOWN: 
      this.mActivePointerId = MotionEventCompat.getPointerId(event, MotionEventCompat.getActionIndex(event));
      return true;
    case MotionEvent.ACTION_POINTER_UP: 
      onSecondaryPointerUp(event);
      return true;
    case MotionEvent.ACTION_UP: 
    case MotionEvent.ACTION_CANCEL: 
    {
      if (this.mActivePointerId == -1)
      {
        if (action == MotionEvent.ACTION_UP) {
          RVLogger.e("TriverSwipeRefres", "Got ACTION_UP event but don't have an active pointer id.");
        }
        return false;
      }
      int pointerIndex = MotionEventCompat.findPointerIndex(event, this.mActivePointerId);
      if (pointerIndex < 0) {
        return false;
      }
      float y = MotionEventCompat.getY(event, pointerIndex);
      float pushed = Math.min((this.mInitialMotionY - y) * this.mDragRate, this.mMaxPushDistance);
      this.mIsBeingDragged = false;
      this.mActivePointerId = -1;
      // Example: a push of 200 animates from 200 to 150 and then starts loading; a push of 100, or
      // any push with no listener, animates back to 0.
      if ((!(pushed < this.mFooterViewHeight)) && (this.mOnPushLoadMoreListener != null)) {
        this.mPushDistance = this.mFooterViewHeight;
      } else {
        this.mPushDistance = 0;
      }
      animatorFooterToBottom((int)pushed, this.mPushDistance);
      return false;
    }
    default: 
      return true;
    }
  }
  
  public void removeView(View view)
  {
    RVLogger.d("TriverSwipeRefres", "removeView() called with: view = [" + view + "]");
    super.removeView(view);
  }
  
  // Enters REFRESHING at once, animates to the refreshing position, runs the shared end listener,
  // then posts setRefreshing(false) after mAutoRefreshDuration. Calling it again posts another
  // delayed stop.
  public void setAutoRefreshing(boolean notify)
  {
    this.mNotify = notify;
    ensureTarget();
    this.mRefreshing = true;
    this.mHeaderView.changeToState(RefreshHeader.RefreshState.REFRESHING);
    animateOffsetToCorrectPosition(this.mCurrentTargetOffsetTop, new Animator.AnimatorListener()
    {
      public void onAnimationCancel(Animator animator) {}
      
      public void onAnimationEnd(Animator animator)
      {
        TriverSwipeRefreshLayout.this.mRefreshListener.onAnimationEnd(animator);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
        {
          public void run()
          {
            TriverSwipeRefreshLayout.this.setRefreshing(false);
          }
        }, TriverSwipeRefreshLayout.this.mAutoRefreshDuration);
      }
      
      public void onAnimationRepeat(Animator animator) {}
      
      public void onAnimationStart(Animator animator) {}
    });
  }
  
  // Zero or negative durations are ignored.
  public void setAutoRefreshingDuration(long autoRefreshDuration)
  {
    if (autoRefreshDuration > 0L) {
      this.mAutoRefreshDuration = autoRefreshDuration;
    }
  }
  
  // Only stores the value; no view moves until the next onLayout or updateHeaderPosition.
  public void setCurrentTargetOffsetTop(int currentTargetOffsetTop)
  {
    this.mCurrentTargetOffsetTop = currentTargetOffsetTop;
  }
  
  // Takes dp. Values below the header height are ignored, and the second floor distance is pushed
  // up if needed. Example at density 3: 100dp gives 300 pixels, and because 276 - 300 is under 60,
  // the second floor distance becomes 360.
  public void setDistanceToRefresh(int distance)
  {
    if ((int)(distance * this.mDensity) < this.mHeaderViewHeight) {
      return;
    }
    this.mTotalDragDistance = ((int)(distance * this.mDensity));
    if (this.mSecondFloorDistance - this.mTotalDragDistance < this.mDensity * 20.0F) {
      this.mSecondFloorDistance = ((int)(this.mTotalDragDistance + this.mDensity * 20.0F));
    }
  }
  
  public float getDistanceToRefresh()
  {
    return this.mTotalDragDistance;
  }
  
  // Takes dp and accepts a value only if it is at least 20dp beyond the refresh distance.
  public void setDistanceToSecondFloor(int distance)
  {
    if ((int)(distance * this.mDensity) - this.mTotalDragDistance < 20.0F * this.mDensity)
    {
      RVLogger.e("TriverSwipeRefres", "Distance to second floor must be more than 50dp longer than distance to refresh");
      return;
    }
    this.mSecondFloorDistance = ((int)(distance * this.mDensity));
  }
  
  public float getDistanceToSecondFloor()
  {
    return this.mSecondFloorDistance;
  }
  
  // Takes dp; values below the footer height are ignored.
  public void setMaxPushDistance(int distance)
  {
    if ((int)(distance * this.mDensity) < this.mFooterViewHeight)
    {
      RVLogger.e("TriverSwipeRefres", "Max push distance must be larger than footer view height!");
      return;
    }
    this.mMaxPushDistance = ((int)(distance * this.mDensity));
  }
  
  // Values of 0 or less and of 1 or more are rejected, so the default of 1 cannot be set again
  // through this method.
  public void setDragRate(float dragRate)
  {
    if ((dragRate > 0.0F) && (dragRate < 1.0F))
    {
      this.mDragRate = dragRate;
      return;
    }
    RVLogger.e("TriverSwipeRefres", "Drag rate must be larger than 0 and smaller than 1!");
  }
  
  // Replaces the footer at the old child index and carries the load-more listener over. If the old
  // footer is not a child, the index is -1 and addView appends the new one.
  public void setFooterView(LoadMoreFooter footerView)
  {
    if (footerView != null)
    {
      int index = indexOfChild(this.mFooterView);
      if ((this.mFooterView != null) && (index != -1)) {
        removeView(this.mFooterView);
      }
      this.mFooterView = footerView;
      this.mFooterView.setPushLoadMoreListener(this.mOnPushLoadMoreListener);
      ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.mFooterViewHeight);
      addView(this.mFooterView, index, layoutParams);
    }
  }
  
  // Takes dp and raises mMaxPushDistance when needed, so the maximum push never falls below the
  // footer height.
  public void setFooterViewHeight(int height)
  {
    if ((int)(height * this.mDensity) > this.mMaxPushDistance) {
      this.mMaxPushDistance = ((int)(this.mDensity * height));
    }
    this.mFooterViewHeight = ((int)(height * this.mDensity));
  }
  
  public int getFooterViewHeight()
  {
    return this.mFooterViewHeight;
  }
  
  // Replaces the header at the old index and carries the pull listener over; onMeasure still
  // measures it to the screen height.
  public void setHeaderView(RefreshHeader headerView)
  {
    if (headerView != null)
    {
      int index = indexOfChild(this.mHeaderView);
      if ((this.mHeaderView != null) && (index != -1)) {
        removeView(this.mHeaderView);
      }
      this.mHeaderView = headerView;
      this.mHeaderView.setPullRefreshListener(this.mPullRefreshListener);
      ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.mHeaderViewHeight);
      addView(this.mHeaderView, index, layoutParams);
    }
  }
  
  // Takes dp; values below the refresh offset are ignored. It raises the refresh distance to at
  // least the new height, and the second floor distance 20dp beyond that when it has fallen below.
  public void setHeaderViewHeight(int height)
  {
    if ((int)(height * this.mDensity) < this.mRefreshOffset)
    {
      RVLogger.d("TriverSwipeRefres", "HeaderView height cannot be smaller than refresh offset.");
      return;
    }
    this.mHeaderViewHeight = ((int)(height * this.mDensity));
    if (this.mTotalDragDistance < this.mHeaderViewHeight) {
      this.mTotalDragDistance = this.mHeaderViewHeight;
    }
    if (this.mSecondFloorDistance < this.mTotalDragDistance) {
      this.mSecondFloorDistance = ((int)(this.mTotalDragDistance + this.mDensity * 20.0F));
    }
  }
  
  public int getHeaderViewHeight()
  {
    return this.mHeaderViewHeight;
  }
  
  public RefreshHeader getRefresHeader()
  {
    return this.mHeaderView;
  }
  
  public LoadMoreFooter getLoadMoreFooter()
  {
    return this.mFooterView;
  }
  
  // Only a false argument while loading has any effect; it animates the footer from its height
  // down to 0.
  public void setLoadMore(boolean loadMore)
  {
    if ((!loadMore) && (this.mLoadingMore)) {
      animatorFooterToBottom(this.mFooterViewHeight, 0);
    }
  }
  
  public void enableLoadMore(boolean loadMoreEnabled)
  {
    this.mLoadMoreEnabled = loadMoreEnabled;
  }
  
  public void setOnPullRefreshListener(OnPullRefreshListener listener)
  {
    this.mPullRefreshListener = listener;
    if (this.mHeaderView != null) {
      this.mHeaderView.setPullRefreshListener(this.mPullRefreshListener);
    }
  }
  
  public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener)
  {
    this.mOnPushLoadMoreListener = listener;
    if (this.mFooterView != null) {
      this.mFooterView.setPushLoadMoreListener(this.mOnPushLoadMoreListener);
    }
  }
  
  // Takes dp.
  public void setPullRefreshDistance(int distance)
  {
    this.mPullRefreshDistance = ((int)(distance * this.mDensity));
  }
  
  public void setReachDistanceRefreshListener(OnReachDistanceRefreshListener onReachDistanceRefreshListener)
  {
    this.onReachDistanceRefreshListener = onReachDistanceRefreshListener;
  }
  
  // Must be called to enable pulling, because the constructor turns it off.
  public void enablePullRefresh(boolean pullRefreshEnabled)
  {
    this.mPullRefreshEnabled = pullRefreshEnabled;
  }
  
  public void enableSecondFloor(boolean secondFloorEnabled)
  {
    this.mSecondFloorEnabled = secondFloorEnabled;
  }
  
  public void enableTargetOffset(boolean enableTargetOffset)
  {
    this.mEnableTargetOffset = enableTargetOffset;
  }
  
  // Takes dp and must not exceed the header height; the resting offset that uses it is fixed at
  // the first measure.
  public void setRefreshOffset(int offset)
  {
    if (this.mHeaderViewHeight < (int)(offset * this.mDensity))
    {
      RVLogger.e("TriverSwipeRefres", "Refresh offset cannot be larger than header view height.");
      return;
    }
    this.mRefreshOffset = ((int)(offset * this.mDensity));
  }
  
  public int getRefreshOffset()
  {
    return this.mRefreshOffset;
  }
  
  // Turning refresh on jumps the header to the resting offset plus mHeaderViewHeight, for example
  // -2000 + 216 = -1784. After the medium animation delay the shared listener sets REFRESHING
  // without notifying. Every other case goes to the private overload without notification.
  public void setRefreshing(boolean refreshing)
  {
    if ((refreshing) && (this.mRefreshing != refreshing))
    {
      this.mRefreshing = refreshing;
      updateHeaderPosition(this.mHeaderViewHeight + this.mOriginalOffsetTop - this.mCurrentTargetOffsetTop);
      this.mNotify = false;
      startScaleUpAnimation(this.mRefreshListener);
      return;
    }
    setRefreshing(refreshing, false);
  }
  
  // Same jump-then-delay path as setRefreshing(boolean), with a caller-chosen notify flag for the
  // first case.
  public void setRefreshingWithNotify(boolean refreshing, boolean notify)
  {
    if ((refreshing) && (this.mRefreshing != refreshing))
    {
      this.mRefreshing = refreshing;
      updateHeaderPosition(this.mHeaderViewHeight + this.mOriginalOffsetTop - this.mCurrentTargetOffsetTop);
      this.mNotify = notify;
      startScaleUpAnimation(this.mRefreshListener);
      return;
    }
    setRefreshing(refreshing, false);
  }
  
  // A change of state animates to the refreshing or resting position. With no change,
  // SECOND_FLOOR_END collapses the header, and a repeated true replays the refreshing animation.
  private void setRefreshing(boolean refreshing, boolean notify)
  {
    if (this.mRefreshing != refreshing)
    {
      this.mNotify = notify;
      ensureTarget();
      this.mRefreshing = refreshing;
      if (this.mRefreshing)
      {
        this.mHeaderView.changeToState(RefreshHeader.RefreshState.REFRESHING);
        animateOffsetToCorrectPosition(this.mCurrentTargetOffsetTop, this.mRefreshListener);
      }
      else
      {
        this.mHeaderView.changeToState(RefreshHeader.RefreshState.NONE);
        animateOffsetToStartPosition(this.mCurrentTargetOffsetTop, this.mRefreshListener);
      }
    }
    else if (this.mHeaderView.getCurrentState() == RefreshHeader.RefreshState.SECOND_FLOOR_END)
    {
      this.mRefreshing = false;
      this.mHeaderView.changeToState(RefreshHeader.RefreshState.NONE);
      animateOffsetToStartPosition(this.mCurrentTargetOffsetTop, this.mRefreshListener);
    }
    else if (refreshing)
    {
      this.mNotify = notify;
      ensureTarget();
      this.mRefreshing = refreshing;
      if (this.mRefreshing)
      {
        this.mHeaderView.changeToState(RefreshHeader.RefreshState.REFRESHING);
        animateOffsetToCorrectPosition(this.mCurrentTargetOffsetTop, this.mRefreshListener);
      }
      else
      {
        this.mHeaderView.changeToState(RefreshHeader.RefreshState.NONE);
        animateOffsetToStartPosition(this.mCurrentTargetOffsetTop, this.mRefreshListener);
      }
    }
  }
  
  public boolean isTargetScrollWithLayout()
  {
    return this.mTargetScrollWithLayout;
  }
  
  public void setTargetScrollWithLayout(boolean targetScrollWithLayout)
  {
    this.mTargetScrollWithLayout = targetScrollWithLayout;
  }
  
  // Moves the header and content by the same relative number of pixels, then resyncs
  // mCurrentTargetOffsetTop and reports the pull distance; mTarget must already be set.
  public void updateHeaderPosition(int offset)
  {
    this.mHeaderView.bringToFront();
    this.mHeaderView.offsetTopAndBottom(offset);
    this.mTarget.offsetTopAndBottom(offset);
    this.mCurrentTargetOffsetTop = this.mHeaderView.getTop();
    updatePullListenerCallBack();
  }
  
  public static abstract interface OnPullRefreshListener
  {
    /**
     * Receives mCurrentTargetOffsetTop - mOriginalOffsetTop on every header move.
     */
    public abstract void onPullDistance(int distance);
    
    /**
     * Called from mRefreshListener's end only when mNotify is set.
     */
    public abstract void onRefresh();
    
    public abstract void onRefreshStateChanged(RefreshHeader.RefreshState oldState, RefreshHeader.RefreshState newState);
  }
  
  public static abstract interface OnPushLoadMoreListener
  {
    public abstract void onLoadMore();
    
    public abstract void onLoadMoreStateChanged(LoadMoreFooter.LoadMoreState oldState, LoadMoreFooter.LoadMoreState newState);
    
    /**
     * Receives mPushDistance on every footer update.
     */
    public abstract void onPushDistance(int distance);
  }
  
  public static abstract interface OnReachDistanceRefreshListener
  {
    public abstract void onMotionEventUp();
    
    /**
     * Called on each drag move at or beyond mPullRefreshDistance; its return value is not used
     * here.
     */
    public abstract boolean onReachPullRefreshDistance();
    
    public abstract void onRefresh();
  }
  
  // A serializable rectangle of float edges whose toString prints all four.
  class WMLAScrollerInfo
    implements Serializable
  {
    float bottom;
    float left;
    float right;
    float top;
    
    static
    {
      Dog.watch(332, "com.taobao.android:triver_render");
    }
    
    public String toString()
    {
      return "WMLAScrollerInfo{top=" + this.top + ", left=" + this.left + ", bottom=" + this.bottom + ", right=" + this.right + '}';
    }
  }
}
