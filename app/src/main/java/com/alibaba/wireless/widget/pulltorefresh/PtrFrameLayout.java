package com.alibaba.wireless.widget.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A pull-to-refresh frame: a header view above one content view. Pulling the content down (when
 * the {@link PtrHandler} says it may) moves both down, at half the finger's speed; releasing past
 * the refresh offset (the header height times the ratio) holds the header in view and calls
 * {@link PtrHandler#onRefreshBegin}, until {@link #refreshComplete()} sends it back up. Each
 * {@link PtrUIHandler} follows the stages and the position.
 */
public class PtrFrameLayout extends ViewGroup {

    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    private static final float RESISTANCE = 2f;
    private static final int SCROLL_DURATION = 250;

    private View mHeaderView;
    private View mContent;
    private PtrHandler mPtrHandler;
    private final List<PtrUIHandler> mUIHandlers = new ArrayList<>();
    private final PullPosition mPosition = new PullPosition();
    private byte mStatus = PTR_STATUS_INIT;

    private boolean mPullToRefresh;
    private boolean mDisableWhenHorizontalMove;
    private boolean mDispatchWhenHorizontalMove;
    private boolean mEnabledNextPtrAtOnce;
    private boolean mModelLow;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    private boolean mHorizontalMove;
    private ValueAnimator mAnimator;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        if (count >= 2 && mHeaderView == null) {
            mHeaderView = getChildAt(0);
            mContent = getChildAt(1);
        } else if (count == 1) {
            mContent = getChildAt(0);
        }
        if (mHeaderView != null) {
            mHeaderView.bringToFront();
        }
    }

    /** Sets the header view, shown above the content as it is pulled down. */
    public void setHeaderView(View header) {
        if (mHeaderView != null && header != null && mHeaderView != header) {
            removeView(mHeaderView);
        }
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        if (lp == null) {
            header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mHeaderView = header;
        if (header.getParent() != this) {
            addView(header);
        }
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public View getContentView() {
        if (mContent == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != mHeaderView) {
                    mContent = getChildAt(i);
                    break;
                }
            }
        }
        return mContent;
    }

    public void setPtrHandler(PtrHandler handler) {
        mPtrHandler = handler;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (handler != null && !mUIHandlers.contains(handler)) {
            mUIHandlers.add(handler);
        }
    }

    public void removePtrUIHandler(PtrUIHandler handler) {
        mUIHandlers.remove(handler);
    }

    /** The share of the header height past which a release refreshes. */
    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mPosition.setRatioOfHeaderHeightToRefresh(ratio);
    }

    /** True: the refresh starts as soon as the pull passes the offset, before the release. */
    public void setPullToRefresh(boolean pullToRefresh) {
        mPullToRefresh = pullToRefresh;
    }

    /** True: a mostly horizontal drag never starts a pull (for horizontal pagers inside). */
    public void disableWhenHorizontalMove(boolean disable) {
        mDisableWhenHorizontalMove = disable;
    }

    /** True: a mostly horizontal drag is left to the children. */
    public void setDispatchWhenHorizontalMove(boolean dispatch) {
        mDispatchWhenHorizontalMove = dispatch;
    }

    /** True: a new pull may start while the header is still going back after a refresh. */
    public void setEnabledNextPtrAtOnce(boolean enabled) {
        mEnabledNextPtrAtOnce = enabled;
    }

    /** True: moves happen at once, without animation (for slow devices). */
    public void setModelLow(boolean modelLow) {
        mModelLow = modelLow;
    }

    public PullPosition getPullPosition() {
        return mPosition;
    }

    public boolean isRefreshing() {
        return mStatus == PTR_STATUS_LOADING;
    }

    public byte getStatus() {
        return mStatus;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        if (mHeaderView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            mPosition.setHeaderHeight(mHeaderView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = mPosition.getCurrentPosY();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mHeaderView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            int hl = left + lp.leftMargin;
            int ht = top + lp.topMargin + offset - mPosition.getHeaderHeight();
            mHeaderView.layout(hl, ht, hl + mHeaderView.getMeasuredWidth(), ht + mHeaderView.getMeasuredHeight());
        }
        View content = getContentView();
        if (content != null) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin + offset;
            content.layout(cl, ct, cl + content.getMeasuredWidth(), ct + content.getMeasuredHeight());
        }
    }

    private boolean canPull() {
        View content = getContentView();
        if (content == null || mStatus == PTR_STATUS_LOADING) {
            return false;
        }
        if (mStatus == PTR_STATUS_COMPLETE && !mEnabledNextPtrAtOnce) {
            return false;
        }
        return mPtrHandler == null || mPtrHandler.checkCanDoRefresh(this, content, mHeaderView);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled() || getContentView() == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = ev.getY();
                mDragging = false;
                mHorizontalMove = false;
                mPosition.setUnderTouch(true);
                if (mAnimator != null && mAnimator.isRunning() && mStatus != PTR_STATUS_LOADING) {
                    mAnimator.cancel();
                }
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (!mDragging && !mHorizontalMove) {
                    if ((mDisableWhenHorizontalMove || mDispatchWhenHorizontalMove)
                            && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                        mHorizontalMove = true;
                    }
                }
                if (mHorizontalMove) {
                    return super.dispatchTouchEvent(ev);
                }
                float moveY = ev.getY() - mLastY;
                mLastY = ev.getY();
                boolean movingDown = moveY > 0;
                boolean pulled = mPosition.hasLeftStartPosition();
                if (!mDragging && Math.abs(dy) > mTouchSlop && ((movingDown && canPull()) || pulled)) {
                    mDragging = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mDragging) {
                    if ((mStatus == PTR_STATUS_INIT || (mStatus == PTR_STATUS_COMPLETE && mEnabledNextPtrAtOnce))
                            && movingDown) {
                        changeStatus(PTR_STATUS_PREPARE);
                    }
                    int to = Math.max(0, (int) (mPosition.getCurrentPosY() + moveY / RESISTANCE));
                    moveTo(to);
                    if (mPullToRefresh && mStatus == PTR_STATUS_PREPARE && mPosition.isOverOffsetToRefresh()) {
                        startRefresh();
                    }
                    if (to == 0 && !movingDown) {
                        mDragging = false;
                        MotionEvent down = MotionEvent.obtain(ev);
                        down.setAction(MotionEvent.ACTION_DOWN);
                        super.dispatchTouchEvent(down);
                        down.recycle();
                    }
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPosition.setUnderTouch(false);
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                    return true;
                }
                if (mPosition.hasLeftStartPosition()) {
                    onRelease();
                }
                return super.dispatchTouchEvent(ev);
            default:
                return super.dispatchTouchEvent(ev);
        }
    }

    private void onRelease() {
        if (mStatus == PTR_STATUS_PREPARE && mPosition.isOverOffsetToRefresh()) {
            startRefresh();
        }
        if (mStatus == PTR_STATUS_LOADING) {
            scrollTo(mPosition.getHeaderHeight(), null);
        } else {
            scrollTo(0, new Runnable() {
                @Override
                public void run() {
                    tryToReset();
                }
            });
        }
    }

    private void startRefresh() {
        changeStatus(PTR_STATUS_LOADING);
        for (PtrUIHandler h : new ArrayList<>(mUIHandlers)) {
            h.onUIRefreshBegin(this);
        }
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    private void changeStatus(byte status) {
        mStatus = status;
        if (status == PTR_STATUS_PREPARE) {
            for (PtrUIHandler h : new ArrayList<>(mUIHandlers)) {
                h.onUIRefreshPrepare(this);
            }
        }
    }

    private void tryToReset() {
        if ((mStatus == PTR_STATUS_COMPLETE || mStatus == PTR_STATUS_PREPARE) && mPosition.isInStartPosition()) {
            mStatus = PTR_STATUS_INIT;
            for (PtrUIHandler h : new ArrayList<>(mUIHandlers)) {
                h.onUIReset(this);
            }
        }
    }

    private void moveTo(int posY) {
        if (posY == mPosition.getCurrentPosY()) {
            return;
        }
        mPosition.setCurrentPos(posY);
        requestLayout();
        for (PtrUIHandler h : new ArrayList<>(mUIHandlers)) {
            h.onUIPositionChange(this, mPosition.isUnderTouch(), mStatus, mPosition);
        }
    }

    private void scrollTo(int target, final Runnable end) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        int from = mPosition.getCurrentPosY();
        if (mModelLow || from == target) {
            moveTo(target);
            if (end != null) {
                end.run();
            }
            return;
        }
        mAnimator = ValueAnimator.ofInt(from, target);
        mAnimator.setDuration(SCROLL_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        if (end != null) {
            mAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
                private boolean cancelled;

                @Override
                public void onAnimationCancel(android.animation.Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    if (!cancelled) {
                        end.run();
                    }
                }
            });
        }
        mAnimator.start();
    }

    /** Ends the refresh: the header goes back up and the handlers are reset. */
    public void refreshComplete() {
        if (mStatus != PTR_STATUS_LOADING) {
            return;
        }
        mStatus = PTR_STATUS_COMPLETE;
        for (PtrUIHandler h : new ArrayList<>(mUIHandlers)) {
            h.onUIRefreshComplete(this);
        }
        if (mPosition.isUnderTouch()) {
            return;
        }
        scrollTo(0, new Runnable() {
            @Override
            public void run() {
                tryToReset();
            }
        });
    }

    /** Starts a refresh as if pulled: the header comes into view, at once if {@code atOnce}. */
    public void autoRefresh(boolean atOnce) {
        if (mStatus != PTR_STATUS_INIT) {
            return;
        }
        changeStatus(PTR_STATUS_PREPARE);
        startRefresh();
        if (atOnce || mModelLow) {
            moveTo(mPosition.getHeaderHeight());
        } else {
            scrollTo(mPosition.getHeaderHeight(), null);
        }
    }

    public void autoRefresh() {
        autoRefresh(true);
    }

    /**
     * Starts a refresh without a pull; the header is brought into view over {@code duration} ms
     * only if {@code showHeader}.
     */
    public void autoRefreshShowHeader(boolean showHeader, int duration) {
        if (mStatus != PTR_STATUS_INIT) {
            return;
        }
        changeStatus(PTR_STATUS_PREPARE);
        startRefresh();
        if (showHeader) {
            if (mAnimator != null) {
                mAnimator.cancel();
            }
            if (mModelLow || duration <= 0) {
                moveTo(mPosition.getHeaderHeight());
            } else {
                mAnimator = ValueAnimator.ofInt(mPosition.getCurrentPosY(), mPosition.getHeaderHeight());
                mAnimator.setDuration(duration);
                mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        moveTo((Integer) animation.getAnimatedValue());
                    }
                });
                mAnimator.start();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mStatus == PTR_STATUS_COMPLETE) {
            moveTo(0);
            tryToReset();
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /** Margin layout params of the header and the content. */
    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
