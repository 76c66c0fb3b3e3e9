package com.alibaba.wireless.zenlarex.refreshLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Container of a web page that turns a pull on its content into a refresh. The content is the
 * first child; a pull down starts only while refresh is enabled and the content, when it is
 * {@link Pullable}, says it may be pulled down (a pull up likewise gives a load-more). While
 * pulled the content follows the finger at half its distance; let go past the threshold and the
 * listener is told, and the content stays offset until {@link #refreshFinish(int)}.
 */
public class PullToRefreshLayout extends FrameLayout {

    /** Told when a pull passed the threshold and was let go. */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULLING = 1;
    private static final int STATE_REFRESHING = 2;
    private static final int STATE_LOADING = 3;

    private OnRefreshListener mListener;
    private boolean mRefreshEnabled = true;
    private int mState = STATE_IDLE;
    private float mLastY;
    private float mDownY;
    /** Offset of the content: positive when pulled down, negative when pulled up. */
    private float mOffset;
    private final int mTouchSlop;
    private final float mThreshold;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = 64 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** Turns the pull gesture on or off; a pull in progress is put back. */
    public void enableRefresh(boolean enable) {
        mRefreshEnabled = enable;
        if (!enable && mState == STATE_PULLING) {
            mState = STATE_IDLE;
            moveContent(0);
        }
    }

    /** Ends a refresh (or load-more): the content goes back to its place. */
    public void refreshFinish(int refreshResult) {
        mState = STATE_IDLE;
        moveContent(0);
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canPullDown() {
        View content = getContent();
        if (content instanceof Pullable) {
            return ((Pullable) content).canPullDown();
        }
        return content != null && !content.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        View content = getContent();
        if (content instanceof Pullable) {
            return ((Pullable) content).canPullUp();
        }
        return content != null && !content.canScrollVertically(1);
    }

    private void moveContent(float offset) {
        mOffset = offset;
        View content = getContent();
        if (content != null) {
            content.setTranslationY(offset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mRefreshEnabled || mState != STATE_IDLE && mState != STATE_PULLING) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && canPullDown() || dy < -mTouchSlop && canPullUp()) {
                    mLastY = ev.getY();
                    mState = STATE_PULLING;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mState != STATE_PULLING) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                moveContent(mOffset + (y - mLastY) / 2);
                mLastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mOffset >= mThreshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    mState = STATE_REFRESHING;
                    moveContent(mThreshold);
                    if (mListener != null) {
                        mListener.onRefresh(this);
                    }
                } else if (mOffset <= -mThreshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    mState = STATE_LOADING;
                    moveContent(-mThreshold);
                    if (mListener != null) {
                        mListener.onLoadMore(this);
                    }
                } else {
                    mState = STATE_IDLE;
                    moveContent(0);
                }
                return true;
            default:
                return true;
        }
    }
}
