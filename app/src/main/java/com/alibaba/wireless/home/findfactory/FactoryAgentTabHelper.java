/*
 * Links the home screen layout to the tab at ViewPager2 page 1 and to events from H5 pages.
 * onTabSelected hides the keyboard and re-anchors the pager to the parent top. It also hides or
 * shows the navigator bar, shrinking or growing the header by the bar's measured height, and sends
 * the position to JS. Two EventBus subscribers share one 200 ms debounce timestamp; they toggle
 * the tab row and animate the header between 0 and a cached full height, reporting start and end
 * phases to JS. The constructor registers with EventBus, so onDestroy must be called to unregister
 * and cancel any running animation.
 */
package com.alibaba.wireless.home.findfactory;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import logging.AppLogger;

import com.alibaba.wireless.R;
import com.alibaba.wireless.home.event.FactoryAgentTabBackEvent;
import com.alibaba.wireless.home.event.FactoryH5ScrollEvent;
import com.alibaba.wireless.home.event.SearchBarVisibilityEvent;
import com.alibaba.wireless.home.newb.v2.view.V11HomeHeaderView2BV2;
import com.alibaba.wireless.home.utils.DisplayHelperUtils;
import com.alibaba.wireless.home.v10.view.V11HomeHeaderView;
import com.alibaba.wireless.util.DensityUtil2;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 找工厂Tab 联动管理器
 *
 * 职责：
 * 1. 切换到找工厂Tab → 隐藏导航栏 + viewpager 铺满
 * 2. 切回其他Tab → 恢复导航栏和 viewpager 状态
 * 3. H5 通过事件切换 tab_container 及 header 显隐
 */
public class FactoryAgentTabHelper {

    private static final String TAG = "FactoryAgentTabHelper";

    /**
     * Page index of the factory tab; only this position triggers the overlay layout and the hidden
     * navigator bar.
     */
    private static final int FACTORY_TAB_POSITION = 1;
    private static final long FACTORY_AGENT_SWITCH_DEBOUNCE_MS = 200L;

    private final View rootView;
    private final ViewPager2 viewPager;
    private final View navigatorBar;

    /**
     * Starts true because the bar is assumed visible at construction, so the first switch away
     * from the factory tab is a no-op for the bar.
     */
    private boolean isNavigatorBarVisible = true;
    /** viewPager 是否已设置为约束链顶起（找工厂Tab） */
    private boolean isViewPagerOverlay = false;
    /** header 是否已隐藏（tab_container 隐藏） */
    private boolean isHeaderHidden = false;
    /** 导航栏高度（像素），用于显隐导航栏时调整 header 高度 */
    private final int searchBarHeightPx;

    /** header 高度动画器，用于平滑展开/折叠 */
    private ValueAnimator headerAnimator;
    /** 缓存原始 header 高度，避免重复计算 */
    private Integer originalHeaderHeightCache;
    /**
     * Shared by both H5 events, so a hide request within 200 ms of an accepted show is also
     * rejected. SystemClock.elapsedRealtime counts from boot, so the first event passes.
     */
    private long lastFactoryAgentSwitchTime = 0L;

    public FactoryAgentTabHelper(View rootView, ViewPager2 viewPager, View navigatorBar) {
        this.rootView = rootView;
        this.viewPager = viewPager;
        this.navigatorBar = navigatorBar;
        // Measured once here, before the bar may have been laid out; later height changes of the
        // bar are not picked up.
        this.searchBarHeightPx = measureSearchBarHeight(navigatorBar);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    // ==================== 生命周期回调 ====================

    public void onTabSelected(int position) {
        // When the feature is off, no layout change is made and H5 is not notified.
        if (!FactoryAgentConfig.isEnabled()) {
            return;
        }
        // 切换 tab 时取消键盘
        hideKeyboard();

        // Runs before the bar is toggled so the pager's anchor is already final when the header
        // height changes.
        applyViewPagerOverlay(position == FACTORY_TAB_POSITION);
        if (position == FACTORY_TAB_POSITION) {
            hideNavigatorBar();
        } else {
            showNavigatorBar();
        }
        // Sent on every selection, including repeated selections of the same page, because the
        // overlay and bar steps guard themselves but this call does not.
        notifyH5Reset(position);
    }

    /**
     * 释放动画和 EventBus 注册
     */
    public void onDestroy() {
        if (headerAnimator != null) {
            headerAnimator.cancel();
            headerAnimator = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    // ==================== 内部实现 ====================

    /**
     * 应用顶部浮层状态。
     * - 找工厂Tab：viewPager 顶部锚定 parent 顶部，header_container 提升层级
     * - 其它Tab：撤销上述变化
     */
    private void applyViewPagerOverlay(boolean overlay) {
        // The flag makes repeated calls with the same value free, so layout params are not reset
        // on every tab change.
        if (isViewPagerOverlay == overlay || viewPager == null) {
            return;
        }
        // 修改 viewPager 的约束链锚点
        ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
        // Constraint fields only exist on ConstraintLayout params; any other parent leaves the
        // layout and the flag unchanged.
        if (!(lp instanceof androidx.constraintlayout.widget.ConstraintLayout.LayoutParams)) {
            return;
        }
        androidx.constraintlayout.widget.ConstraintLayout.LayoutParams clp =
                (androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) lp;
        if (overlay) {
            // 顶部锚点指向 parent 顶部，使 viewPager 从 header 上方开始
            clp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            clp.topToBottom = ConstraintLayout.LayoutParams.UNSET;
        } else {
            clp.topToTop = ConstraintLayout.LayoutParams.UNSET;
            clp.topToBottom = R.id.header_container;
        }
        // Setting the params back requests a new layout pass so the changed anchor takes effect.
        viewPager.setLayoutParams(clp);

        // 提升 header 层级，使其盖在 viewPager 之上
        View header = rootView != null ? rootView.findViewById(R.id.header_container) : null;
        if (header != null) {
            // Elevation of 1 dp puts the header above the pager that now starts under it; 0
            // restores normal drawing order.
            header.setElevation(overlay ? DensityUtil2.dp2px(1.0F) : 0);
        }

        isViewPagerOverlay = overlay;
        AppLogger.d(TAG, "applyViewPagerOverlay: overlay=" + overlay);
    }

    /**
     * 隐藏导航栏区域，并同步收缩 header 高度
     */
    private void hideNavigatorBar() {
        if (!isNavigatorBarVisible) {
            return;
        }
        // The flag flips before any view work, so a second call returns early even if the bar view
        // is null.
        isNavigatorBarVisible = false;
        if (navigatorBar != null) {
            navigatorBar.setVisibility(View.GONE);
        }
        // 同步收缩 header 高度，避免空白留白
        adjustHeaderHeight(-searchBarHeightPx);
        // 通知搜索栏隐藏
        EventBus.getDefault().post(new SearchBarVisibilityEvent(false));
    }

    /**
     * 显示导航栏区域，并同步展开 header 高度
     */
    private void showNavigatorBar() {
        if (isNavigatorBarVisible) {
            return;
        }
        isNavigatorBarVisible = true;
        if (navigatorBar != null) {
            navigatorBar.setVisibility(View.VISIBLE);
        }
        // 同步展开 header 高度
        adjustHeaderHeight(searchBarHeightPx);
        // 通知搜索栏显示
        EventBus.getDefault().post(new SearchBarVisibilityEvent(true));
    }

    /**
     * 调整 header 高度（正数扩展，负数收缩）
     */
    private void adjustHeaderHeight(int deltaPx) {
        if (rootView == null) {
            return;
        }
        View headerContainer = rootView.findViewById(R.id.home_v11_frag_header);
        if (headerContainer != null && headerContainer.getLayoutParams() != null) {
            ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
            // Adds the signed delta to the current height. Hide followed by show cancels out: for
            // example 300 − 56 = 244, then 244 + 56 = 300.
            lp.height += deltaPx;
            headerContainer.setLayoutParams(lp);
        }
        // 同步更新 header 视图记录的高度
        if (headerContainer instanceof V11HomeHeaderView2BV2) {
            ((V11HomeHeaderView2BV2) headerContainer).mDefaultMaxHeight += deltaPx;
            // This is a class-level field, so every instance of the header class sees the changed
            // value, not just this view.
            V11HomeHeaderView2BV2.height += deltaPx;
        } else if (headerContainer instanceof V11HomeHeaderView) {
            V11HomeHeaderView.height += deltaPx;
        }
    }

    private void hideFactoryAgentTab() {
        if (!isHeaderHidden) {
            return;
        }
        // Despite the method name, this path restores the tab row and expands the header to full
        // height; it runs for FactoryAgentTabBackEvent.
        isHeaderHidden = false;
        // 恢复显示 tab_container
        View tabContainer = rootView != null ? rootView.findViewById(R.id.rv_home_tab) : null;
        if (tabContainer != null) {
            tabContainer.setVisibility(View.VISIBLE);
        }
        // 动画展开 header 到原始高度
        View headerContainer = rootView != null ? rootView.findViewById(R.id.home_v11_frag_header) : null;
        if (headerContainer != null) {
            // Always expands from 0, not from the current height, so an interrupted collapse jumps
            // to 0 before growing.
            animateHeaderHeight(headerContainer, 0, getOriginalHeaderHeight());
        }
    }

    /**
     * 隐藏 tab_container，并使用动画平滑收缩 header 高度
     */
    private void showFactoryAgentTab() {
        if (isHeaderHidden) {
            return;
        }
        isHeaderHidden = true;
        // 隐藏 tab_container
        View tabContainer = rootView != null ? rootView.findViewById(R.id.rv_home_tab) : null;
        if (tabContainer != null) {
            tabContainer.setVisibility(View.GONE);
        }
        // 动画收缩 header 到 0，平滑过渡
        View headerContainer = rootView != null ? rootView.findViewById(R.id.home_v11_frag_header) : null;
        if (headerContainer != null) {
            // Always collapses from the cached full height, even if the header was taller or
            // shorter after adjustHeaderHeight.
            animateHeaderHeight(headerContainer, getOriginalHeaderHeight(), 0);
        }
    }

    /**
     * 平滑动画调整 header 高度
     * @param header header 视图
     * @param fromHeight 起始高度
     * @param toHeight 目标高度
     */
    private void animateHeaderHeight(final View header, int fromHeight, int toHeight) {
        // 取消之前的动画，避免冲突
        if (headerAnimator != null) {
            // Android's cancel() also calls onAnimationEnd, so H5 receives an "end" phase for the
            // interrupted animation before the new "start".
            headerAnimator.cancel();
        }
        headerAnimator = ValueAnimator.ofInt(fromHeight, toHeight);
        headerAnimator.setDuration(200);
        headerAnimator.setInterpolator(new LinearInterpolator());
        // The recorded heights follow the full height and the animation fraction, not the animated
        // value. For example, with a full height of 200 hiding at fraction 0.25, both are 150.
        final int originalHeight = getOriginalHeaderHeight();
        // Any target of 0 counts as hiding; every other target counts as showing.
        final boolean isHiding = (toHeight == 0);
        final String action = isHiding ? "hide" : "show";
        headerAnimator.addUpdateListener(animation -> {
            int animatedValue = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            if (lp != null) {
                lp.height = animatedValue;
                // Applying the params every frame drives a layout pass per frame for the 200 ms
                // linear animation.
                header.setLayoutParams(lp);
            }
            // 按动画进度同步更新 header 视图记录的高度
            float fraction = animation.getAnimatedFraction();
            int dynamicHeight;
            if (isHiding) {
                dynamicHeight = (int) (originalHeight * (1 - fraction));
            } else {
                dynamicHeight = (int) (originalHeight * fraction);
            }
            if (header instanceof V11HomeHeaderView2BV2) {
                ((V11HomeHeaderView2BV2) header).mDefaultMaxHeight = dynamicHeight;
                // Keeps the header's own max height and the shared class field in step with the
                // frame's computed height.
                V11HomeHeaderView2BV2.height = dynamicHeight;
            } else if (header instanceof V11HomeHeaderView) {
                V11HomeHeaderView.height = dynamicHeight;
            }
        });
        headerAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                notifyH5HeaderAnim(action, "start");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs once per animation; with the cancel above, each started animation reports
                // exactly one start and one end.
                notifyH5HeaderAnim(action, "end");
            }
        });
        headerAnimator.start();
    }

    /**
     * 获取原始 header 高度（状态栏 + header tab 高度）
     */
    private int getOriginalHeaderHeight() {
        // Computed once and reused. The status bar height is read at first use, so later changes
        // to the status bar are not reflected.
        if (originalHeaderHeightCache == null) {
            int searchBarHeight;
            try {
                searchBarHeight = rootView.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.home_header_tab_height);
            } catch (Throwable t) {
                // Any Throwable, including a missing dimension or a null root view, falls back to
                // 45 dp.
                searchBarHeight = DensityUtil2.dp2px(45.0F);
            }
            // Full header height is status bar plus tab height, for example 72 + 135 = 207 px.
            originalHeaderHeightCache = DisplayHelperUtils.getStatusBarHeight() + searchBarHeight;
        }
        return originalHeaderHeightCache;
    }

    /**
     * 通过 WVStandardEventCenter 通知 H5 重置，参数为当前 position
     */
    private void notifyH5Reset(int position) {
        try {
            // Position is an int, so the concatenated JSON is always well formed, e.g.
            // {"position":1}.
            String params = "{\"position\":" + position + "}";
            WVStandardEventCenter.postNotificationToJS(
                    "onFactoryReset",
                    params);
        } catch (Throwable t) {
            // Failures in the JS bridge are logged and swallowed so tab switching continues.
            AppLogger.error(TAG, "notifyH5Reset error: " + t.getMessage());
        }
    }

    /**
     * Delivered on the main thread because the handler touches views and starts an animator.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(FactoryAgentTabBackEvent event) {
        if (!FactoryAgentConfig.isEnabled()) {
            return;
        }
        // A debounced request is dropped, not queued, so the header may stay in the state of the
        // last accepted event.
        if (!acceptFactoryAgentSwitch("hide")) {
            return;
        }
        hideFactoryAgentTab();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(FactoryH5ScrollEvent event) {
        if (!FactoryAgentConfig.isEnabled()) {
            return;
        }
        if (!acceptFactoryAgentSwitch("show")) {
            return;
        }
        showFactoryAgentTab();
    }

    private boolean acceptFactoryAgentSwitch(String action) {
        long now = SystemClock.elapsedRealtime();
        long diff = now - lastFactoryAgentSwitchTime;
        // A rejected call does not move the timestamp. With events at 1000, 1150 and 1210 ms, the
        // first and third pass (gaps of 150 and 210 from 1000).
        if (diff < FACTORY_AGENT_SWITCH_DEBOUNCE_MS) {
            AppLogger.d(TAG, "FactoryAgent switch debounced: action=" + action
                    + ", interval=" + diff + " ms");
            return false;
        }
        lastFactoryAgentSwitchTime = now;
        return true;
    }

    private void notifyH5HeaderAnim(String action, String phase) {
        try {
            // Action and phase come only from the fixed strings in this class, e.g.
            // {"action":"hide","phase":"start"}.
            String params = "{\"action\":\"" + action + "\",\"phase\":\"" + phase + "\"}";
            WVStandardEventCenter.postNotificationToJS("onFactoryHeaderAnim", params);
        } catch (Throwable t) {
            AppLogger.error(TAG, "notifyH5HeaderAnim error: " + t.getMessage());
        }
    }

    /**
     * 测量搜索框容器高度（像素，包含底部 margin）
     */
    private static int measureSearchBarHeight(View navigatorBar) {
        int fallback = DensityUtil2.dp2px(44.0F);
        if (navigatorBar == null || navigatorBar.getLayoutParams() == null) {
            return fallback;
        }
        ViewGroup.LayoutParams lp = navigatorBar.getLayoutParams();
        // A positive layout height is used as is. WRAP_CONTENT or MATCH_PARENT are negative, so
        // the measured height is used instead, which is 0 before layout.
        int height = lp.height > 0 ? lp.height : navigatorBar.getHeight();
        // 加上 marginBottom
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            height += mlp.bottomMargin;
        }
        // Example: a height of 120 plus a bottom margin of 12 gives 132. A total of 0 or less, as
        // before layout, uses the 44 dp fallback.
        return height > 0 ? height : fallback;
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        if (rootView == null) {
            return;
        }
        Context context = rootView.getContext();
        if (context == null) {
            return;
        }
        InputMethodManager imm =
                (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Clearing focus first keeps a focused input from reopening the keyboard after it is
        // hidden.
        View focusView = rootView.findFocus();
        if (focusView != null) {
            focusView.clearFocus();
        }
        // Uses the root view's window token, so any field in that window is covered; hiding is a
        // no-op if the keyboard is not shown.
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }
}
