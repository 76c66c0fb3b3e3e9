/*
 * Full-screen activity showing a streamer's history list and header for the userId passed in the
 * launching intent. Like the popup, it keeps a lazily built LiveHistoryModel whose API map holds
 * the paging state, sends a separate header request on refresh, and uses event bus handlers for
 * refresh, load-more, clicks and load results. In addition, a scroll listener switches the title
 * bar between a transparent and an opaque titled style, depending on how far the list has
 * scrolled. hasTitle tracks the current style so the bar is only restyled on a real change.
 */
package com.alibaba.wireless.live.business.history;

import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.UIKFeatureActivity;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.live.business.history.model.LiveHistoryModel;
import com.alibaba.wireless.live.business.history.mtop.LiveHistoryHeadData;
import com.alibaba.wireless.live.business.history.mtop.LiveHistoryHeadResponse;
import com.alibaba.wireless.live.business.history.mtop.LiveHistoryItemModel;
import com.alibaba.wireless.live.business.history.mtop.LiveHistoryResponse;
import com.alibaba.wireless.live.common.LiveApiConst;
import com.alibaba.wireless.livecore.LiveCenter;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class LiveHistoryActivity extends UIKFeatureActivity {

    private AlibabaTitleBarView titleView;

    /**
     * True while the title bar is in its opaque, titled style. showTitle and dissmissTitle check
     * it, so repeated idle scroll events don't restyle the bar again.
     */
    private boolean hasTitle = false;

    private LiveHistoryModel homeModel;

    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // userId is read here and is later copied into the API map when getDomainModel first
        // builds the model.
        userId = getIntent().getStringExtra("userId");

        setContentView(R.layout.live_activity_history);
        initTitleView();
    }

    protected void initTitleView() {
        //导航条
        titleView = (AlibabaTitleBarView) findViewById(R.id.title_bar);

        // A layout without a title_bar view skips both the title styling and the scroll listener.
        if(titleView == null)
            return;

        titleView.setVisibility(View.VISIBLE);

        // Starts in the hidden style with no title, using the same style and alpha values that
        // dissmissTitle sets.
        titleView.setBarUIElementColorStyle(1);
        titleView.setBarBackgroundAlpha(0);
        titleView.setTitle("");

        TRecyclerView recyclerView = (TRecyclerView) findViewById(R.id.order_tRecyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Checked only once scrolling stops, and only for linear layouts.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

                        //获取第一个可见的ItemPosition
                        int first = linearLayoutManager.findFirstVisibleItemPosition();

                        // Position 1 is the row after the first. Once its top has moved at least a
                        // quarter of its own height above the window top, the title shows. For a
                        // 400px row, y = -100 gives -100 <= -100, so showTitle runs; at y = -99
                        // the title stays hidden.
                        if (first == 1) {
                            View view = linearLayoutManager.findViewByPosition(first);
                            int offset[] = new int[2];
                            view.getLocationInWindow(offset);
                            if (offset[1] <= -view.getHeight()/4) {
                                showTitle();
                            } else {
                                dissmissTitle();
                            }
                        } else if (first < 1) {
                            // A first visible position of 0, or -1 when nothing is visible, hides
                            // the title; any position past 1 shows it.
                            dissmissTitle();
                        } else {
                            showTitle();
                        }
                    }
                }
            }
        });
    }

    private void showTitle() {
        if(!hasTitle) {
            hasTitle = true;

            titleView.setBarBackgroundAlpha(255);
            titleView.setBarUIElementColorStyle(2);
            titleView.setTitle("播主主页");
        }
    }

    private void dissmissTitle() {
        if(hasTitle) {
            hasTitle = false;

            titleView.setBarBackgroundAlpha(0);
            titleView.setBarUIElementColorStyle(1);
            titleView.setTitle("");
        }
    }

    @Override
    public IDomainModel getDomainModel() {
        // Built once on the first call. It reads the userId field, so it relies on onCreate having
        // set that field.
        if (homeModel == null) {
            MtopApi api = LiveApiConst.apiDefine(LiveApiConst.LIVE_HISTORY);
            api.put("page", 1L);
            api.put("pageSize", 15);

            api.put("bizCode", LiveCenter.getBizCode());
            api.put("bizType", LiveCenter.getBizType());

            api.put("userId", userId);
            api.put("version", "3.0");

            api.responseClass = LiveHistoryResponse.class;

            homeModel = new LiveHistoryModel(api);
            // Unlike the popup, the activity sets popType to false.
            homeModel.popType = false;
        }
        return homeModel;
    }

    @Override
    public void loadData(boolean isRefresh) {
        // The base load is always called with true; the flag only adds the header request.
        super.loadData(true);

        if(isRefresh) {
            MtopApi api = LiveApiConst.apiDefine(LiveApiConst.LIVE_HISTORY_HEAD);
            api.put("bizCode", LiveCenter.getBizCode());
            api.put("bizType", LiveCenter.getBizType());
            api.put("userId", userId);
            NetRequest netRequest = new NetRequest(api, LiveHistoryHeadResponse.class);
            ((NetService) ServiceManager.get(NetService.class)).asynConnect(netRequest, new V5RequestListener<LiveHistoryHeadData>() {
                @Override
                public void onUIDataArrive(Object o, LiveHistoryHeadData item) {
                    // A header without a tvStarModel is ignored, and setHead is not called.
                    if (item != null && item.tvStarModel != null) {
                        ((LiveHistoryModel) getDomainModel()).setHead(item);
                    }
                }

                @Override
                public void onUIProgress(Object o, String s, int i, int i1) {

                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final ListItemClickEvent event) {
        LiveHistoryItemModel model = (LiveHistoryItemModel) event.getListAdapter().getItemData();

        // The 'more' entry is ignored; other items navigate to their URL while the activity stays
        // open.
        if(model.isMoreItem()) {
            return;
        }

        Nav.from(null).to(model.navUrl());
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final ClickEvent event) {
        if(event.getSource().getId() == R.id.history_remind_me) {
            LiveHistoryItemModel model = (LiveHistoryItemModel) event.getItemData();
            model.remind(homeModel.channelId);

        } else if(event.getSource().getId() == R.id.history_head_follow) {
            homeModel.follow();

        } else if(event.getSource().getId() == R.id.history_head_shop) {
            // The shop link is parsed from the model's shopUrl at click time.
            Nav.from(this).to(Uri.parse(homeModel.shopUrl));
        }
    }

    //////////////////////////////////////////////// 下拉刷新加载更多 Start /////////////////////////////////////////////////////
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        switch (event.getAction()) {
            case REFRESH:
                // Refresh rewinds to page 1 and clears isLastPage, then reloads the list without
                // the header.
                homeModel.getApi().put("page", 1L);
                homeModel.isLastPage = false;
                loadData(false);
                break;
            case LOAD_MORE:
                loadMore();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        if (event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD || event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE) {
            if (homeModel.isNoData()) {
                homeModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            } else if (homeModel.isLastPage) {
                homeModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));

                // Reaching the last page while still on page 1 ends quietly. On later pages, for
                // example after load-more has advanced page to 3, a toast also says there is no
                // more data.
                if(Long.parseLong(homeModel.getApi().get("page").toString()) == 1L) {
                }else{
                    ToastUtil.showToast("亲，没有更多数据了");
                }
            } else {
                homeModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            }
        } else if (event.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            // Retry reloads both the list and the header.
            loadData(true);
        }
    }

    @Override
    public void formatLoadMoreMtopApi(MtopApi api) {
        // Advances the page before a load-more request. The cast relies on page always being
        // stored as a Long, since each put uses 1L or a Long sum.
        Long start = (Long) api.get("page");
        api.put("page", start + 1L);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent event) {
        // Errors are shown through the same no-data state as an empty result.
        homeModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
    }
    //////////////////////////////////////////////// 下拉刷新加载更多 End /////////////////////////////////////////////////////
}
