/*
 * Base screen that binds its layout to a domain model and mirrors the activity lifecycle onto that
 * model's view-model event bus. setContentView(int) is the entry point: it creates the model
 * through createViewModel, inflates the layout bound to the view model, wraps it in the parent's
 * overlay container and starts the first load. Load results go to the same bus, where a successful
 * load posts ON_DATA_LOADED and an error posts a BusinessTracker carrying the message. The
 * loading, no-data, no-network and dismiss helpers forward to the parent's overlay methods.
 */
package com.alibaba.wireless.common;

import android.view.View;

import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.LifecycleEvent;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.BindSupport;

import tracker.BusinessTracker;
import com.alibaba.wireless.mvvm.support.BindContext;

public abstract class AlibabaBaseActivity extends CommonAssembleActivity {

    protected View rootView;

    protected IDomainModel iDomainModel;

    /**
     * iDomainModel is only assigned in setContentView(int), so these lifecycle posts need that
     * method to have run before the activity resumes, stops or is destroyed; otherwise they throw
     * NullPointerException.
     */
    @Override
    public void onResume() {
        super.onResume();
        iDomainModel.getViewModel().getEventBus()
                .post(new LifecycleEvent(LifecycleEvent.Action.ON_RESUME));
    }

    @Override
    public void onStop() {
        super.onStop();
        iDomainModel.getViewModel().getEventBus()
                .post(new LifecycleEvent(LifecycleEvent.Action.ON_STOP));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        iDomainModel.getViewModel().getEventBus()
                .post(new LifecycleEvent(LifecycleEvent.Action.ON_DESOTRY));
    }

    @Override
    public void setContentView(int layoutResID) {

        // The model must exist before inflation because the binding reads its view model.
        iDomainModel = createViewModel();

        BindContext bindContext = new BindContext(this, this);
        View root = BindSupport.getInstance().createView(bindContext, layoutResID, iDomainModel.getViewModel());

        View view = createCommonContentView(root);

        setContentView(view);

        rootView = view;
        loadData();
        super.setContentView(view);
    }

    public abstract IDomainModel createViewModel();


    /**
     * 加载数据
     */
    public void loadData() {
        iDomainModel.load(new IDataLoadCallback() {
            @Override
            public void onLoadEvent(DataLoadEvent event) {
                // Only SUCCESS is posted; other load events are ignored.
                if (event == DataLoadEvent.SUCCESS) {
                    iDomainModel.getViewModel().getEventBus().post(new LifecycleEvent(LifecycleEvent.Action.ON_DATA_LOADED));
                }
            }

            @Override
            public void onError(String s, String errorMsg, Object o) {
                iDomainModel.getViewModel().getEventBus().post(new BusinessTracker(errorMsg));
            }
        });
    }

    public void loading() {
        showLoading();
    }

    public void dataError(String errorMsg) {
    }

    public void noData() {
        showNoData();
    }

    /**
     * Uses the same callback as loadData. The overlay's try-again buttons reach this method
     * through the parent class.
     */
    @Override
    public void reload() {
        iDomainModel.load(new IDataLoadCallback() {
            @Override
            public void onLoadEvent(DataLoadEvent event) {
                if (event == DataLoadEvent.SUCCESS) {
                    iDomainModel.getViewModel().getEventBus().post(new LifecycleEvent(LifecycleEvent.Action.ON_DATA_LOADED));
                }
            }

            @Override
            public void onError(String s, String errorMsg, Object o) {
                iDomainModel.getViewModel().getEventBus().post(new BusinessTracker(errorMsg));
            }
        });
    }

    public void noNet(){
        showNoNet();
    }
    public void dismiss() {
        dismissCommon();
    }


}
