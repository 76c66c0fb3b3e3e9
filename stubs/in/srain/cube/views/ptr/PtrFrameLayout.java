// Stand-in for the pull-to-refresh library's PtrFrameLayout (load-more variant, which the served ultra-ptr is
// not): a layout with a header above and a footer below its content. Pulling the content down (or up, when the
// handler is a PtrHandler2 and the footer shows) past the header's (footer's) height starts a refresh (load);
// refreshComplete() lets a hook show a result, then closes the header and resets.
package in.srain.cube.views.ptr;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrFrameLayout extends ViewGroup {
    private static final byte PTR_STATUS_INIT = 1;
    private static final byte PTR_STATUS_PREPARE = 2;
    private static final byte PTR_STATUS_LOADING = 3;
    private static final byte PTR_STATUS_COMPLETE = 4;

    private final PtrIndicator indicator = new PtrIndicator();
    private final List<PtrUIHandler> uiHandlers = new ArrayList<>();
    private PtrHandler ptrHandler;
    private PtrUIHandlerHook completeHook;
    private View header;
    private View footer;
    private View content;
    private byte status = PTR_STATUS_INIT;
    private int loadingMinTime;
    private int durationToClose = 200;
    private float resistance = 1f;
    private boolean keepHeaderWhenRefresh;
    private long loadingStart;
    private int refreshHeight = -1;
    private float lastY;
    private boolean dragging;
    private ValueAnimator animator;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderView(View view) {
        if (header != null) {
            removeView(header);
        }
        header = view;
        addView(view);
    }

    public void setFooterView(View view) {
        if (footer != null) {
            removeView(footer);
        }
        footer = view;
        addView(view);
    }

    public void setLoadingMinTime(int loadingMinTime) {
        this.loadingMinTime = loadingMinTime;
    }

    public void setResistance(float resistance) {
        this.resistance = resistance;
    }

    public void setKeepHeaderWhenRefresh(boolean keepHeaderWhenRefresh) {
        this.keepHeaderWhenRefresh = keepHeaderWhenRefresh;
    }

    public void setDurationToClose(int durationToClose) {
        this.durationToClose = durationToClose;
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (handler != null && !uiHandlers.contains(handler)) {
            uiHandlers.add(handler);
        }
    }

    public void setRefreshCompleteHook(PtrUIHandlerHook hook) {
        completeHook = hook;
    }

    public PtrIndicator getPtrIndicator() {
        return indicator;
    }

    public boolean isRefreshing() {
        return status == PTR_STATUS_LOADING;
    }

    /** Starts a refresh (isHeader) or a load (!isHeader) as a pull would; atOnce starts it before the header opens. */
    public void autoRefresh(boolean atOnce, boolean isHeader) {
        if (status != PTR_STATUS_INIT) {
            return;
        }
        indicator.setIsHeader(isHeader);
        status = PTR_STATUS_PREPARE;
        for (PtrUIHandler h : new ArrayList<>(uiHandlers)) {
            h.onUIRefreshPrepare(this);
        }
        if (atOnce) {
            startRefresh();
        } else {
            animateTo(indicator.getOffsetToRefresh(), this::startRefresh);
        }
    }

    public void refreshComplete() {
        if (status != PTR_STATUS_LOADING) {
            return;
        }
        long wait = loadingMinTime - (SystemClock.uptimeMillis() - loadingStart);
        if (wait > 0) {
            postDelayed(this::performRefreshComplete, wait);
        } else {
            performRefreshComplete();
        }
    }

    /** Moves the open header (footer) to the given height while a refresh runs or shows its result. */
    public void tryResetRefreshHeight(int height) {
        refreshHeight = height;
        if ((status == PTR_STATUS_LOADING || status == PTR_STATUS_COMPLETE) && keepHeaderWhenRefresh) {
            animateTo(height, null);
        }
    }

    private void startRefresh() {
        status = PTR_STATUS_LOADING;
        loadingStart = SystemClock.uptimeMillis();
        for (PtrUIHandler h : new ArrayList<>(uiHandlers)) {
            h.onUIRefreshBegin(this);
        }
        if (ptrHandler != null) {
            if (indicator.isHeader()) {
                ptrHandler.onRefreshBegin(this);
            } else if (ptrHandler instanceof PtrHandler2) {
                ((PtrHandler2) ptrHandler).onLoadMoreBegin(this);
            }
        }
        animateTo(keepHeaderWhenRefresh ? openHeight() : 0, null);
    }

    private void performRefreshComplete() {
        if (status != PTR_STATUS_LOADING) {
            return;
        }
        status = PTR_STATUS_COMPLETE;
        PtrUIHandlerHook hook = completeHook;
        completeHook = null;
        if (hook != null) {
            hook.takeOver(this::close);
        } else {
            close();
        }
    }

    private void close() {
        for (PtrUIHandler h : new ArrayList<>(uiHandlers)) {
            h.onUIRefreshComplete(this, false);
        }
        refreshHeight = -1;
        animateTo(0, this::reset);
    }

    private void reset() {
        status = PTR_STATUS_INIT;
        for (PtrUIHandler h : new ArrayList<>(uiHandlers)) {
            h.onUIReset(this);
        }
    }

    private int openHeight() {
        return refreshHeight > 0 ? refreshHeight : indicator.getOffsetToRefresh();
    }

    private void movePos(int to, boolean underTouch) {
        indicator.setCurrentPos(to);
        requestLayout();
        for (PtrUIHandler h : new ArrayList<>(uiHandlers)) {
            h.onUIPositionChange(this, underTouch, status, indicator);
        }
    }

    private void animateTo(int to, Runnable end) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        int from = indicator.getCurrentPosY();
        if (from == to) {
            if (end != null) {
                end.run();
            }
            return;
        }
        ValueAnimator va = ValueAnimator.ofInt(from, to).setDuration(durationToClose);
        va.addUpdateListener(a -> movePos((Integer) a.getAnimatedValue(), false));
        va.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == animation) {
                    animator = null;
                }
                if (!cancelled && end != null) {
                    end.run();
                }
            }
        });
        animator = va;
        va.start();
    }

    private View content() {
        if (content == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != header && child != footer) {
                    content = child;
                    break;
                }
            }
        }
        return content;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        View c = content();
        if (c == null || ptrHandler == null || status == PTR_STATUS_LOADING || status == PTR_STATUS_COMPLETE) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getY();
                dragging = false;
                super.dispatchTouchEvent(e);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = e.getY() - lastY;
                lastY = e.getY();
                int pos = indicator.getCurrentPosY();
                if (!dragging && pos == 0) {
                    if (dy > 0 && ptrHandler.checkCanDoRefresh(this, c, header)) {
                        indicator.setIsHeader(true);
                        dragging = true;
                    } else if (dy < 0 && ptrHandler instanceof PtrHandler2 && footer != null
                            && footer.getVisibility() == VISIBLE
                            && ((PtrHandler2) ptrHandler).checkCanDoLoadMore(this, c, footer)) {
                        indicator.setIsHeader(false);
                        dragging = true;
                    }
                }
                if (!dragging) {
                    return super.dispatchTouchEvent(e);
                }
                int to = Math.max(0, Math.round(pos + (indicator.isHeader() ? dy : -dy) / resistance));
                if (pos == 0 && to > 0 && status == PTR_STATUS_INIT) {
                    status = PTR_STATUS_PREPARE;
                    for (PtrUIHandler h : new ArrayList<>(uiHandlers)) {
                        h.onUIRefreshPrepare(this);
                    }
                }
                movePos(to, true);
                if (to == 0) {
                    dragging = false;
                    status = PTR_STATUS_INIT;
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return super.dispatchTouchEvent(e);
                }
                dragging = false;
                MotionEvent cancel = MotionEvent.obtain(e);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                if (status == PTR_STATUS_PREPARE && indicator.getOffsetToRefresh() > 0
                        && indicator.getCurrentPosY() >= indicator.getOffsetToRefresh()) {
                    startRefresh();
                } else {
                    animateTo(0, this::reset);
                }
                return true;
            default:
                return super.dispatchTouchEvent(e);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
        indicator.setHeaderHeight(header == null || header.getVisibility() == GONE ? 0 : header.getMeasuredHeight());
        indicator.setFooterHeight(footer == null || footer.getVisibility() == GONE ? 0 : footer.getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = indicator.isHeader() ? indicator.getCurrentPosY() : -indicator.getCurrentPosY();
        int left = getPaddingLeft();
        int top = getPaddingTop() + offset;
        View c = content();
        int contentBottom = top;
        if (c != null) {
            c.layout(left, top, left + c.getMeasuredWidth(), top + c.getMeasuredHeight());
            contentBottom = top + c.getMeasuredHeight();
        }
        if (header != null) {
            header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        }
        if (footer != null) {
            footer.layout(left, contentBottom, left + footer.getMeasuredWidth(), contentBottom + footer.getMeasuredHeight());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
