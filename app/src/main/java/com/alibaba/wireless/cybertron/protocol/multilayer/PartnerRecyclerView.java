/*
 * A vertical RecyclerView that reports its scrolling to a HeaderLayout partner and to an optional
 * ListEventListener. Touch events reset a per-gesture scroll sum. onScrolled adds each dy to that
 * sum and to a running total. onScrollStateChanged hands the sum to the partner when scrolling
 * goes idle and, near the end of the data, asks the listener for the next page. The position
 * helpers work with both linear and staggered grid layout managers and share one scratch array for
 * the per-span results.
 */
package com.alibaba.wireless.cybertron.protocol.multilayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.wireless.cybertron.component.list.NestedRecyclerView;
import com.alibaba.wireless.dpl.component.multilayer.HeaderLayout;

/**
 * RecycleView 伙伴，可以配合HeaderLayout工作
 */

public class PartnerRecyclerView extends NestedRecyclerView implements HeaderLayout.AppBarPartner {

    private static final String TAG = "PartnerRecyclerView";

    /**
     * Callbacks driven from onScrollStateChanged and onScrolled; all of them are skipped while no
     * listener is set.
     */
    public interface ListEventListener{
        
        /**
         * provide to cloumn view for load next page
         */
        public void onLoadNextPage();

        /**
         * 滑动的位移已经超过 trigger
         * @param offset 首个 item 的顶部偏移
         */
        public void onScrollAfterTriggerOffset(int offset);

        /**
         * 在trigger之前
         */
        public void onScrollBeforeTriggerOffset();


        /**
         * 当前滑动停止
         */
        public void onScrollStop();


        /**
         * 滑动开始
         */
        public void onScrollStart();

        /**
         * 滑动中
         */
        public void onScrolled();

        /**
         * 最后一个完整可见 item（扣除 header），如果是 header 类型，返回 -1
         */
        public void onLastVisibleItemPositionChanged(int lastVisibleItemPosition);
    }

    /**
     * The three standard constructors always enable the blank view; only the boolean constructor
     * lets the caller turn it off.
     */
    public PartnerRecyclerView(Context context){
        super(context);

        init(true);
    }

    public PartnerRecyclerView(Context context, AttributeSet attrs){
        super(context, attrs);

        init(true);
    }

    public PartnerRecyclerView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);

        init(true);
    }

    public PartnerRecyclerView(Context context, boolean usingBlank){
        super(context);

        init(usingBlank);
    }

    private void init(boolean usingBlank){
        this.mUsingBlank = usingBlank;
    }

    public View getBlankView(){
        return this.mBlankView;
    }

    /**
     * Does nothing when blank support is off or no blank view exists. A height of zero or less
     * becomes 1 pixel, so a request of 0 yields a height of 1. The layout params are only
     * reassigned when the height actually changes, which avoids a needless relayout.
     */
    public void setBlankHeight(int blankHeight){
        if (!mUsingBlank || mBlankView == null){
            return;
        }

        ViewGroup.LayoutParams layoutParams = mBlankView.getLayoutParams();
        int height = blankHeight > 0 ? blankHeight : 1;

        if (height == layoutParams.height){
            return;
        }

        layoutParams.height = height;
        mBlankView.setLayoutParams(layoutParams);
    }

    public void setBlankViewVisibility(int blankViewVisibility){
        if (!mUsingBlank){
            return;
        }

        if (mBlankView != null){
            mBlankView.setVisibility(blankViewVisibility);
        }
    }

    public boolean isScrolling(){
        return mIsScrolling;
    }

    public void setListEventListener(ListEventListener listEventListener){
        this.mListEventListener = listEventListener;
    }

    public void setPreRequestCellThreshold(int preRequestCellThreshold){
        this.mPreRequestCellThreshold = preRequestCellThreshold;
    }

    public void setTriggerScrollDistance(int triggerScrollDistance){
        this.mTriggerScrollDistance = triggerScrollDistance;
    }

    /**
     * Jumps without animation to position 0, then resets the partner header offset to 0 so the
     * header is fully shown again.
     */
    public void backToTop(){
        scrollToPosition(0);
        showHeader();
    }

    public void showHeader(){
        if (null != mPartner){
            mPartner.setOffset(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // The sum is reset on ACTION_DOWN here as well as in onTouchEvent. The intercept pass sees
        // the down event even when a child ends up handling the gesture, so each new gesture
        // starts from zero either way.
        if (MotionEventCompat.getActionMasked(e) == MotionEvent.ACTION_DOWN){
            mAccumulated = 0;
        }

        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (MotionEventCompat.getActionMasked(e)){
            case MotionEvent.ACTION_DOWN:
                mAccumulated = 0;
                mTouchRawX = e.getRawX();
                mTouchRawY = e.getRawY();

                break;
            case MotionEvent.ACTION_MOVE:
                mTouchRawX = e.getRawX();
                mTouchRawY = e.getRawY();
                break;
        }

        // Any exception thrown by the parent touch handling is swallowed, and the event is then
        // reported as not consumed.
        boolean result = false;
        try {
            result = super.onTouchEvent(e);
        }catch (Exception exception){
            result = false;
        }

        return result;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);

        // Read before the state checks, so that the idle branch tests the last completely visible
        // position at the moment scrolling stops.
        final int lastVisiblePosition = findCompletelyLastVisibleItemPosition();

        // 触发加载的条件(上划时)：
        //      1. 最后一个可视位置的position加上滚动后的缓存的position大于了总数且滚动停止
        //      2. 最后一个可视位置是所有的位置中的最后一个
        if (state == RecyclerView.SCROLL_STATE_DRAGGING) { //在滑动的时候就让headerLayout向上移动
            // Only a drag sets the scrolling flag. A settle that follows no drag, such as a
            // programmatic smooth scroll, notifies the partner but leaves isScrolling() false.
            mIsScrolling = true;
            if (null != mPartner){
                mPartner.onPartnerScrollStart();
            }

            if (mListEventListener != null){
                mListEventListener.onScrollStart();
            }
        }else if (state == RecyclerView.SCROLL_STATE_IDLE) {
            mIsScrolling = false;

            if (null != mPartner){
                // The partner receives the dy summed over the whole gesture and fling, and the sum
                // is then cleared for the next one.
                mPartner.onPartnerScrollEnd(mAccumulated);
            }

            mAccumulated = 0;
            // The next page is requested when lastVisible >= itemCount - threshold - 2. With 20
            // items and a threshold of 3, any last completely visible position of 15 or more
            // triggers it. With the default threshold of 0 the trigger point is 18.
            if (lastVisiblePosition >= getLayoutManager().getItemCount() - mPreRequestCellThreshold - 1 - 1) {
                if (mListEventListener != null){
                    mListEventListener.onLoadNextPage();
                }
            }

            if (mListEventListener != null){
                mListEventListener.onScrollStop();
            }
        }else if (state == RecyclerView.SCROLL_STATE_SETTLING){
            // Settling, for example after a drag turns into a fling, notifies only the partner,
            // not the list listener.
            if (null != mPartner){
                mPartner.onPartnerScrollStart();
            }
        }
    }

    /**
     * 获取全部累积的y轴偏移量数值
     */
    public int getTotalScrollOffset(){
        return mTotalScrollY;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);

        if (mListEventListener != null){
            mListEventListener.onScrolled();
        }


        // The running total never goes below 0. It is also forced to 0 once the list can no longer
        // scroll up, so small leftover dy values do not pile up at the top.
        mTotalScrollY += dy;
        if (mTotalScrollY <= 0){
            mTotalScrollY = 0;
        }else if(!canScrollVertically(-1)){
            // 滑到了顶部避免有很少量的垂直方向上的 dy 偏移
            mTotalScrollY = 0;
        }

        mAccumulated += dy;

        final int lastVisibleItemPositionChanged = findCompletelyLastVisibleItemPosition() < 0 ? -1 : findCompletelyLastVisibleItemPosition();
        // Integer.MAX_VALUE here means adapter position 0 is not the first attached child. The
        // partner receives that as false in its second argument.
        int offset = getLeadingItemOffset();
        if (mPartner != null){
            mPartner.onPartnerScrolled(dy, offset != Integer.MAX_VALUE, offset);
        }
        // With a trigger distance of 300, a first item whose top is at -120 counts as before the
        // trigger, and one at -350 counts as after. Once position 0 has scrolled away, the after
        // branch is taken and receives Integer.MAX_VALUE as the offset.
        if (offset != Integer.MAX_VALUE && offset >= -mTriggerScrollDistance){
            //trigger 之前
            if (mListEventListener != null){
                mListEventListener.onScrollBeforeTriggerOffset();
            }
        }else{
            if (mListEventListener != null){
                mListEventListener.onScrollAfterTriggerOffset(offset);
            }
        }

        if (mListEventListener != null) {
            RecyclerView.Adapter adapter = getAdapter();
            int totalCount = adapter.getItemCount();
            // With 1 header, 1 footer and 22 items, a last position of 21 (the footer) gives 19,
            // and position 5 gives 4. Results below -1 are clamped to -1.
            int visibleIndex = lastVisibleItemPositionChanged -  getHeaderViewsCount(); //需要扣除 headerlayout 的数目，作为可见的 position

            // Any position inside the footer range is reported as the last real item.
            if (lastVisibleItemPositionChanged >= totalCount - getFooterViewsCount()) {
                // 如果 lastVisibleItemPositionChanged 处于 footers 区域,
                // 那么看到的数值就是最后一个 item, 不需要扣减 footers 的数目
                visibleIndex = totalCount - getFooterViewsCount() - getHeaderViewsCount() - 1;
            }

            mListEventListener.onLastVisibleItemPositionChanged(
                    visibleIndex < -1 ? -1 : visibleIndex);
        }

        // 已滑到底部时停止滚动
        if (mFixPagingProblem && !canScrollVertically(1)) {
            stopScroll();
        }
    }

    public void getCurrentDisplayedPositions(int offset, SparseArrayCompat<Boolean> tmp){
        getCurrentDisplayedPositions(0, offset, tmp);
    }

    /**
     * Fills tmp with keys that are adapter positions minus the header count, for attached children
     * that overlap the window from top to bottom by more than their exposure height. Header and
     * footer positions are never added. Any earlier content of tmp is cleared first.
     */
    public void getCurrentDisplayedPositions(int top, int bottom, SparseArrayCompat<Boolean> tmp){
        tmp.clear();
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        int childCount = layoutManager.getChildCount();
        for (int i = 0; i < childCount; i++){
            View view = layoutManager.getChildAt(i);
            int viewPosition = layoutManager.getPosition(view);
            if (viewPosition < getHeaderViewsCount()
                    || viewPosition >= layoutManager.getItemCount() - getFooterViewsCount()){
                continue;
            }

            int viewPositionUniversal = viewPosition - getHeaderViewsCount();
            int vTop = view.getTop();
            int vBottom = view.getBottom();
            // 曝光高度
            float exposureHeight = view.getHeight() * mExposeFactor;

            // Take a view 200 tall with a factor of 0.5, so the exposure height is 100, and a
            // window from 0 to 1000. A view whose top is at 950 is skipped because 950 + 100 >=
            // 1000, while one at 850 is kept. With the default factor of 0 a view is kept whenever
            // it overlaps the window at all.
            if ((vTop + exposureHeight >= bottom) || (vBottom - exposureHeight <= top)){ //不在可见范围内
                continue;
            }

            tmp.put(viewPositionUniversal, true);
        }
    }

    /**
     * 设置曝光高度因子
     *
     * @param exposeFactor 0~1
     */
    public void setExposeFactor(float exposeFactor) {
        mExposeFactor = exposeFactor;
    }

    /**
     * 展示完整的第一个。
     */
    public int findFirstCompletelyVisibleItemPosition() {

        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] firstVisibleItemPositions;
            StaggeredGridLayoutManager staggeredGridLayoutManager = ((StaggeredGridLayoutManager) layoutManager);
            int spanCount = staggeredGridLayoutManager.getSpanCount();
            // The shared scratch array is reused only when the span count is strictly smaller than
            // its length. Otherwise it is replaced by a new array sized to the span count, and the
            // result is read back from the return value.
            firstVisibleItemPositions = spanCount < mTmpArray.length ? mTmpArray : (mTmpArray = new int[spanCount]);
            firstVisibleItemPositions = staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(firstVisibleItemPositions);
            int firstVisiblePos = RecyclerView.NO_POSITION;
            int tmp = Integer.MAX_VALUE;
            if (firstVisibleItemPositions != null && firstVisibleItemPositions.length > 0) {
                // The smallest valid position across the spans wins, and NO_POSITION entries are
                // ignored. For spans reporting [7, -1, 5] the result is 5. If every span reports
                // NO_POSITION, the result is NO_POSITION.
                for (int pos : firstVisibleItemPositions) {
                    if (pos != RecyclerView.NO_POSITION && pos < tmp) {
                        tmp = pos;
                    }
                }
                firstVisiblePos = tmp != Integer.MAX_VALUE ? tmp : firstVisiblePos;
            }
            return firstVisiblePos;
        }

        // Any other layout manager, or none at all, yields NO_POSITION.
        return RecyclerView.NO_POSITION;
    }

    /**
     * 展示部分的第一个
     */
    public int findFirstPartlyVisibleItemPosition(){
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] firstVisibleItemPositions;
            StaggeredGridLayoutManager staggeredGridLayoutManager = ((StaggeredGridLayoutManager) layoutManager);
            int spanCount = staggeredGridLayoutManager.getSpanCount();
            firstVisibleItemPositions = spanCount < mTmpArray.length ? mTmpArray : (mTmpArray = new int[spanCount]);
            firstVisibleItemPositions = staggeredGridLayoutManager.findFirstVisibleItemPositions(firstVisibleItemPositions);
            int firstVisiblePos = RecyclerView.NO_POSITION;
            int tmp = Integer.MAX_VALUE;
            if (firstVisibleItemPositions != null && firstVisibleItemPositions.length > 0) {
                for (int pos : firstVisibleItemPositions) {
                    if (pos != RecyclerView.NO_POSITION && pos < tmp) {
                        tmp = pos;
                    }
                }
                firstVisiblePos = tmp != Integer.MAX_VALUE ? tmp : firstVisiblePos;
            }
            return firstVisiblePos;
        }

        return RecyclerView.NO_POSITION;
    }

    /**
     * 展示完整的最后一个
     */
    public int findCompletelyLastVisibleItemPosition(){
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastVisibleItemPositions;
            StaggeredGridLayoutManager staggeredGridLayoutManager = ((StaggeredGridLayoutManager) layoutManager);
            int spanCount = staggeredGridLayoutManager.getSpanCount();
            lastVisibleItemPositions = spanCount < mTmpArray.length ? mTmpArray : (mTmpArray = new int[spanCount]);
            lastVisibleItemPositions = staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(lastVisibleItemPositions);
            int tmp = Integer.MIN_VALUE;
            int lastVisiblePos= RecyclerView.NO_POSITION;
            if (lastVisibleItemPositions != null && lastVisibleItemPositions.length > 0){
                // Mirrors the first-position search but keeps the largest valid position. For
                // spans reporting [7, -1, 5] the result is 7.
                for (int pos : lastVisibleItemPositions){

                    if (pos != RecyclerView.NO_POSITION && pos > tmp){
                        tmp = pos;
                    }
                }

                lastVisiblePos = tmp != Integer.MIN_VALUE ? tmp : lastVisiblePos;
            }
            return lastVisiblePos;
        }

        return RecyclerView.NO_POSITION;
    }

    /**
     * 最后一个部分可见，注意和 {@link PartnerRecyclerView#findCompletelyLastVisibleItemPosition()}的区别
     */
    public int findPartlyLastVisibleItemPosition(){
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastVisibleItemPositions;
            StaggeredGridLayoutManager staggeredGridLayoutManager = ((StaggeredGridLayoutManager) layoutManager);
            int spanCount = staggeredGridLayoutManager.getSpanCount();
            lastVisibleItemPositions = spanCount < mTmpArray.length ? mTmpArray : (mTmpArray = new int[spanCount]);
            lastVisibleItemPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(lastVisibleItemPositions);
            int tmp = Integer.MIN_VALUE;
            int lastVisiblePos= RecyclerView.NO_POSITION;
            if (lastVisibleItemPositions != null && lastVisibleItemPositions.length > 0){
                // Same maximum-over-spans rule, applied to partly visible positions.
                for (int pos : lastVisibleItemPositions){

                    if (pos != RecyclerView.NO_POSITION && pos > tmp){
                        tmp = pos;
                    }
                }

                lastVisiblePos = tmp != Integer.MIN_VALUE ? tmp : lastVisiblePos;
            }
            return lastVisiblePos;
        }

        return RecyclerView.NO_POSITION;
    }

    @Override
    public int getLeadingItemOffset() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return Integer.MAX_VALUE;
        }
        View topView = layoutManager.getChildAt(0);
        if (topView == null) {
            return Integer.MAX_VALUE;
        }
        
        if (layoutManager.getPosition(topView) != 0){
            return Integer.MAX_VALUE;
        }

        return topView.getTop();
    }

    @Override
    public int getBottomItemOffset() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return Integer.MAX_VALUE;
        }
        int endIndex = layoutManager.getChildCount();
        if (endIndex == 0) {
            return Integer.MAX_VALUE;
        }
        View lastView = layoutManager.getChildAt(endIndex - 1);
        if (lastView == null) {
            return Integer.MAX_VALUE;
        }
        if (layoutManager.getPosition(lastView) != getAdapter().getItemCount() - 1){
            return Integer.MAX_VALUE;
        }

        return lastView.getBottom() - getHeight();
    }

    @Override
    public HeaderLayout getPartner() {
        return mPartner;
    }

    @Override
    public boolean canHeaderDrag() {
        return true;//默认是允许拖动的
    }

    @Override
    public void setPartner(HeaderLayout partner) {
        this.mPartner = partner;
    }

    public int getBlankHeight(){
        return mBlankView == null ? 0 : mBlankView.getHeight();
    }

    public int getBlankVisibility(){
        if (mBlankView == null){
            return GONE;
        }
        return mBlankView.getVisibility();
    }

    /**
     * 只在第一次调用时生效
     */
    public void setFixPagingProblem(boolean fixPagingProblem){

        // The configured flag latches on the first call whatever the value passed. A first call
        // with false therefore keeps the fix off permanently.
        if (mFixConfiged) {
            return;
        }

        mFixConfiged = true;
        mFixPagingProblem = fixPagingProblem;
    }

    public DefaultItemAnimator setDefaultAnimator(){
        // After each item move animation finishes, onScrollChanged is called with unchanged scroll
        // coordinates. Any handling in onScrollChanged then runs even though the list itself did
        // not scroll.
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator(){
            @Override
            public void onMoveFinished(RecyclerView.ViewHolder item) {
                super.onMoveFinished(item);
                PartnerRecyclerView.this.onScrollChanged(
                        PartnerRecyclerView.this.getScrollX(),
                        PartnerRecyclerView.this.getScrollY(),
                        PartnerRecyclerView.this.getScrollX(),
                        PartnerRecyclerView.this.getScrollY());
            }
        };

        setItemAnimator(defaultItemAnimator);

        return defaultItemAnimator;
    }


    private ListEventListener mListEventListener;


    private boolean mUsingBlank;
    private HeaderLayout mPartner;
    private View mBlankView;
    private float mTouchRawY;
    private float mTouchRawX;

    /**
     * Running vertical scroll distance, clamped at 0 and reset when the top is reached; exposed
     * through getTotalScrollOffset.
     */
    private int mTotalScrollY;
    /**
     * Sum of dy since the last ACTION_DOWN or the last idle state; passed to the partner when
     * scrolling ends.
     */
    private int mAccumulated = 0;
    private boolean mIsScrolling = false;
    /**
     * Distance in pixels that the first item's top may move above 0 before the listener is
     * switched to the after-trigger callback. The default of 0 switches as soon as the top goes
     * negative.
     */
    private int mTriggerScrollDistance;
    /**
     * Scratch array for the staggered per-span positions, shared by all four find methods.
     */
    private int[] mTmpArray = new int[2];
    private int mPreRequestCellThreshold = 0;

    /**修复需要的Flag 列表开始**/
    //是否应用了瀑布流滑动修复
    private boolean mFixPagingProblem = false;
    private boolean mFixConfiged = false;
    //修复需要的Flag 列表结束
    private boolean mIsTabOut = false;

    /**
     * Multiplier applied to the vertical fling velocity only. A factor of 0.5 turns a velocity of
     * 4000 into 2000, truncated to an int.
     */
    private float mFlingFactor = 1;
    /**
     * Fraction of a child's height that must lie inside the window for
     * getCurrentDisplayedPositions to count it.
     */
    private float mExposeFactor = 0;
    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling(velocityX, (int) (velocityY * mFlingFactor));
    }

    public void setFlingFactor(float factor){
        mFlingFactor = factor;
    }
}
