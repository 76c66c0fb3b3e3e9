/*
 * Keeps a copy of the home navigator docked at the top of the screen while a RecyclerView scrolls
 * under it. The constructor hooks a scroll listener onto the list and clones the target navigator.
 * initFakeTarget then has to attach that clone before the first scroll, because handleScroll uses
 * the attached view directly. On each scroll, the target's top on screen is compared with the
 * status bar height. That comparison decides whether the real search bar or the clone is shown,
 * and how far the clone's search box shrinks. Idle scroll states pass the summed distance to every
 * registered static callback, and the validate methods keep clone and target in step.
 */
package com.alibaba.wireless.home.homepage;

import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.home.component.navigator.data.NavigatorPOJO;
import com.alibaba.wireless.home.event.NavigatorDataEvent;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.home.event.WWPositionChangeEvent;
import com.alibaba.wireless.widget.title.BaseHomeNavigatorView;
import com.alibaba.wireless.widget.title.HomeNavigatorViewNoHotWordBar;
import com.alibaba.wireless.widget.title.SearchNavigator;

import java.util.ArrayList;

/**
 * navigator的动画管理
 * 
 */
public class NavigatorBarAnimationManager {

    /**
     * Receives the summed vertical scroll distance each time the list comes to rest.
     */
    public static interface CallBack {
        public void onCallBack(int distance);
    }

    /**
     * Static, so it is shared by every instance and outlives any one of them. ArrayList allows the
     * same callback to be added twice and called twice, and entries stay until removeCallBack is
     * called.
     */
    private static ArrayList<CallBack> mCallBack = new ArrayList<CallBack>();

    public static void addCallBack(CallBack callBack) {
        mCallBack.add(callBack);
    }

    public static void removeCallBack(CallBack callBack) {
        mCallBack.remove(callBack);
    }

    /**
     * navigatorbarheight is the scroll span over which the docked search box goes from full size
     * to fully shrunk.
     */
    public NavigatorBarAnimationManager(RecyclerView recyclerView, int navigatorbarheight, BaseHomeNavigatorView target) {
        recyclerView.addOnScrollListener(scrollListener);
        mStatusBarHeight = DisplayUtil.getStatusBarHeight();
        mBarHeight = navigatorbarheight;
        mTargetHomeNavigator = target;
        // 创建假的导航条
        mFakeHomeNavigator = mTargetHomeNavigator.newAnotherInstance();

    }

    /**
     * Builds the visible clone and adds it to viewGroup. Searches in the clone report their
     * clicks, and the clone gets its own atmosphere manager, which validateFakeData later uses. On
     * notched screens the clone is wrapped in a FrameLayout under a spacer as tall as the status
     * bar. Otherwise the clone itself is added.
     */
    public void initFakeTarget(ViewGroup viewGroup) {
        mFakeHomeNavigator.setmSearchClick(new SearchNavigator.OnSearchClickListener() {
            @Override
            public void onSearchClick(JSONObject config) {
                ClickHelper.clickComponent("home_search_hot_a_word_click", config);
            }
        });

        mFakeHomeNavigator.toDockStatus();
        fakeAtmosphereManager = new SearchViewAtmosphereManager(viewGroup.getContext(), mFakeHomeNavigator);

        if (NotchUtils.hasNotch(viewGroup.getContext())) {
            FrameLayout mFakeRoot = new FrameLayout(viewGroup.getContext());
            mStatusView = new View(viewGroup.getContext());
            mStatusView.setBackgroundColor(Color.TRANSPARENT);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mStatusBarHeight);
            mFakeRoot.addView(mStatusView, layoutParams);
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            mFakeRoot.addView(mFakeHomeNavigator, layoutParams);
            LinearLayout.LayoutParams lays = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Pushes the clone's search row below the spacer so that it does not sit under the
            // notch.
            lays.topMargin = mStatusBarHeight;
            mFakeHomeNavigator.getSearchNavigator().setLayoutParams(lays);
            mFakeTarget = mFakeRoot;
        } else {
            mFakeTarget = mFakeHomeNavigator;
        }
        viewGroup.addView(mFakeTarget);
    }

    private int mStatusBarHeight;
    private int mBarHeight;
    private int mCurrentTop;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Callbacks fire only on the idle state, so they see one total per scroll gesture
            // rather than one per frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (mCallBack != null) {
                    for (int i = 0; i < mCallBack.size(); i++) {
                        if (mCallBack.get(i) != null) {
                            mCallBack.get(i).onCallBack(mDistance);
                        }
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Signed running total since construction or the last reset: scrolling back up lowers
            // it and can take it below zero.
            mDistance += dy;
            handleScroll();
        }
    };

    private int mDistance;

    private BaseHomeNavigatorView mTargetHomeNavigator;// 主的Navigator

    private BaseHomeNavigatorView mFakeHomeNavigator;// 假的Navigator

    private View mFakeTarget;// 最终的假的Navigator

    private View mStatusView;// 刘海专用

    private SearchViewAtmosphereManager fakeAtmosphereManager;// 主题管理

    /**
     * Reads where the target sits on screen, then shows or hides the clone. While the clone is
     * visible, it scales the clone's search box and background to match how far the target has
     * moved past the status bar.
     */
    private void handleScroll() {
        if (mTargetHomeNavigator == null) {
            return;
        }
        boolean isTranslateOut = false;
        int[] pLeftTopPoint = new int[2];
        int[] cLeftTopPoint = new int[2];
        mTargetHomeNavigator.getLocationOnScreen(pLeftTopPoint);
        mTargetHomeNavigator.findViewById(R.id.widget_navigator_hotwords_container).getLocationOnScreen(cLeftTopPoint);
        int ptop = pLeftTopPoint[1];
        int ctop = cLeftTopPoint[1];
        // When the navigator and its hot-word container both report a top of 0, the bar is treated
        // as fully scrolled out, and the shrink is forced to the maximum below.
        if (ptop == ctop && ptop == 0) {
            isTranslateOut = true;
        }
        mCurrentTop = ptop;
        boolean isFakeNeedShow = false;
        // The clone appears once the target's top reaches the bottom of the status bar. For
        // example, with a status bar of 60 px, a top of 80 keeps the real bar and a top of 40
        // shows the clone.
        if (mCurrentTop <= mStatusBarHeight) {
            isFakeNeedShow = true;
        } else {
            isFakeNeedShow = false;
        }
        mFakeTarget.setVisibility(isFakeNeedShow ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE, so the real search bar keeps its space and the list layout
        // does not jump.
        mTargetHomeNavigator.getSearchNavigator().setVisibility(isFakeNeedShow ? View.INVISIBLE : View.VISIBLE);
        if (mStatusView != null) {
            // On notched screens the spacer turns white behind the status bar only while the clone
            // is shown.
            mStatusView.setBackgroundColor(isFakeNeedShow ? Color.WHITE : Color.TRANSPARENT);
        }
        if (isFakeNeedShow) {
            int i = 0;
            if (isTranslateOut) {
                i = mBarHeight;
            } else {
                // i is how far the target has passed the status bar. For example, status bar 60
                // and top 20 give i = 40, and with mBarHeight 100 the rate below is 0.4.
                i = mStatusBarHeight - mCurrentTop;
            }
            ViewGroup searchNavigatorCenter = (ViewGroup) mFakeTarget.findViewById(R.id.search_navigator_center);
            AlibabaImageView mBackgroundView = (AlibabaImageView) mFakeTarget.findViewById(R.id.widget_navigator_background);
            if (searchNavigatorCenter != null) {
                ViewGroup.LayoutParams layoutParams = searchNavigatorCenter.getLayoutParams();
                if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {

                    // Each size is interpolated linearly from its normal value to its docked
                    // value, and the rate is capped at 1. At rate 0.5 and one pixel per dp, the
                    // height is 40 - round(8 * 0.5) = 36, the top margin is 15 - round(6 * 0.5) =
                    // 12 and the bottom margin is 11 - round(4 * 0.5) = 9.
                    float rate = (float) i / (float) mBarHeight;// 百分比
                    rate = Math.min(rate, 1);

                    int normalHeight = DisplayUtil.dipToPixel(40);
                    int dockHeight = DisplayUtil.dipToPixel(32);

                    int targetHeight = normalHeight - Math.round((normalHeight - dockHeight) * rate);

                    int normalMarginTop = DisplayUtil.dipToPixel(15);
                    int normalMarginBottom = DisplayUtil.dipToPixel(11);

                    int dockMarginTop = DisplayUtil.dipToPixel(9);
                    int dockMarginBottom = DisplayUtil.dipToPixel(7);

                    int targetMarginTop = normalMarginTop - Math.round((normalMarginTop - dockMarginTop) * rate);
                    int targetMarginBottom = normalMarginBottom - Math.round((normalMarginBottom - dockMarginBottom) * rate);

                    layoutParams.height = targetHeight;
                    ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = targetMarginTop;
                    ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = targetMarginBottom;
                    // Uses the background view without a null check, so the clone's layout must
                    // contain widget_navigator_background whenever it contains
                    // search_navigator_center.
                    ViewGroup.LayoutParams backLayoutParams = mBackgroundView.getLayoutParams();
                    if (backLayoutParams != null) {
                        // The background spans the box and both margins, plus the spacer on
                        // notched screens. At rate 1 and one pixel per dp this is 32 + 9 + 7 = 48
                        // before the spacer.
                        int backHeight = targetHeight + targetMarginTop + targetMarginBottom;
                        if (mStatusView != null) {
                            backHeight += mStatusView.getHeight();
                        }
                        backLayoutParams.height = backHeight;
                        mBackgroundView.setLayoutParams(backLayoutParams);
                    }
                    // The box's layout params were changed in place rather than through
                    // setLayoutParams, so a layout pass is requested on its parent.
                    searchNavigatorCenter.getParent().requestLayout();
                }
            }
        }
    }

    /**
     * Points the manager at a new target and bar height and restarts the distance count. It also
     * carries over the WW icon position kept on the clone's tag, so the new target matches the
     * clone.
     */
    public void reset(int navigatorbarheight, BaseHomeNavigatorView target) {
        mBarHeight = navigatorbarheight;
        mTargetHomeNavigator = target;
        mDistance = 0;
        if (mFakeHomeNavigator != null) {
            Object tag = mFakeHomeNavigator.getTag(R.id.search_navigator);
            if (tag != null) {
                // The tag holds the Boolean set by validateFakeWWPosition, and converting it
                // through toString and valueOf gives back the same value.
                mTargetHomeNavigator.initWWIcon(Boolean.valueOf(tag.toString()));
            }
        }
    }

    public void validateFakeWWPosition(WWPositionChangeEvent event) {
        // A null event counts as not at the top.
        boolean atTop = event != null && event.isWwAtTop();
        mFakeHomeNavigator.initWWIcon(atTop);
        // The position is stored on the clone so that reset can apply it to a later target.
        mFakeHomeNavigator.setTag(R.id.search_navigator, Boolean.valueOf(atTop));
        if (mTargetHomeNavigator != null) {
            mTargetHomeNavigator.initWWIcon(atTop);
        }
    }

    /**
     * Pushes new navigator data into the clone and then reapplies the clone's theme. The theme
     * step needs the atmosphere manager, which initFakeTarget creates.
     */
    public void validateFakeData(NavigatorDataEvent event) {
        NavigatorPOJO pojo = event.getPojo();
        if (pojo != null && mFakeHomeNavigator != null) {
            if (pojo.config != null) {
                // The search item is copied into the config first, so that setConfig receives it
                // as part of the config.
                pojo.config.searchItem = pojo.getSearchItem();
                mFakeHomeNavigator.setConfig(pojo.config);
            }
            if (mFakeHomeNavigator != null) {
                mFakeHomeNavigator.setSpmc(event.getSpmc());
                // Only the no-hot-word-bar variant gets the hot-word list, and its animator is
                // stopped right after.
                if (mFakeHomeNavigator instanceof HomeNavigatorViewNoHotWordBar) {
                    ((HomeNavigatorViewNoHotWordBar)mFakeHomeNavigator).setHotWords(pojo.list);
                    ((HomeNavigatorViewNoHotWordBar)mFakeHomeNavigator).stopAnimator();
                }
            }
            fakeAtmosphereManager.setFakeTheme();
        }
    }
}
