/*
 * Bottom-anchored popup that shows a streamer's history list, paged through an MTOP call, plus a
 * header loaded by a second request. getDomainModel lazily builds the LiveHistoryModel, whose API
 * map holds the page number and userId. showPackage resets those, shows the window and starts a
 * refresh. Event bus handlers react to pull-to-refresh, load-more, item clicks and header buttons,
 * and map load results to no-data, no-more-data or reset states.
 */
package com.alibaba.wireless.live.business.history;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.live.business.history.model.LiveHistoryModel;
import com.alibaba.wireless.live.business.history.mtop.LiveHistoryHeadData;
import com.alibaba.wireless.live.business.history.mtop.LiveHistoryHeadResponse;
import com.alibaba.wireless.live.business.history.mtop.LiveHistoryItemModel;
import com.alibaba.wireless.live.business.history.mtop.LiveHistoryResponse;
import com.alibaba.wireless.live.common.LiveApiConst;
import com.alibaba.wireless.livecore.LiveCenter;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.livecore.view.popwindow.BaseMVVMWindow;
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
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class HistoryPopWindow extends BaseMVVMWindow {

    private LiveHistoryModel homeModel;

    private String userId;

    public HistoryPopWindow(Context context) {
        super(context);

        // The window spans the full width and is 500dp tall, anchored at the bottom-left;
        // AndroidUtils converts the dp value to pixels.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = AndroidUtils.dipToPixel(500);

        getWindow().setAttributes(layoutParams);
    }

    @Override
    public View onCreateContentView() {
        return executeBinding(R.layout.live_pop_history);
    }

    @Override
    protected IDomainModel getDomainModel() {
        // Built only once, so later calls reuse the same model and API. A changed userId must
        // therefore be written into the API map, as showPackage does.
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
            // Set true here, whereas LiveHistoryActivity sets popType false on its model.
            homeModel.popType = true;
        }
        return homeModel;
    }

    @Override
    protected void loadData(boolean isRefresh) {
        // The base load is always called with true, whatever flag came in; the flag only decides
        // whether the header request is also sent.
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
                    // setHead is called only when the header carries a tvStarModel.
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

        // The item flagged as the 'more' entry does nothing here; any other item closes the popup
        // before navigating to its URL.
        if(model.isMoreItem()) {
            return;
        }

        dismiss();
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
            Nav.from(mContext).to(Uri.parse(homeModel.shopUrl));

        } else if(event.getSource().getId() == R.id.history_head_close) {
            dismiss();
        }
    }

    //////////////////////////////////////////////// 下拉刷新加载更多 Start /////////////////////////////////////////////////////
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        switch (event.getAction()) {
            case REFRESH:
                // Refresh rewinds the page counter to 1 and clears isLastPage before reloading. It
                // passes false, so the header is not requested again.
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
            // An empty result shows the no-data view, a last page posts NO_MORE_DATA, and any
            // other result resets the refresh control so more pages can load.
            if (homeModel.isNoData()) {
                homeModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            } else if (homeModel.isLastPage) {
                homeModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));

                // While the counter is still 1, no toast is shown, so a single-page result just
                // ends quietly; a last page reached through load-more also shows the toast.
                if(Long.parseLong(homeModel.getApi().get("page").toString()) == 1L) {
                }else{
                    ToastUtil.showToast("亲，没有更多数据了");
                }
            } else {
                homeModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            }
        } else if (event.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            loadData(true);
        }
    }

    @Override
    protected void formatLoadMoreMtopApi(MtopApi api) {
        // Runs before a load-more request. The Long cast holds because each put of page stores a
        // long, so page 2 becomes 3.
        Long start = (Long) api.get("page");
        api.put("page", start + 1L);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent event) {
        // A data error is shown as the same no-data state as an empty result.
        homeModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
    }
    //////////////////////////////////////////////// 下拉刷新加载更多 End /////////////////////////////////////////////////////


    public void showPackage(String userId) {
        this.userId = userId;
        // An existing model's API still holds the previous userId and page, so both are reset
        // along with isLastPage. A new model takes the userId field when it is built.
        if(homeModel != null) {
            homeModel.getApi().put("userId", userId);
            homeModel.getApi().put("page", 1L);
            homeModel.isLastPage = false;
        }
        show();
        loadData(true);
    }
}
