/*
 * Base activity that binds its layout through BindService to the domain model's view model, starts
 * a load right away, and relays load statuses and lifecycle changes to that view model's EventBus
 * as CommonAssembleEvent and LifecycleEvent posts. Calling setContentView(int) routes through
 * executeBinding, so binding and the first load both happen there. Paging goes through loadMore,
 * which acts only when the model is an IMtopModel, and subclasses may adjust the request in
 * formatLoadMoreMtopApi first. getDomainModel is called again on every event, so it must keep
 * returning a model with a view model.
 */
package com.alibaba.wireless.common;

import android.view.View;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.LifecycleEvent;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.model.IDataMerge;
import com.alibaba.wireless.mvvm.support.model.IMtopModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

import de.greenrobot.event.EventBus;

import service.ServiceLocator;

import tracker.BusinessTracker;

/**
 * 基于UIK feature的Activity基类
 * 绑定布局并加载数据，把加载状态以CommonAssembleEvent发送到ViewModel的EventBus
 */

public abstract class UIKFeatureActivity extends AlibabaBaseLibActivity {
    protected View mContentView;
    /**
     * 执行其他的带界面的逻辑
     */
    public View executeBinding(int layoutId) {
        BindService bindService = ServiceLocator.get(BindService.class);
        // mContentView holds the bound root, and the same view is returned so setContentView can
        // install it.
        mContentView = bindService.bind(this, layoutId, getDomainModel().getViewModel());
        loadData(true);
        return mContentView;
    }

    /**
     * 先使用异步获取数据的方式
     */
    public void loadData(final boolean showLoading) {
        IDomainModel domainModel = getDomainModel();
        domainModel.load(new IDataLoadCallback() {
            @Override
            public final void onLoadEvent(DataLoadEvent event) {
                // The bus is looked up on each event rather than captured, so it follows whatever
                // model getDomainModel returns at that moment; statuses not listed below are
                // ignored.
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
                        // With loadData(false), LOADING posts nothing, while SUCCESS, NO_DATA and
                        // NO_NET are still posted.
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

    public void loadMore(final IDataMerge merge) {
        IDomainModel domainModel = getDomainModel();
        // Only an IMtopModel can page; with any other model this call does nothing and no event is
        // posted.
        if (domainModel instanceof IMtopModel) {
            final IMtopModel mtopModel = (IMtopModel) domainModel;
            MtopApi api = mtopModel.getApi();
            formatLoadMoreMtopApi(api);
            IDataLoadCallback loadMoreCallback = new IDataLoadCallback() {
                @Override
                public final void onLoadEvent(DataLoadEvent event) {
                    EventBus eventBus = getDomainModel().getViewModel().getEventBus();
                    // SUCCESS maps to ON_DATA_LOAD_MORE instead of ON_DATA_LOAD, and LOADING is
                    // not handled, so a page load never posts a loading event.
                    switch (event) {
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
                    eventBus.post(new BusinessTracker(message));
                }
            };
            mtopModel.loadMore(loadMoreCallback, mtopModel.getApi(), merge);
        }
    }

    /**
     * No-op hook called with the model's MtopApi just before each page request.
     */
    public void formatLoadMoreMtopApi(MtopApi api) {}

    public abstract IDomainModel getDomainModel();

    @Override
    public void setContentView(int resId) {
        // Every setContentView(int) call binds the layout again and starts a fresh load with
        // loading shown.
        super.setContentView(executeBinding(resId));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle event is posted after the superclass callback has run.
        getDomainModel().getViewModel().getEventBus().post(new LifecycleEvent(LifecycleEvent.Action.ON_RESUME));
    }

    @Override
    public void onStop() {
        super.onStop();
        getDomainModel().getViewModel().getEventBus().post(new LifecycleEvent(LifecycleEvent.Action.ON_STOP));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getDomainModel().getViewModel().getEventBus().post(new LifecycleEvent(LifecycleEvent.Action.ON_DESOTRY));
    }
}
