/*
 * Base fragment for a tab page that loads data through the model from the abstract getDomainModel
 * and reports progress as events on that model's view-model EventBus. onViewCreated starts the
 * first load. Each load result is turned into a CommonAssembleEvent, or into a LoadErrorEvent on
 * error, so views bound through executeBinding react to the events and not to the callback. Paging
 * with loadMore works only when the model is an IMtopModel. It first passes the model's MtopApi to
 * formatLoadMoreMtopApi, so a subclass can adjust the request.
 */
package com.alibaba.wireless.favorite.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.model.IDataMerge;
import com.alibaba.wireless.mvvm.support.model.IMtopModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerBaseFragment;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerItem;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

import de.greenrobot.event.EventBus;

import event.LoadErrorEvent;
import service.ServiceLocator;

/**
 * Fragment基类
 */
public abstract class FavoriteUIKFeatureFragment extends TabPagerBaseFragment  {
    /**
     * The view bound by executeBinding; null until that is called.
     */
    protected View rootView;
    protected boolean isEdit;
    protected TabPagerItem tabItem;
    protected String title;

    /**
     * 加载数据，第一次加载，清空之前加载的数据
     *
     * @param needLoadingCallback 是否显示loading提示
     */
    public void loadData(final boolean needLoadingCallback) {
        getDomainModel().load(new IDataLoadCallback() {
            @Override
            public void onLoadEvent(DataLoadEvent loadEvent) {
                // The bus is fetched on each event, so it follows whatever the model returns at
                // that time.
                EventBus eventBus = getDomainModel().getViewModel().getEventBus();
                switch (loadEvent) {
                    case LOADING:
                        if (needLoadingCallback) {
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
                        }
                        break;
                    case NO_DATA:
                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                        break;
                    case NO_NET:
                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                        break;
                    case SUCCESS:
                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
                        break;
                }
            }

            @Override
            public void onError(String s, String s1, Object o) {
                // Only the second string of the error is passed on as the event's message.
                getDomainModel().getViewModel().getEventBus().post(new LoadErrorEvent(s1));
            }
        });
    }

    public void loadMore() {
        // A null merge is passed through as-is to the model's loadMore.
        loadMore(null);
    }

    public void loadMore(IDataMerge merge) {
        IDomainModel domainModel = getDomainModel();
        // Models that are not IMtopModel get no paging, and no event is posted.
        if (domainModel instanceof IMtopModel) {
            final IMtopModel mtopModel = (IMtopModel) domainModel;
            // The same api object is then passed to loadMore, so changes made by the hook apply to
            // this request.
            formatLoadMoreMtopApi(mtopModel.getApi());
            mtopModel.loadMore(new IDataLoadCallback() {
                @Override
                public void onLoadEvent(DataLoadEvent loadEvent) {
                    EventBus eventBus = getDomainModel().getViewModel().getEventBus();
                    // Unlike the first load, paging posts no LOADING event, and success posts
                    // ON_DATA_LOAD_MORE, not ON_DATA_LOAD.
                    switch (loadEvent) {
                        case NO_DATA:
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                            break;
                        case NO_NET:
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                            break;
                        case SUCCESS:
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE));
                            break;
                    }
                }

                @Override
                public void onError(String s, String s1, Object o) {
                    getDomainModel().getViewModel().getEventBus().post(new LoadErrorEvent(s1));
                }
            }, mtopModel.getApi(), merge);
        }
    }

    /**
     * Hook that does nothing by default; override it to change the paging request before it is
     * sent.
     */
    public void formatLoadMoreMtopApi(MtopApi api) {

    }

    /**
     * Must return a model whose view model and EventBus exist by the time the view is created,
     * since loading starts there.
     */
    public abstract IDomainModel getDomainModel();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData(true);
    }

    @Override
    public void onTabChanged(int i) {

    }

    @Override
    public void requestData(Object o) {

    }

    /**
     * 绑定布局
     */
    public View executeBinding(int layoutId) {
        rootView = ServiceLocator.get(BindService.class).bind(this, layoutId, getDomainModel().getViewModel());
        return rootView;
    }

    /**
     * Stores the tab's title and item for subclass use; it does not update the tab itself.
     */
    public void setTablItem(String title,TabPagerItem tabItem){
        this.tabItem = tabItem;
        this.title = title;
    }

    /**
     * False unless a subclass sets isEdit.
     */
    public boolean getIsEdit(){
        return isEdit;
    };

    public EventBus getEventBus(){
        return getDomainModel().getViewModel().getEventBus();
    };

}
