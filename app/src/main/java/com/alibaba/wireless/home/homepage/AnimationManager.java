/*
 * Drives the home page's header effects from the feed list's scroll callbacks. The scroll listener
 * adds each vertical delta to a running offset, which fades the search, recommend and divider
 * backgrounds and toggles the scan state. After each callback it asks HeaderStickAnimation for a
 * stick value, and onStick cross-fades the search bar with the recommend view. initNavigatorView
 * must run before reset or onPullDistance, and setStickPosition tells the stick computation which
 * list position to track.
 */
package com.alibaba.wireless.home.homepage;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.anim.AlphaAnimation;
import com.alibaba.wireless.home.anim.HeaderStickAnimation;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.title.HomeNavigatorView;

/**
 * 首页动画
 */
public class AnimationManager {

    private HomeNavigatorView mHomeNavigatorView;
    private View mSearchView;
    private View mDivider;
    private V7HomeFragment mHomeFragment;
    private View recommendView;

    /**
     * Set from screen width in the constructor; limit is derived from it on the first scroll.
     */
    private int targetHeight; //目标高度
    /**
     * Zero means "not yet computed", so the navigator height is read lazily once it has been laid
     * out.
     */
    private int limit; // 动画开始位置
    /**
     * Running sum of the negated scroll deltas, so it is negative after scrolling down; reset puts
     * it back to 0.
     */
    private int offset; // 动画偏移量
    private int targetOffset; // 偏移量目的地；

    /**
     * -1 until setStickPosition is called; it is passed unchanged to
     * HeaderStickAnimation.computeStick.
     */
    private int stickPosition = -1;
    /**
     * Length of the cross-fade window in onStick, in pixels; 48dp is 144px at density 3.
     */
    private int maxOffset = DisplayUtil.dipToPixel(48);

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public AnimationManager(V7HomeFragment fragment){
        mHomeFragment = fragment;
        // For example, a 1080px-wide screen gives (int)(1080 * 0.4613) = 498px.
        targetHeight = (int) (DisplayUtil.getScreenWidth() * 0.4613);
        targetOffset = DisplayUtil.dipToPixel(10);
    }

    public RecyclerView.OnScrollListener getScrollListener() {
        return scrollListener;
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // A zero vertical delta is treated as a chance to check whether the list is back at
            // its first item, rather than as movement.
            if (dy == 0) {
                checkAtTop(recyclerView);
            } else {
                onScroll(dy);
            }
            // The stick value is recomputed on every callback, including zero-delta ones, so the
            // cross-fade follows layout changes too.
            int stick = HeaderStickAnimation.computeStick(recyclerView, stickPosition);
            onStick(stick);
        }
    };

    /**
     * Requires initNavigatorView to be called first, since its views are dereferenced without null
     * checks; recommendView is skipped while it is not set.
     */
    public void reset() {
        offset = 0;
        mHomeNavigatorView.setTranslationY(0);

        if (mSearchView.getBackground() != null) {
            mSearchView.getBackground().mutate().setAlpha(0);
        }

        if (recommendView != null && recommendView.getBackground() != null) {
            recommendView.getBackground().mutate().setAlpha(0);
        }

        if (mDivider.getBackground() != null) {
            mDivider.getBackground().mutate().setAlpha(0);
        }

    }

    public void onScroll(int dy) {

        if(mHomeNavigatorView == null){
            return;
        }

        if (limit == 0) {
            // Computed only once; if the navigator has not been measured yet, getHeight is 0 and
            // limit equals targetHeight.
            limit = targetHeight - mHomeNavigatorView.getHeight();
        }

        offset -= dy;

        // With limit 400 and targetOffset 30, the scan state turns on once the total scroll passes
        // 370px and turns off again below it.
        if (-offset > limit - targetOffset) {
            mHomeNavigatorView.getSearchNavigator().updateScanState(true);
        } else {
            mHomeNavigatorView.getSearchNavigator().updateScanState(false);
        }
        AlphaAnimation.startAnimation(mSearchView, offset, limit);
        if (recommendView != null) {
            AlphaAnimation.startAnimation(recommendView, offset, limit);
        }
        AlphaAnimation.startAnimation(mDivider, offset, limit);
    }

    /**
     * 搜索栏模块切换及吸附动画
     */
    public void onStick(int stick) {

        // Cross-fading needs both views, so nothing happens until recommendView is non-null.
        if(mHomeNavigatorView == null || recommendView == null){
            return;
        }

        // This value leaves both views exactly as they were.
        if(stick == -1000000){
            return;
        }else if(stick == -2000000){
            //只有搜索栏显示时的状态
            mSearchView.setAlpha(1);
            recommendView.setVisibility(View.GONE);
            recommendView.setAlpha(0);
            return;

        }else{
            recommendView.setVisibility(View.VISIBLE);
        }

        if(stick == -3000000){
            //只有推荐区显示时的状态
            mSearchView.setAlpha(0);
            recommendView.setAlpha(1);
            return;
        }

        //搜索与推荐区都有显示的情况下，要做切换动画
        int top = stick + DisplayUtil.dipToPixel(2);

        if(top < 0){
            //推荐模块固定在顶部，搜索与推荐区域动画完成
            mSearchView.setAlpha(0);
            recommendView.setAlpha(1);
            return;
        }

        if(top > maxOffset){
            //搜索模块固定在顶部，搜索与推荐区域动画未开始
            mSearchView.setAlpha(1);
            recommendView.setVisibility(View.GONE);
            recommendView.setAlpha(0);
            return;
        }

        //搜索区域从底部进入到顶部过程中
        int showTopValue = maxOffset - top;

        if(showTopValue < 0){
            showTopValue = 0;
        }else if(showTopValue > maxOffset){
            showTopValue = maxOffset;
        }

        float alpha = (showTopValue + 0f) / maxOffset;

        mSearchView.setAlpha(1 - alpha);
        recommendView.setAlpha(alpha);

    }

    public void initNavigatorView(HomeNavigatorView homeNavigatorView){
        mHomeNavigatorView = homeNavigatorView;
        mSearchView = mHomeNavigatorView.getSearchNavigator();
        mDivider = mHomeNavigatorView.getDividerView();
    }

    /**
     * 设置吸顶位置
     */
    public void setStickPosition(int position){
        stickPosition = position;
    }

    /**
     * mHomeNavigatorView is dereferenced directly, so initNavigatorView must have been called
     * first.
     */
    public void onPullDistance(int distance){
        mHomeNavigatorView.setTranslationY(distance);
    }

    private void checkAtTop(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only linear layouts can report the first visible position, so other layout managers
        // never trigger a reset.
        if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            if (firstVisibleItemPosition == 0) {
                // Being at item 0 with no movement restores the header to its unscrolled state and
                // clears the scan state.
                reset();
                if(mHomeNavigatorView != null){
                    mHomeNavigatorView.getSearchNavigator().updateScanState(false);
                }
            }
        }
    }

}
