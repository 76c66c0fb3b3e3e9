/*
 * Adds view-model data loading to the popup dialog base. A subclass supplies the domain model,
 * inflates its layout bound to that model's view model through the bind service, and then calls
 * loadData or loadMore. Each load reports through a callback that turns load events into
 * CommonAssembleEvent actions posted on the view model's event bus, and turns errors into
 * DataErrorEvent posts. A main-thread subscriber turns a received DataErrorEvent into a NO_DATA
 * action, so the bound views show an error as an empty state.
 */
package com.alibaba.wireless.livecore.view.popwindow;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.support.model.IDataMerge;
import com.alibaba.wireless.mvvm.support.model.IMtopModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public abstract class BaseMVVMWindow extends BasePopupWindow {

    public BaseMVVMWindow(Context context) {
        super(context);
    }

    /**
     * Called again inside each callback rather than cached, so the callbacks use whatever model
     * this returns at the moment they fire.
     */
    protected abstract IDomainModel getDomainModel();

    /**
     * Binds layoutId with this window and its context as the bind context. The view model is read
     * at once, so getDomainModel must already return a model when this runs.
     */
    protected View executeBinding(int layoutId) {
        return ((BindService) ServiceManager.get(BindService.class)).bind(new BindContext(this, mContext), layoutId, getDomainModel().getViewModel());
    }

    /**
     * showLoading only controls the LOADING action. SUCCESS, NO_DATA and NO_NET are posted either
     * way, and any other load event posts nothing.
     */
    protected void loadData(final boolean showLoading) {
        getDomainModel().load(new IDataLoadCallback() {
            @Override
            public void onLoadEvent(DataLoadEvent loadEvent) {
                EventBus eventBus = getDomainModel().getViewModel().getEventBus();
                switch (loadEvent) {
                    case SUCCESS:
                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
                        break;
                    case LOADING:
                        if (showLoading) {
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
                        }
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
            public void onError(String errorCode, String errorMessage, Object args) {
                getDomainModel().getViewModel().getEventBus().post(new DataErrorEvent(errorCode, errorMessage));
            }
        });
    }

    protected void loadMore() {
        loadMore(null);
    }

    /**
     * Runs only when the domain model is an IMtopModel; for any other model the call does nothing
     * and posts no event. The api goes through formatLoadMoreMtopApi before the request so a
     * subclass can adjust it. dataMerge may be null, as the no-argument overload passes.
     */
    protected void loadMore(IDataMerge dataMerge) {
        IDomainModel domainModel = getDomainModel();
        if (domainModel instanceof IMtopModel) {
            IMtopModel mtopModel = (IMtopModel) domainModel;
            formatLoadMoreMtopApi(mtopModel.getApi());
            mtopModel.loadMore(new IDataLoadCallback() {
                @Override
                public void onLoadEvent(DataLoadEvent loadEvent) {
                    EventBus eventBus = getDomainModel().getViewModel().getEventBus();
                    switch (loadEvent) {
                        case SUCCESS:
                            // Posts ON_DATA_LOAD_MORE rather than ON_DATA_LOAD, so listeners can
                            // tell an appended page from a first load.
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE));
                            break;
                        case NO_DATA:
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                            break;
                        case NO_NET:
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                            break;
                        // LOADING is matched but posts nothing, so a load-more never shows the
                        // loading state.
                        case LOADING:
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage, Object args) {
                    getDomainModel().getViewModel().getEventBus().post(new DataErrorEvent(errorCode, errorMessage));
                }
            }, mtopModel.getApi(), dataMerge);
        }
    }

    /**
     * Empty hook that receives the same api object that is then passed to loadMore.
     */
    protected void formatLoadMoreMtopApi(MtopApi api) {

    }

    /**
     * Converts every DataErrorEvent this window receives into a NO_DATA action, delivered on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent errorEvent) {
        getDomainModel().getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
    }
}
