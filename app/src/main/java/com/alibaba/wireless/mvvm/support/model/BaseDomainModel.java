/*
 * Domain model that owns a BindItem view model and feeds it data. setData runs the transferData
 * hook and hands the result to the view model. loadData calls load: on success it asks the view
 * model to notify its sync manager, and on error it posts a BusinessTracker with the error message
 * on the view model's event bus. Lifecycle events delivered through an event bus are routed to
 * four hook methods that do nothing here.
 */
package com.alibaba.wireless.mvvm.support.model;

import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.event.LifecycleEvent;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import tracker.BusinessTracker;

import binding.BindItem;

public class BaseDomainModel implements IDomainModel {

    private BindItem viewModel = new BindItem();
    protected Object data;

    public Object getData() {
        return data;
    }

    @Override
    public IViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public void load(IDataLoadCallback callback) {
        // Reports success at once on the caller's thread, so loadData with this default only
        // triggers the sync notification.
        callback.onLoadEvent(DataLoadEvent.SUCCESS);
    }

    public void loadData() {
        load(new IDataLoadCallback() {
            @Override
            public final void onLoadEvent(DataLoadEvent event) {
                if (event == DataLoadEvent.SUCCESS) {
                    getViewModel().notifySyncManager();
                }
            }

            @Override
            public final void onError(String errorCode, String errorMsg, Object data) {
                getViewModel().getEventBus().post(new BusinessTracker(errorMsg));
            }
        });
    }

    public void setData(Object data) {
        // The stored field and the view model both get the transformed value, not the raw
        // argument.
        this.data = transferData(data);
        viewModel.setData(this.data);
    }

    public Object transferData(Object data) {
        return data;
    }

    /**
     * PostThread runs the handler on the thread that posted the event; actions other than the four
     * below are ignored.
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
