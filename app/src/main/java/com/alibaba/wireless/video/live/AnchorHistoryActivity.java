/*
 * Shows a paged replay list. getDomainModel lazily builds an AnchorHistoryModel from the MtopApi
 * registered under ANCHOR_HISTORY_API. Event-bus handlers running on the main thread then drive
 * refresh and paging. After each load, the header may be redrawn and the pull-refresh feature is
 * told to reset or stop. Pull-to-refresh resets offsetId to 0 before reloading, and data errors
 * switch the view to its no-data state. The header is built in onCreate, so it must run before any
 * data-load event arrives.
 */
package com.alibaba.wireless.video.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.wireless.common.UIKFeatureActivity;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.common.VideoApiConst;
import com.alibaba.wireless.video.live.model.AnchorHistoryModel;
import com.alibaba.wireless.video.live.view.CompanyInfoHead;
import com.duanqu.qupai.recorder.R;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 回放列表
 */
public class AnchorHistoryActivity extends UIKFeatureActivity {
    /**
     * Created once by getDomainModel. The handlers below dereference it without a null check.
     */
    private AnchorHistoryModel homeModel;
    private CompanyInfoHead head;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_anchor_history);
        head = new CompanyInfoHead(this);
        // mContentView is used here, after setContentView has run.
        head.init(mContentView);
    }

    @Override
    public IDomainModel getDomainModel() {
        if (homeModel == null) {
            MtopApi api = MtopApiManager.instance().getMtopRequest(VideoApiConst.ANCHOR_HISTORY_API);
            homeModel = new AnchorHistoryModel(api);
        }
        return homeModel;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent evt) {

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final CommonAssembleEvent msg) {
        // Only a first-page load redraws the header; ON_DATA_LOAD_MORE does not.
        if (msg.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD) {
            head.refreshUI();
        }
        if (msg.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD
                || msg.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE
                ) {
            // An empty result and a non-final page both post RESET. Only the last page posts
            // NO_MORE_DATA.
            if (homeModel.isNoData()) {
                homeModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            } else {
                if (homeModel.isLastPage) {
                    homeModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                    Object offsetId = homeModel.getApi().get("offsetId");
                    // The toast appears only when offsetId is nonzero. After a pull-to-refresh
                    // sets it to 0, a one-page list stops quietly with no message.
                    if (Long.parseLong(offsetId.toString()) != 0) {
                        ToastUtil.showToast("亲，没有更多数据了");
                    }
                } else {
                    homeModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
                }
            }
        } else if (msg.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            // RETRY reloads through loadData(true), unlike pull-to-refresh, which passes false.
            loadData(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent evt) {
        switch (evt.getAction()) {
            case REFRESH:
                // 下拉刷新从头请求数据
                homeModel.getApi().put("offsetId", 0l);
                loadData(false);
                break;
            case LOAD_MORE:
                loadMore();
                break;
        }
    }

    @Override
    public void formatLoadMoreMtopApi(MtopApi api) {
        // 上拉请求分页数据
        api.put("offsetId", 0l);

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent errorEvent) {//当拉取数据有问题的时候，通知显示异常页面提示用户重试
        // The error text is shown first, then NO_DATA is posted on the view model's own bus so the
        // page can offer a retry.
        ToastUtil.showToast(errorEvent.getErrMsg());
        homeModel.getViewModel().getEventBus().post(
                new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
    }

    public static void startLiveListVideo(Activity host,String mUserId){
        // The user id is sent under the key "userId".
        Intent intent = new Intent(host,AnchorHistoryActivity.class);
        intent.putExtra("userId",mUserId);
        host.startActivity(intent);
    }
}
