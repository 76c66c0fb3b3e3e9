/*
 * Base domain model that owns one ViewModel, keeps the current data and forwards lifecycle
 * callbacks to that ViewModel. Every load entry point goes through load(IDataLoadCallback). On
 * SUCCESS the callback makes the ViewModel notify its sync manager. On error it posts a
 * DataErrorEvent on the ViewModel's event bus. setData passes incoming data through transferData
 * before storing it and pushing it into the ViewModel, so a subclass can override load to fetch
 * data and transferData to reshape it.
 */
package com.taobao.message.zhouyi.databinding.support.model;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.zhouyi.databinding.IDomainModel;
import com.taobao.message.zhouyi.databinding.IViewModel;
import com.taobao.message.zhouyi.databinding.event.DataErrorEvent;
import com.taobao.message.zhouyi.databinding.event.LifecycleEvent;
import com.taobao.message.zhouyi.databinding.model.DataLoadEvent;
import com.taobao.message.zhouyi.databinding.model.IDataLoadCallback;
import com.taobao.message.zhouyi.databinding.support.ViewModel;
import com.taobao.message.zhouyi.mvvm.support.net.mtop.MtopModelLoadDataCallBack;

/**
 * 数据模型基础实现
 */
public class BaseModelSupport implements IDomainModel {
    /**
     * 管理Life周期的ViewModel
     */
    private ViewModel viewModel = new ViewModel();
    /**
     * 存储数据对象
     */
    protected Object data;

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    /**
     * The default reports SUCCESS at once without fetching anything, so loadData on a plain
     * instance only re-notifies the sync manager with whatever data is already set.
     */
    public void load(IDataLoadCallback callback) {
        callback.onLoadEvent(DataLoadEvent.SUCCESS);
    }


    /**
     * Any load event other than SUCCESS is ignored here. An error becomes a DataErrorEvent
     * carrying only the code and message; the extra arg is not forwarded.
     */
    public void loadData() {
        this.load(new IDataLoadCallback() {
            @Override
            public void onLoadEvent(DataLoadEvent loadEvent) {
                if (loadEvent == DataLoadEvent.SUCCESS) {
                    getViewModel().notifySyncManager();
                }
            }

            @Override
            public void onError(String errCode, String errMsg, Object arg) {
                getViewModel().getEventBus().post(new DataErrorEvent(errCode, errMsg));
            }
        });
    }
    @Override
    public IViewModel getViewModel() {
        return viewModel;
    }
    /**
     * Goes through the same load(IDataLoadCallback) path and the same SUCCESS and error handling
     * as loadData.
     */
    @Override
    public void load(MtopModelLoadDataCallBack callBack) {
        this.load(new IDataLoadCallback() {
            @Override
            public void onLoadEvent(DataLoadEvent loadEvent) {
                if (loadEvent == DataLoadEvent.SUCCESS) {
                    getViewModel().notifySyncManager();
                }
            }

            @Override
            public void onError(String errCode, String errMsg, Object arg) {
                getViewModel().getEventBus().post(new DataErrorEvent(errCode, errMsg));
            }
        });
    }
    /**
     * Also goes through load(IDataLoadCallback) with the same SUCCESS and error handling as
     * loadData.
     */
    @Override
    public void loadLocal(MtopModelLoadDataCallBack callBack, String s) {
        this.load(new IDataLoadCallback() {
            @Override
            public void onLoadEvent(DataLoadEvent loadEvent) {
                if (loadEvent == DataLoadEvent.SUCCESS) {
                    getViewModel().notifySyncManager();
                }
            }

            @Override
            public void onError(String errCode, String errMsg, Object arg) {
                getViewModel().getEventBus().post(new DataErrorEvent(errCode, errMsg));
            }
        });
    }

    /**
     * transferData runs first, so the stored field and the ViewModel both receive the transformed
     * value. With the default transferData the object, including null, passes through unchanged.
     */
    public void setData(Object data) {
        this.data = this.transferData(data);
        this.viewModel.updateData(this.data);
    }

    public Object getData() {
        return this.data;
    }

    /**
     * Each of the five listed actions calls the matching hook, which forwards to the ViewModel;
     * any other action is ignored.
     */
    public void onEventMainThread(LifecycleEvent evt) {
        if (LifecycleEvent.Action.ON_CREATE_VIEW == evt.getAction()) {
            this.onViewCreated();
        } else if (LifecycleEvent.Action.ON_RESUME == evt.getAction()) {
            this.onActivityResume();
        } else if (LifecycleEvent.Action.ON_PAUSE == evt.getAction()) {
            this.onActivityPause();
        } else if (LifecycleEvent.Action.ON_STOP == evt.getAction()) {
            this.onActivityStop();
        } else if (LifecycleEvent.Action.ON_DESOTRY == evt.getAction()) {
            this.onActivityDestory();
        }
    }


    @Override
    public void onViewCreated() {
        this.viewModel.onViewCreated();
    }


    @Override
    public void onActivityResume() {
        this.viewModel.onActivityResume();
    }


    @Override
    public void onActivityPause() {
        this.viewModel.onActivityPause();
    }


    @Override
    public void onActivityStop() {
        this.viewModel.onActivityStop();
    }


    @Override
    public void onActivityDestory() {
        this.viewModel.onActivityDestory();
    }

    public Object transferData(Object result) {
        return result;
    }
}
