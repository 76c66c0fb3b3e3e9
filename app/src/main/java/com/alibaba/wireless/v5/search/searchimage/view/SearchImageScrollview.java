/*
 * Vertical container that lets a top view collapse and reappear as its nested scrolling child
 * scrolls. As NestedScrollingParent it accepts every nested scroll. In onNestedPreScroll it takes
 * the vertical distance for itself while the top can still hide, or while the child is already at
 * its top. That distance moves this view's scrollY, which scrollTo keeps between 0 and
 * mTopViewHeight. Flings that start with the top partly shown run through an OverScroller, which
 * computeScroll advances frame by frame. An optional OnScrollViewLinter hears about each step and
 * about reaching either end.
 */
package com.alibaba.wireless.v5.search.searchimage.view;

import android.content.Context;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.alibaba.wireless.R;
import com.alibaba.wireless.log.AliLog;
import com.alibaba.wireless.util.DisplayUtil;

public class SearchImageScrollview extends LinearLayout implements NestedScrollingParent {

    private final static String TAG = "SearchImageScrollview";

    private OverScroller mScroller;
    private int mTouchSlop;
    private int mMaximumVelocity;
    private int mMinimumVelocity;
    private VelocityTracker mVelocityTracker;
    private int mTopViewHeight;
    private ViewPager mViewPager;
    private View mTop;
    private View mNav;

    private float mLastY;
    private boolean mDragging;

    private boolean showTop;//用户滑动递进时 true
    private boolean hiddenTop;//用户向上滚轴展示内容 true

    /**
     * Once-only guard: the parent is enlarged on the first hiding scroll and never again, because
     * nothing sets this back to true.
     */
    private boolean height = true;

    private OnScrollViewLinter onScrollViewLinter;


    public void setOnScrollViewLinter(OnScrollViewLinter onScrollViewLinter) {
        this.onScrollViewLinter = onScrollViewLinter;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        AliLog.i(TAG, SearchImageScrollview.class, "onStartNestedScroll");
        return true;
    }

    //-----------------------NestedScrollingParent----------------------//
    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        AliLog.i(TAG, SearchImageScrollview.class, "onNestedScrollAccepted");

    }

    @Override
    public void onStopNestedScroll(View target) {
        AliLog.i(TAG, SearchImageScrollview.class, "onStopNestedScroll");

    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        AliLog.i(TAG, SearchImageScrollview.class, "onNestedScroll");

    }

    public SearchImageScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        mScroller = new OverScroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMaximumVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        mMinimumVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        AliLog.e(TAG, SearchImageScrollview.class, "onNestedPreScroll");
        int scrollyheight = getScrollY();
        // A positive dy means the content is moving up. Example with mTopViewHeight 156: scrollY
        // 100 and dy 30 set hiddenTop. At scrollY 156 it stays false, so the child scrolls
        // instead.
        hiddenTop = dy > 0 && scrollyheight < mTopViewHeight;
        // showTop needs a downward dy and a child that cannot scroll further up, so the list
        // reaches its own top before the header comes back.
        showTop = dy < 0 && scrollyheight >= 0 && !ViewCompat.canScrollVertically(target, -1);
        if (hiddenTop) {//这个i是否打算向上滚动。
            if (height) {//滚动的高度改变  这里的height有限制 避免一直调用
                ViewParent parentView = getParent();
                if (parentView instanceof View) {
                    View rootView = (View) parentView;
                    ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
                    // The new parent height is this view's current height plus mTopViewHeight; for
                    // example, 1800 plus 156 gives 1956.
                    layoutParams.height = getHeight() + mTopViewHeight;
                    rootView.setLayoutParams(layoutParams);
                    rootView.requestLayout();
                }
                height = false;
            }
        }

        //用户向上滚到listview的时候  默认滚动的节奏走
        //1. 如果向上滚动，并且自身的scrollY小于顶部View的高度，那么表示自身能处理向上滚动
        //2. 如果是向下滚动，并且子View已滚到顶部，那么表示自身能处理向下滚动
        if (hiddenTop || showTop) {
            // scrollBy goes through the clamping scrollTo. Setting consumed[1] tells the child
            // that the whole dy was used for this step.
            scrollBy(0, dy);
            if (onScrollViewLinter != null) {
                if (hiddenTop) {
                    onScrollViewLinter.onScrollLinterHeight(OnScrollViewLinter.SEARCH_HIDDEN, dy);
                } else if (showTop) {
                    onScrollViewLinter.onScrollLinterHeight(OnScrollViewLinter.SEARCH_SHOW, dy);
                }
            }
            consumed[1] = dy;
        }

        // Both end notifications read scrollY from before this step's scrollBy. They fire on every
        // pre-scroll at 0 or at mTopViewHeight, whether the view moves or not.
        if (scrollyheight == 0 && onScrollViewLinter != null) {
            onScrollViewLinter.onScrollLinterHeight(OnScrollViewLinter.SEARCH_HIDDENTOP, dy);
        }
        if (scrollyheight == mTopViewHeight && onScrollViewLinter != null) {
            onScrollViewLinter.onScrollLinterHeight(OnScrollViewLinter.SEARCH_SHOWTOP, dy);
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        AliLog.e(TAG, SearchImageScrollview.class, "onNestedFling");
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        AliLog.i(TAG, SearchImageScrollview.class, "onNestedPreFling");
        // Only a partly shown top, with scrollY strictly between 0 and mTopViewHeight, is flung
        // here; returning true keeps the child from flinging. At either end the child handles the
        // fling.
        int scrollyheight = getScrollY();
        //如果顶部处于部分显示的状态，则处理fling
        if (scrollyheight != 0 && scrollyheight < mTopViewHeight) {
            fling((int) velocityY);
            return true;
        }
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        AliLog.e(TAG, SearchImageScrollview.class, "getNestedScrollAxes");
        return 0;
    }

    /**
     * Lazily obtains a pooled tracker. recycleVelocityTracker returns it and clears the field, so
     * the next call obtains a fresh one.
     */
    private void initVelocityTrackerIfNotExists() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Requires children with the ids search_data_viewid, search_image_tab and pager. The pager
     * must be a ViewPager or inflation throws.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTop = findViewById(R.id.search_data_viewid);
        mNav = findViewById(R.id.search_image_tab);
        View view = findViewById(R.id.pager);
        if (view instanceof ViewPager) {
            mViewPager = (ViewPager) view;
        } else {
            throw new RuntimeException("pager show used by ViewPager !");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The first child is measured again with an UNSPECIFIED height, so it takes its full
        // content height. The pager's new params height applies on the next measure; the final
        // height adds up top, nav and the pager as super measured it.
        getChildAt(0).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec
                .UNSPECIFIED));
        ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
        params.height = getMeasuredHeight() - mNav.getMeasuredHeight();
        setMeasuredDimension(getMeasuredWidth(), mTop.getMeasuredHeight() + mNav.getMeasuredHeight() + mViewPager.getMeasuredHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Until the first size change, mTopViewHeight is 0 and every scroll clamps to 0. Example:
        // a 300px top at density 3 gives 300 - 144 = 156.
        super.onSizeChanged(w, h, oldw, oldh);
        //可滚动的顶部高度为 mTop 的高度减去 48dp
        mTopViewHeight = mTop.getMeasuredHeight() - DisplayUtil.dipToPixel(48.0f);
    }

    public void fling(int velocityY) {
        // The fling is bounded to 0 through mTopViewHeight vertically. invalidate starts the
        // computeScroll loop.
        mScroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, mTopViewHeight);
        invalidate();//触发computeScroll的调用
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll path, including scrollBy and computeScroll, passes through this clamp. An
        // unchanged value skips super.scrollTo.
        if (y < 0) {
            y = 0;
        }
        if (y > mTopViewHeight) {
            y = mTopViewHeight;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
    }

    @Override
    public void computeScroll() {
        // Each frame applies the scroller's current y and invalidates again, until
        // computeScrollOffset reports that the fling has ended.
        if (mScroller.computeScrollOffset()) {
            int curryheight = mScroller.getCurrY();
            scrollTo(0, curryheight);
            invalidate();
        }
    }


    /**
     * 滚动监听
     */
    public interface OnScrollViewLinter {
        /**
         * These codes arrive as the first argument of onScrollLinterHeight, together with the dy
         * of that pre-scroll step.
         */
        int SEARCH_HIDDEN = 1;
        int SEARCH_SHOW = 2;
        int SEARCH_SHOWTOP = 3;
        int SEARCH_HIDDENTOP = 4;

        void onScrollLinterHeight(int height, int dy);
    }
}
