/*
 * Fragment counterpart of the activity base: executeBinding binds a layout through BindService to
 * the domain model's view model, keeps the root in rootView and starts a load with loading shown.
 * loadData and loadMore translate load statuses into CommonAssembleEvent posts on the view model's
 * EventBus. Nothing in this class calls executeBinding, so a subclass has to call it and use the
 * returned view. Unlike the activity, no lifecycle events are posted.
 */
package com.alibaba.wireless.common;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.model.IDataMerge;
import com.alibaba.wireless.mvvm.support.model.IMtopModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

import de.greenrobot.event.EventBus;

import service.ServiceLocator;

import tracker.BusinessTracker;

public abstract class UIKFeatureFragment extends Fragment {
    protected View rootView;

    /**
     * 执行其他的带界面的逻辑
     */
    
    public View executeBinding(int layoutResId) {
        BindService bindService = ServiceLocator.get(BindService.class);
        // The fragment itself is the binding context, and the view is stored before loading
        // starts, so rootView is already set when any callback arrives.
        this.rootView = bindService.bind(this, layoutResId, getDomainModel().getViewModel());
        loadData(true);
        return this.rootView;
    }
    
    /**
     * 先使用异步获取数据的方式
     */
    
    public void loadData(final boolean showLoading) {
        IDomainModel domainModel = getDomainModel();
        domainModel.load(new IDataLoadCallback() {
            @Override
            public final void onLoadEvent(DataLoadEvent event) {
                // The bus is fetched from getDomainModel on every callback, so the model must
                // still be available whenever a load reports back; unlisted statuses are dropped.
                EventBus eventBus = getDomainModel().getViewModel().getEventBus();
                switch (event) {
                case SUCCESS:
                    eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
                    break;
                case NO_DATA:
                    eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                    break;
                case NO_NET:
                    eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                    break;
                case LOADING:
                    // LOADING is posted only when the caller asked for it, and executeBinding
                    // always asks.
                    if (showLoading) {
                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
                    }
                    break;
                }
            }

            @Override
            public final void onError(String code, String message, Object data) {
                EventBus eventBus = getDomainModel().getViewModel().getEventBus();
                eventBus.post(new BusinessTracker(message));
            }
        });
    }
    
    public void loadMore() {
        loadMore(null);
    }
    
    
    public void loadMore(IDataMerge merge) {
        IDomainModel domainModel = this.getDomainModel();
        // Paging needs an IMtopModel; for other models the call returns without loading or posting
        // anything.
        if (domainModel instanceof IMtopModel) {
            IMtopModel mtopModel = (IMtopModel)domainModel;
            MtopApi api = mtopModel.getApi();
            // Subclasses can adjust the api in this hook before the request is issued.
            this.formatLoadMoreMtopApi(api);
            IDataLoadCallback loadMoreCallback = new IDataLoadCallback() {
                @Override
                public final void onLoadEvent(DataLoadEvent event) {
                    EventBus eventBus = getDomainModel().getViewModel().getEventBus();
                    switch (event) {
                    // A page load reports success as ON_DATA_LOAD_MORE and posts nothing for
                    // LOADING.
                    case SUCCESS:
                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE));
                        break;
                    case NO_DATA:
                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                        break;
                    case NO_NET:
                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                        break;
                    }
                }

                @Override
                public final void onError(String code, String message, Object data) {
                    EventBus eventBus = getDomainModel().getViewModel().getEventBus();
                    // Only the message reaches the tracker event; code and data are discarded.
                    eventBus.post(new BusinessTracker(message));
                }
            };
            mtopModel.loadMore(loadMoreCallback, mtopModel.getApi(), merge);
        }
    }

    public void formatLoadMoreMtopApi(MtopApi api) {}

    public abstract IDomainModel getDomainModel();
}
