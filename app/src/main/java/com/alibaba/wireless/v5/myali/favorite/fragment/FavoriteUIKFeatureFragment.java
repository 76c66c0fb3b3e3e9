/*
 * Base for favorites tab fragments: it binds a layout to the subclass's domain model and reports
 * each load through that model's view-model EventBus. A first load runs with the loading state
 * shown once the view exists. loadMore pages further only when the model is an IMtopModel, after a
 * hook lets a subclass adjust the API parameters. Load states become CommonAssembleEvent actions,
 * success also posts ON_DATA_LOADED, and errors become a DataErrorEvent.
 */
package com.alibaba.wireless.v5.myali.favorite.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.event.LifecycleEvent;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.model.IDataMerge;
import com.alibaba.wireless.mvvm.support.model.IMtopModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerBaseFragment;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerItem;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

import de.greenrobot.event.EventBus;

public abstract class FavoriteUIKFeatureFragment extends TabPagerBaseFragment {
  protected View rootView;
  protected TabPagerItem tabItem;
  protected String title;
  protected boolean isEdit;

  protected View executeBinding(int layoutResID) {
    BindService bindService = (BindService) ServiceManager.get(BindService.class);
    // Keeps the bound root view in rootView for subclasses. getDomainModel() must already return a
    // model at this point.
    rootView = bindService.bind(this, layoutResID, getDomainModel().getViewModel());
    return rootView;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Every newly created view triggers a full load with the loading state shown.
    loadData(true);
  }

  public void requestData(Object para){

  }

  @Override
  public void onTabChanged(int index) {

  }

  /**
   * introduction：加载数据
   */
  protected void loadData(final boolean showLoading) {
    getDomainModel().load(new IDataLoadCallback() {
      @Override
      public void onLoadEvent(DataLoadEvent loadEvent) {
        EventBus eventBus = getDomainModel().getViewModel().getEventBus();
        switch (loadEvent) {
          case LOADING: {
            // When showLoading is false, the LOADING state posts nothing, so a quiet reload shows
            // no loading state.
            if (showLoading)
              eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
            break;
          }
          case NO_DATA: {
            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            break;
          }
          case NO_NET: {
            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
            break;
          }
          // Success posts two events in order: the assemble action first, then the lifecycle
          // notice.
          case SUCCESS: {
            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
            eventBus.post(new LifecycleEvent(LifecycleEvent.Action.ON_DATA_LOADED));
            break;
          }
        }
      }

      @Override
      public void onError(String errCode, String errDescription, Object data) {
        getDomainModel().getViewModel().getEventBus().post(new DataErrorEvent(errCode, errDescription));
      }
    });
  }

  /**
   * introduction：加载更多时使用默认合并数据
   */
  protected void loadMore() {
    loadMore(null);
  }

  /**
   * introduction：加载更多时使用自定義合并数据
   */
  protected void loadMore(final IDataMerge dataMerge) {
    IDomainModel domainModel = getDomainModel();
    // Models that are not an IMtopModel cannot page, so for them loadMore does nothing and no
    // callback or event follows.
    if (domainModel instanceof IMtopModel) {
      final IMtopModel mtopModel = (IMtopModel) domainModel;
      // Lets a subclass adjust the api's parameters before getApi() is read again for the loadMore
      // call.
      formatLoadMoreMtopApi(mtopModel.getApi());
      mtopModel.loadMore(new IDataLoadCallback() {
        @Override
        public void onLoadEvent(DataLoadEvent loadEvent) {
          EventBus eventBus = getDomainModel().getViewModel().getEventBus();
          // Unlike the first load, there is no LOADING case, so paging never posts the loading
          // action. Success posts ON_DATA_LOAD_MORE instead of ON_DATA_LOAD.
          switch (loadEvent) {
            case NO_DATA: {
              eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
              break;
            }
            case NO_NET: {
              eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
              break;
            }
            case SUCCESS: {
              eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE));
              eventBus.post(new LifecycleEvent(LifecycleEvent.Action.ON_DATA_LOADED));
              break;
            }
          }
        }

        @Override
        public void onError(String errCode, String errDescription, Object data) {
          getDomainModel().getViewModel().getEventBus().post(new DataErrorEvent(errCode, errDescription));
        }
      }, mtopModel.getApi(), dataMerge);
    }
  }

  /**
   * introduction：获取到当前Model，子类必须实现
   */
  protected abstract IDomainModel getDomainModel();

  /**
   * introduction：格式化LoadMoreApi参数
   */
  protected void formatLoadMoreMtopApi(MtopApi api) {
  }

  /**
   * Stores the tab's title and pager item in protected fields for subclasses.
   */
  public void setTablItem(String title,TabPagerItem tabItem) {
    this.tabItem = tabItem;
    this.title = title;
  }

  /**
   * Returns isEdit, which this class never assigns itself.
   */
  public boolean getIsEdit() {
    return isEdit;
  }
  /**
   * Returns the same bus that load results are posted on, so other components can subscribe to
   * those events.
   */
  public EventBus getEventBus() {
    return getDomainModel().getViewModel().getEventBus();
  }
}
