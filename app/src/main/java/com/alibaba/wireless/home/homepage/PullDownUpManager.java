/*
 * Drives the pull-to-refresh indicator of a swipe refresh layout. A pull only posts a
 * PullDownEvent, and other code decides when the indicator is cleared. pullToRefresh records the
 * start time and schedules a clear after 10 seconds at most. refreshComplete reschedules that
 * clear so the indicator stays up for at least the requested time since the start. onResume clears
 * the indicator, 100 ms later when the user has come back from the loft page.
 */
package com.alibaba.wireless.home.homepage;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.home.event.PullDownEvent;
import com.alibaba.wireless.home.widget.refresh.TBRefreshHeader;
import com.taobao.uikit.extend.component.refresh.TBSwipeRefreshLayout;
import com.alibaba.wireless.util.Handler_;

/**
 * 下拉、上拉管理类
 *
 */
public class PullDownUpManager {

    /**
     * 最长Refresh动画时间
     */
    private final int maxRefreshDuring = 10 * 1000;
    private int defTextColor = Color.parseColor("#999999");

    public Fragment homeFragment;

    private TBSwipeRefreshLayout swipeRefreshLayout;

    public PullDownUpManager(Fragment fragment, TBSwipeRefreshLayout refreshLayout) {
        homeFragment = fragment;
        swipeRefreshLayout = refreshLayout;
    }

    private TBRefreshHeader cacheRefreshHeader;

    private long lastRefreshTime;

    /**
     * Set through setTrackPathToLoftPage, then read and cleared once by the next onResume.
     */
    private boolean trackPathToLoftPage;

    private View currentLoftView;

    private TextView currentTvLoft;

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 设置当前tab跳转到了阁楼页
     * @param trackPathToLoftPage 是否跳转到阁楼页
     */
    public void setTrackPathToLoftPage(boolean trackPathToLoftPage) {
        this.trackPathToLoftPage = trackPathToLoftPage;
    }

    public View getCurrentLoftView() {
        return currentLoftView;
    }

    // 当前Loft页TextView
    public TextView getCurrentTvLoft() {
        return currentTvLoft;
    }

    /**
     * Pull-to-refresh is only enabled after this has been called.
     */
    public void configDefaultPullDown() {
        initSwipeRefreshLayout();
    }

    private void initSwipeRefreshLayout() {
        TBSwipeRefreshLayout srl = swipeRefreshLayout;
        srl.enablePullRefresh(true);
        srl.setOnPullRefreshListener(new TBSwipeRefreshLayout.OnPullRefreshListener() {

            @Override
            public void onRefreshStateChanged(com.taobao.uikit.extend.component.refresh.TBRefreshHeader.RefreshState oldState,
                                              com.taobao.uikit.extend.component.refresh.TBRefreshHeader.RefreshState newState) {
            }

            @Override
            public void onPullDistance(int distance) {
            }

            @Override
            public void onRefresh() {
                // The refresh itself is left to whoever handles the event. Ending the animation
                // goes through refreshComplete or onResume.
                EventCenterManager.getInstance().postEvent(new PullDownEvent());
            }
        });
    }

    public void onResume() {
        // 跳转过阁楼页时延迟结束刷新状态
        if (trackPathToLoftPage) {
            trackPathToLoftPage = false;
            // Uses this class's own main-thread handler rather than Handler_, so refreshComplete
            // and pullToRefresh do not cancel this clear.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }, 100);
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private Runnable refreshCompleteRunnable = new Runnable() {
        @Override
        public void run() {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    };

    public void refreshComplete(int delayTime) {
        // Time left until delayTime has passed since the pull started, kept within 0 and
        // delayTime. For example, with delayTime 1000, a pull 300 ms ago gives 700 and a pull 1500
        // ms ago gives 0. With no pull yet, lastRefreshTime is 0 and the result is also 0.
        long postTime = delayTime - (System.currentTimeMillis() - lastRefreshTime);
        if (postTime < 0) {
            postTime = 0;
        } else if (postTime > delayTime) {
            postTime = delayTime;
        }
        // Removing the pending clear first leaves only one scheduled clear, which replaces the
        // 10-second cap set in pullToRefresh.
        Handler_.getInstance().removeCallbacks(refreshCompleteRunnable);
        Handler_.getInstance().postDelayed(refreshCompleteRunnable,postTime);
    }


    /**
     * Records the start time and schedules the 10-second cap, so the indicator is cleared even if
     * refreshComplete never comes.
     */
    public void pullToRefresh() {
        lastRefreshTime = System.currentTimeMillis();
        Handler_.getInstance().removeCallbacks(refreshCompleteRunnable);
        Handler_.getInstance().postDelayed(refreshCompleteRunnable, maxRefreshDuring);
    }
}
