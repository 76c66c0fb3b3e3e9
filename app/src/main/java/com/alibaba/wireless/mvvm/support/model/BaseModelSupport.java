/*
 * Base domain model that owns one ViewModel, feeds data into it and reacts to lifecycle events.
 * loadData calls load, which subclasses override; a SUCCESS event triggers the view model's sync
 * manager, and an error is posted as a DataErrorEvent on the view model's event bus. setData
 * passes its input through the overridable transferData hook, keeps the result and pushes it into
 * the view model. Lifecycle events received by onEvent are routed to empty hook methods that
 * subclasses can fill in.
 */
package com.alibaba.wireless.mvvm.support.model;

import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.event.LifecycleEvent;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.ViewModel;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class BaseModelSupport extends BaseDomainModel implements IDomainModel {
    @Override
    public void load(IDataLoadCallback callback) {
        // The default load reports success at once, so loadData on this base class goes straight
        // to notifySyncManager.
        callback.onLoadEvent(DataLoadEvent.SUCCESS);
    }

    public void loadData() {
        load(new IDataLoadCallback() {
            @Override
            public void onLoadEvent(DataLoadEvent loadEvent) {
                if (loadEvent == DataLoadEvent.SUCCESS) {
                    getViewModel().notifySyncManager();
                }
            }

            @Override
            public void onError(String what, String errorMsg, Object data) {
                getViewModel().getEventBus().post(new DataErrorEvent(what, errorMsg));
            }
        });
    }

    private ViewModel viewModel = new ViewModel();

    @Override
    public IViewModel getViewModel() {
        return viewModel;
    }

    protected Object data;

    public void setData(Object data) {
        // The transformed value, not the raw argument, is what getData later returns and what the
        // view model receives.
        data = transferData(data);
        this.data = data;
        viewModel.updateData(data);
    }

    public Object transferData(Object data) {
        return data;
    }

    public Object getData() {
        return data;
    }

    /**
     * PostThread runs this handler on the same thread that posted the event.
     */
    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onEvent(LifecycleEvent event) {
        if (LifecycleEvent.Action.ON_CREATE_VIEW == event.getAction()) {
            onViewCreated();
        } else if (LifecycleEvent.Action.ON_RESUME == event.getAction()) {
            onActivityResume();
        } else if (LifecycleEvent.Action.ON_STOP == event.getAction()) {
            onActivityStop();
        } else if (LifecycleEvent.Action.ON_DESOTRY == event.getAction()) {
            onActivityDestory();
        }
    }

    @Override
    public void onViewCreated() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestory() {

    }
}
