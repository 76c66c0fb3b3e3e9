/*
 * Hosts a list rendered through the Cybertron SDK instance, supplies its footer and empty-state
 * layouts, and reports how far the list has scrolled. Once the view is created it finds the
 * recycler view, clears its background and, on every scroll, posts a SecondPageEvent saying
 * whether the list is past its first few items. Between onCreate and onDestroy the fragment is
 * registered on the default EventBus. While registered it logs an exposure when a refresh comes
 * back empty, and it refreshes the rendered instance when a MarqueeAdapter2 event arrives.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.lowerprice;

import android.graphics.Color;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.b_2;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import favevents.MarqueeAdapter2;
import favevents.SecondPageEvent;

public class FavLowerListFragment extends CyberDataTrackFragment {

    private TRecyclerView mRecyclerView;

    /**
     * Arguments are attached to the fresh fragment before it is added anywhere, which setArguments
     * requires, so callers should create it through this factory.
     */
    public static FavLowerListFragment newInstance() {
        Bundle bundle = b_2.a("sceneName", "favorite", "URL", "https://cybert.m.1688.com/index.html?sceneName=chimera_7468");
        FavLowerListFragment fragment = new FavLowerListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean shouldSetSpm() {
        return true;
    }

    @Override
    public int getListFooterLayoutId() {
        return R.layout.fav_lower_price_footer;
    }

    @Override
    @LayoutRes
    public int getListEmptyLayoutId() {
        return R.layout.fav_lower_list_no_data;
    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {
        super.onRenderSuccess(instance, width, height);
    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int width, int height) {
        super.onRefreshSuccess(instance, width, height);
    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        super.onViewCreated(instance, view);
        // The rendered view may be the list itself or a container holding it. Either way
        // mRecyclerView is set here, and isSecondPage and scrollBackToTop depend on this having
        // run.
        if (view instanceof TRecyclerView) {
            mRecyclerView = (TRecyclerView) view;
        } else {
            mRecyclerView = view.findViewById(R.id.cybertron_recyclerView);
        }

        // Transparent so that whatever lies behind the fragment shows through the list.
        mRecyclerView.setBackgroundColor(Color.TRANSPARENT);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This runs on every scroll callback, even tiny ones, so subscribers get many
                // repeated events with the same value rather than only changes.
                if (isSecondPage()) {
                    EventBus.getDefault().post(new SecondPageEvent(true));
                } else {
                    EventBus.getDefault().post(new SecondPageEvent(false));
                }
            }
        });
    }

    private boolean isSecondPage() {
        // True once the last visible position is 4 or more: last visible index 3 gives false and
        // index 4 gives true. Only the position of the last visible item is checked, not the
        // scroll offset.
        return ((LinearLayoutManager) (mRecyclerView.getLayoutManager())).findLastVisibleItemPosition() > 3;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps a repeated onCreate from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RefreshEvent event) {
        // The parent handler runs first so its own refresh handling is kept; this override only
        // adds the empty-state log.
        super.onEvent(event);
        // 埋空数据点位
        if (event.type == RefreshEvent.EMPTY) {
            UTLog.viewExpose("SameParagraphLowerPriceList_EmptyState");
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(MarqueeAdapter2 e) {
        // Any MarqueeAdapter2 posted on the default bus forces a refresh; the event's contents are
        // never read.
        mInstance.refresh(true);
    }

    public void scrollBackToTop() {
        // Jumps to the top without animation.
        mRecyclerView.scrollToPosition(0);
    }
}
