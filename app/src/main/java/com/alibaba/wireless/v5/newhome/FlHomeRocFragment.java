/*
 * Home-page fragment that ties a banner component's animation to a pull-to-refresh layout and to
 * the recycler view's scrolling. When a page is rendered, the first HomeBannerComponent found is
 * bound to refreshLayout and mContainer2 at once if the container exists; otherwise initAnimation
 * is set and initRecyclerView does the binding. Each scroll passes dy and a stick offset to the
 * animation, and the stick offset comes from stickPosition, which is looked up again whenever the
 * adapter reports a full data change. Login and refresh events set shouldRefresh, and a refresh
 * event also reloads the page.
 */
package com.alibaba.wireless.v5.newhome;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.AppInitialization;
import com.alibaba.wireless.user.LoginEvent;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.v5.home.fragment.HomeRefreshRocEvent;
import com.alibaba.wireless.v5.newhome.component.homebanner.HomeBannerComponent;
import com.alibaba.wireless.v5.newhome.component.homebanner.IBannerAnimation;
import com.alibaba.wireless.v5.newhome.component.homebanner.IRefreshListener;
import com.alibaba.wireless.v5.newhome.component.homebanner.animi.TitleStickAnimation;
import com.alibaba.wireless.v5.newhome.component.homebanner.view.BaseRefreshLayout;
import com.alibaba.wireless.v5.newhome.roc.BaseHomeRocFragment;
import com.alibaba.wireless.v5.roc.component.RocPageUIComponent;
import com.alibaba.wireless.v5.roc.component.RocUIComponent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

public class FlHomeRocFragment extends BaseHomeRocFragment implements IRefreshListener {

    public static FlHomeRocFragment newInstance() {
        return new FlHomeRocFragment();
    }

    private BaseRefreshLayout refreshLayout;

    private IBannerAnimation bannerAnimation;

    /**
     * Set when a banner is rendered before mContainer2 exists, so initRecyclerView knows it must
     * finish the binding.
     */
    private boolean initAnimation = false;

    /**
     * Stays -1 until the adapter's first onChanged, and it is passed as is to computeStick on
     * every scroll.
     */
    private int stickPosition = -1;

    @Override
    protected void initViews(ViewGroup parentView) {
        super.initViews(parentView);
        refreshLayout = (BaseRefreshLayout) parentView
                .findViewById(R.id.home_refresh_layout);
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        // This is the deferred binding, with the same three calls that renderPage makes when the
        // container is ready.
        if (initAnimation && bannerAnimation != null) {
            bannerAnimation.initRefreshLayout(refreshLayout);
            bannerAnimation.initAnimationContainer(mContainer2);
            bannerAnimation.setRefreshListener(this);
        }
        // Clearing first keeps repeated calls from stacking scroll listeners, but it also drops
        // any listener added earlier, including by the superclass.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (bannerAnimation != null) {
                    bannerAnimation.onScroll(dy);
                    // Recomputed on every scroll event, so the stick offset follows the current
                    // layout rather than a cached value.
                    int stickOff = TitleStickAnimation.computeStick(recyclerView, stickPosition);
                    bannerAnimation.onStick(stickOff);
                }
            }
        });
        // Only onChanged is overridden, so range-level item notifications leave stickPosition
        // unchanged. This line needs the adapter to be set already.
        recyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                stickPosition = TitleStickAnimation.getStickPosition(recyclerView, "fl_guess_prefer_header");
            }
        });
    }

    @Override
    protected void renderPage(RocPageUIComponent pageUIComponent) {
        ArrayList<RocUIComponent> uiComponents = pageUIComponent.getUIComponents();
        for (RocUIComponent rocUIComponent : uiComponents) {
            if (rocUIComponent instanceof HomeBannerComponent) {
                // The cast needs HomeBannerComponent to implement IBannerAnimation. The break
                // means only the first banner is used.
                bannerAnimation = (IBannerAnimation) rocUIComponent;
                if (mContainer2 != null) {
                    bannerAnimation.initRefreshLayout(refreshLayout);
                    bannerAnimation.initAnimationContainer(mContainer2);
                    bannerAnimation.setRefreshListener(this);
                } else {
                    initAnimation = true;
                }
                break;
            }
        }
        // The banner is bound before the superclass renders, so the animation is ready when the
        // page content appears.
        super.renderPage(pageUIComponent);
        // Reports the end of home rendering to the app's init listener after every render, not
        // only the first.
        AppInitialization.getsInitEventListener().onInitFinish(
                "home_render_action");
    }

    @Override
    public void refreshCompleted() {
        super.refreshCompleted();

        if (bannerAnimation != null) {
            bannerAnimation.refreshCompleted();
        }
    }

    @Override
    public void onRefresh() {
        // Called back by the banner animation, because this fragment registers itself as its
        // refresh listener.
        refresh();
    }


    public void scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * 监听用户登录事件
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(LoginEvent event) {
        switch (event.getLoginStatus()) {
            case SUCCESS:
                // 懂你在请求的间隔和时间没过又需要更新
                CommonPreferences.getInstance(AppUtil.getApplication()).setLong(
                        "fl_guess_prefer_request_time_key", 0);
                shouldRefresh = true;
                break;
            // Does the same two steps as SUCCESS in a different order. All other login statuses
            // are ignored.
            case WEEDOUT:
                shouldRefresh = true;
                CommonPreferences.getInstance(AppUtil.getApplication()).setLong(
                        "fl_guess_prefer_request_time_key", 0);
                break;
            default:
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(HomeRefreshRocEvent event) {
        shouldRefresh = true;
        // The flag is set before loadPage, so the load sees that a refresh was asked for.
        loadPage();
    }

}
