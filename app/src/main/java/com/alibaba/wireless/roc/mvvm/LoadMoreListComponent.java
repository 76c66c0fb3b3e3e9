/*
 * List component that loads its data through the domain model in pages and tracks the page number
 * in currentPage. initView starts a first load of page 1, and a LOAD_MORE drag-to-refresh event
 * calls loadMore, which requests the next page and merges it into the existing data through
 * mergeData. Load outcomes are posted as CommonAssembleEvents on the view model's event bus and,
 * through the onX hooks, on the bus given to setEventBus, which is also where this component
 * receives drag events. currentPage is advanced before each load-more request, stepped back on
 * some failures, and reset to 1 after a fresh load succeeds.
 */
package com.alibaba.wireless.roc.mvvm;

import android.content.Context;

import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.model.IDataMerge;
import com.alibaba.wireless.mvvm.support.model.IMtopModel;
import com.alibaba.wireless.mvvm.support.model.BaseDomainModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.roc.data.ComponentData;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import events.ErrorEvent;

public class LoadMoreListComponent<T extends ComponentData, D extends ComponentData> extends BaseListComponent<T, D> implements ILoadMoreListComponent {

    /**
     * Highest page requested so far; 1 means only the first page has been asked for.
     */
    protected int currentPage = 1;
    protected boolean mNoMoreData = false;
    protected EventBus mEventBus;
    /**
     * Set once initView runs; from then on each onDataLoaded call starts a fresh load.
     */
    protected boolean mNeedLoadData = false;

    public LoadMoreListComponent(Context context) {
        super(context);
    }

    /**
     * Pre-increments, so the first load-more from currentPage 1 requests page 2.
     */
    public void formatLoadMoreMtopApi(MtopApi api){
        api.put("page", ++currentPage);
    }

    @Override
    public BaseDomainModel getDomainModel() {
        // Creates the model on demand, because loadData can run from initView before createView
        // has made one.
        if(domainModel==null){
            domainModel = createDomainModel();
        }
        return domainModel;
    }

    @Override
    public void initView() {
        super.initView();
        mNeedLoadData = true;
        loadData(false);
    }

    public void loadData(final boolean needLoading) {
        IDomainModel domainModel = getDomainModel();
        if (domainModel instanceof IMtopModel) {
            IMtopModel mtopModel = (IMtopModel) domainModel;
            // Only the request parameter is reset here; currentPage itself returns to 1 in
            // resetData, once onLoadData runs on success.
            mtopModel.getApi().put("page", "1");
        }
        domainModel.load(new IDataLoadCallback() {
            @Override
            public void onLoadEvent(DataLoadEvent event) {
                EventBus eventBus = getDomainModel().getViewModel().getEventBus();
                switch (event) {
                    case LOADING:
                        // needLoading controls only the view-model LOADING event; onLoading is
                        // called either way.
                        if (needLoading) {
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
                        }
                        onLoading();
                        break;
                    case SUCCESS:
                        // true makes the fresh page replace the old list items, unlike the false
                        // value set for load-more.
                        setClearOldComponent(true);
                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
                        onLoadData();
                        break;
                    case NO_DATA:
                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                        onNoData();
                        break;
                    case NO_NET:
                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                        onNoNet();
                        break;
                }
            }

            @Override
            public void onError(String i, String s, Object o) {
                getDomainModel().getViewModel().getEventBus().post(new ErrorEvent(s));
            }
        });

    }


    public void loadMore() {

        // A load-more before the first page has data, or before any model exists, does nothing.
        if (domainModel != null && domainModel.getData() != null) {
            loadMore(new IDataMerge() {
                @Override
                public void merge(Object newData, Object oldData) {
                    mergeData(newData, oldData);
                }
            });
        }
    }


    @Override
    public void onDataLoaded() {
        super.onDataLoaded();
        if (mNeedLoadData) {
            loadData(false);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mEventBus != null) {
            mEventBus.unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        switch (event.getAction()) {
            case LOAD_MORE:
                loadMore();
                break;
        }
    }

    public void onLoadData() {
        if (mEventBus != null) {
            mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        }
        resetData();
    }

    public void onLoadMoreData() {
        if (mEventBus != null) {
            mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE));
        }
    }

    public void onLoading() {

    }

    /**
     * Posts ON_DATA_LOAD on the injected bus, as onNoNet does, while the view-model bus receives
     * the NO_DATA or NO_NET event itself.
     */
    public void onNoData() {
        if (mEventBus != null) {
            mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        }
    }

    public void onNoNet() {
        if (mEventBus != null) {
            mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        }
    }

    @Override
    public void resetData() {
        super.resetData();
        currentPage = 1;
    }

    @Override
    public void setEventBus(EventBus eventBus) {
        // Passing the current bus again does nothing, so the component is never registered twice;
        // a previous bus is unregistered before the switch.
        if (eventBus == mEventBus) {
            return;
        }
        if (mEventBus != null) {
            mEventBus.unregister(this);
        }
        mEventBus = eventBus;
        mEventBus.register(this);
    }


    public void loadMore(IDataMerge mergeData) {
        BaseDomainModel domainModel = getDomainModel();
        // Models that are not an IMtopModel get no load-more request at all.
        if (domainModel instanceof IMtopModel) {
            IMtopModel mtopModel = (IMtopModel) domainModel;
            formatLoadMoreMtopApi(mtopModel.getApi());
            mtopModel.loadMore(new IDataLoadCallback() {
                @Override
                public void onLoadEvent(DataLoadEvent event) {
                    EventBus eventBus = getDomainModel().getViewModel().getEventBus();
                    switch (event) {
                        case SUCCESS:
                            setClearOldComponent(false);
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE));
                            onLoadMoreData();
                            break;
                        case NO_NET:
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                            // Undoes the increment from formatLoadMoreMtopApi: if page 3 fails,
                            // currentPage returns to 2 and the next load-more asks for page 3
                            // again.
                            currentPage--;
                            onNoNet();
                            break;
                        case NO_DATA:
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                            onNoData();
                            break;

                    }
                }

                @Override
                public void onError(String i, String s, Object o) {
                    currentPage--;
                    getDomainModel().getViewModel().getEventBus().post(new ErrorEvent(s));
                }
            }, mtopModel.getApi(), mergeData);
        }
    }

    /**
     * Hook for subclasses to combine a loaded page with the existing data; it does nothing by
     * default.
     */
    public void mergeData(Object newData, Object oldData) {
    }
}
